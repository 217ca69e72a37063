/*
 * Shows subscription plans as rows with plan name and duration, price and saving, and passes the
 * tapped plan to an ItemListener. The adapter owns one list, created in the constructor, which
 * updateValue refills in place and clear empties. Of the two, only clear notifies the RecyclerView
 * of the change.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.SubscriptionItem;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscription plans of FragmentSubscription; tapping a plan hands it to the listener.
 */
public class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.MyViewHolder> {
    private Context context;
    private List<SubscriptionItem.Subscriptioncategories> list;
    private ItemListener listener;

    public interface ItemListener {
        void onItemClick(SubscriptionItem.Subscriptioncategories subscriptioncategories);
    }

    public SubscriptionAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscription, parent, false);
        return new MyViewHolder(layoutView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPlan;
        public TextView txtAmount;
        public TextView txtSave;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtPlan = itemView.findViewById(R.id.txt_plan);
            txtAmount = itemView.findViewById(R.id.txt_amount);
            txtSave = itemView.findViewById(R.id.txt_save);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SubscriptionItem.Subscriptioncategories item = list.get(position);
        // Example: plan type "Gold" with months 12 shows "Gold (12 months)". Currency "USD" with
        // amount "50" shows "USD 50".
        holder.txtPlan.setText(item.getPlantype() + " (" + item.getMonths() + " months)");
        holder.txtAmount.setText(item.getCurrency() + " " + item.getAmount());
        // With percent 20 and save amount 10 this reads "Save 20% (USD 10)". The values are
        // concatenated as given, not formatted.
        holder.txtSave.setText("Save " + item.getPercentofsave() + "% (" + item.getCurrency() + " " + item.getSaveamount() + ")");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void updateValue(List<SubscriptionItem.Subscriptioncategories> newlist) {
        // Refills the same list object instead of replacing it. The elements of newlist are copied
        // in, but newlist itself is not kept.
        list.clear();
        list.addAll(newlist);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
}
