package com.lanvaria.schoolzoneint.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

public abstract class PaymentHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView name, description, paymentDate, paymentAmount, schoolName, currency;

    public PaymentHistoryViewHolder(View view) {
        super(view);
        name = (TextView) view.findViewById(R.id.paymentName);
        description = (TextView) view.findViewById(R.id.paymentDescription);
        paymentDate = (TextView) view.findViewById(R.id.paymentDate);
        paymentAmount = (TextView) view.findViewById(R.id.paymentAmount);
        schoolName = (TextView) view.findViewById(R.id.paymentSchoolName);
        currency = (TextView) view.findViewById(R.id.paymentCurrency);
    }
}
