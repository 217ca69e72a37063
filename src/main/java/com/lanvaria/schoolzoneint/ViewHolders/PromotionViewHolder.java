package com.lanvaria.schoolzoneint.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

public abstract class PromotionViewHolder extends RecyclerView.ViewHolder {
    public TextView promotionId, discounPercent;

    public PromotionViewHolder(View view) {
        super(view);
        promotionId = (TextView) view.findViewById(R.id.promotionId);
        discounPercent = (TextView) view.findViewById(R.id.discountPercent);
    }
}
