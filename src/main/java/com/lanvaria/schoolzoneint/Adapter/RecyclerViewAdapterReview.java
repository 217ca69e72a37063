/*
 * Shows reviews from a DataModelReview list; each row holds the reviewer's name after a "By: "
 * prefix, the date and the details text. A focus index can be stored and read back, and setting it
 * redraws every row, though binding does not read it. The list reference passed to a constructor
 * is used as is, so the caller's changes appear after the next rebind.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.DataModelReview;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter
 */
public class RecyclerViewAdapterReview extends RecyclerView.Adapter<RecyclerViewAdapterReview.ViewHolder> {

    private List<DataModelReview> mValues;
    private Context mContext;
    /**
     * Defaults to 0 until setFocus is called.
     */
    private int focus;

    //constructor
    public RecyclerViewAdapterReview(Context context, List<DataModelReview> values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Raw list assigned without a check; an element that is not a DataModelReview throws a
     * ClassCastException only when its row is bound.
     */
    public RecyclerViewAdapterReview(Context context, ArrayList values) {
        mValues = values;
        mContext = context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so any layout that depends on focus is
     * redrawn.
     */
    public void setFocus(int focus){
        this.focus = focus;
        notifyDataSetChanged();
    }

    public int getFocus(){
        return this.focus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_review_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // pos must be below mValues.size(); the list is read at bind time, not copied.
        holder.setData(mValues.get(pos));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        DataModelReview item;
        TextView name,time,details;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            details = (TextView) itemView.findViewById(R.id.details);
        }

        public void setData(DataModelReview item) {
            // The "By: " prefix is fixed English text and is not taken from the resources.
            this.name.setText("By: "+item.getName());
            this.time.setText(item.getDate());
            this.details.setText(item.getDetails());
        }
    }
}
