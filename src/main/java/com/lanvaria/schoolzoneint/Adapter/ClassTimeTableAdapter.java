/*
 * Holds the caller's list by reference, set through updateList, and binds each row's class name. A
 * row tap reads the item at the holder's current adapter position and passes that item's document
 * URL to the listener. A null list counts as zero rows.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.ClassTimeTableItem;
import com.lanvaria.schoolzoneint.R;

import java.util.List;

/**
 * Lists class timetable documents by class name. Tapping a row hands its document path to the
 * listener.
 */
public class ClassTimeTableAdapter extends RecyclerView.Adapter<ClassTimeTableAdapter.RecyclerViewHolders> {

    private List<ClassTimeTableItem> itemList;
    private Context context;
    protected ItemListener mListener;

    public ClassTimeTableAdapter(Context context, ItemListener itemClickListener) {
        this.context = context;
        this.mListener = itemClickListener;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_time_table_item, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        holder.txtName.setText(itemList.get(position).getClassName());
    }

    @Override
    public int getItemCount() {
        if (itemList == null) {
            return 0;
        } else {
            return itemList.size();
        }
    }

    public void updateList(List<ClassTimeTableItem> newList) {
        // The caller's list object itself is stored, so clear() later empties the caller's list
        // too. No notify is sent here.
        itemList = newList;
    }

    public void clear() {
        // The adapter is notified only when there were rows to remove.
        if (itemList != null && itemList.size() > 0) {
            itemList.clear();
            notifyDataSetChanged();
        }
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtName;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            // The click listener is attached once per holder. The item is looked up at tap time,
            // so a recycled holder reports the row it currently shows.
            itemView.setOnClickListener(this);
            txtName = itemView.findViewById(R.id.txt_name);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (mListener != null) {
                mListener.onItemClick(itemList.get(getAdapterPosition()).getDocUrl());
            }
        }
    }

    public interface ItemListener {
        void onItemClick(String path);
    }
}
