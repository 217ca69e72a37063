/*
 * Binds each payment history entry's payee, description, date and amount into a
 * PaymentHistoryViewHolder row. It uses the list given at construction as it is.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.Bean.PaymentHistoryItem;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewHolders.PaymentHistoryViewHolder;

import java.util.List;

public class RecyclerViewAdapter_PaymentHistory extends RecyclerView.Adapter<PaymentHistoryViewHolder>{

    List<PaymentHistoryItem.Paymenthistory> list;
    private Context context;

    public RecyclerViewAdapter_PaymentHistory(Context context, List<PaymentHistoryItem.Paymenthistory> list) {
        this.context = context;
        this.list = list;

    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (list != null) ? list.size() : 0;
    }


    @Override
    public void onBindViewHolder(PaymentHistoryViewHolder holder, final int position) {
        // String.valueOf turns each field into text whatever its type, and a null field shows as
        // the word null.
        holder.name.setText(String.valueOf(list.get(position).getPayeename()));
        holder.description.setText(String.valueOf(list.get(position).getDescription()));
        holder.paymentDate.setText(String.valueOf(list.get(position).getPaymentdate()));
        holder.paymentAmount.setText(String.valueOf(list.get(position).getAmount()));
        // School name and currency are blanked on every bind, so a reused row never keeps text
        // from an earlier item.
        holder.schoolName.setText("");
        holder.currency.setText("");

    }

    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because RecyclerView adds it itself. The layout
        // root must be a ViewGroup for the cast.
        ViewGroup itemView = (ViewGroup) LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_row_payment_history, parent, false);

        return new PaymentHistoryViewHolder(itemView) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

}
