/*
 * Lists notifications and shows each one's type and title in two text views. The adapter owns its
 * list, which starts empty in the constructor. updateValue refills that list, and clear empties it
 * and redraws the rows.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.NotificationItem;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterNotifications extends RecyclerView.Adapter<RecyclerViewAdapterNotifications.MyViewHolder> {

    private List<NotificationItem.Notification> list;
    private Context context;

    public RecyclerViewAdapterNotifications(Context context) {
        this.context = context;
        // Starts empty rather than null, so getItemCount is 0 and binding is safe before any data
        // arrives.
        list = new ArrayList<>();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtType, txtContent;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtType = (TextView) itemView.findViewById(R.id.txt_type);
            txtContent = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtType.setText(list.get(position).getNotificationType());
        holder.txtContent.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the given entries into the adapter's own list after clearing it, so later adds or
     * removes on the caller's list do not show here. It does not notify the RecyclerView, so
     * callers must refresh after calling it.
     */
    public void updateValue(List<NotificationItem.Notification> list){
        if(this.list != null && this.list.size()> 0){
            this.list.clear();
        }
        this.list.addAll(list);
    }

    /**
     * Unlike updateValue, this notifies the RecyclerView itself, so the rows disappear at once.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
