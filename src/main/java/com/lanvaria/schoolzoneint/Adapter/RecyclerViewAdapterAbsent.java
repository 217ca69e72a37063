/*
 * Shows absence reports as rows of labelled text. Each line is a string-resource label, then ": ",
 * then a value from DataModelAbsentReport. The adapter keeps the caller's list reference and reads
 * it on every bind, so changes to that list appear only after the caller notifies the adapter. A
 * focus index can be stored and read back, and setting it rebinds every row.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.DataModelAbsentReport;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterAbsent extends RecyclerView.Adapter<RecyclerViewAdapterAbsent.ViewHolder> {

    /**
     * Holds the caller's list reference as passed in; the list must not be null, or getItemCount
     * throws.
     */
    private List<DataModelAbsentReport> mValues;
    private Context mContext;
    /**
     * Stays 0 until setFocus is called.
     */
    private int focus;

    public RecyclerViewAdapterAbsent(Context context, List<DataModelAbsentReport> values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Assigns a raw ArrayList to the typed field without a check. Every element must be a
     * DataModelAbsentReport, or the compiler-inserted cast in onBindViewHolder throws
     * ClassCastException.
     */
    public RecyclerViewAdapterAbsent(Context context, ArrayList values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Accepts any int without checking it against the item count. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void setFocus(int focus) {
        this.focus = focus;
        notifyDataSetChanged();
    }

    public int getFocus() {
        return this.focus;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_absent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mValues.get(position));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView grade;
        TextView reason;
        TextView end_date;
        DataModelAbsentReport item;


        /**
         * Looks up the row's text views once; setData fills them on each bind.
         */
        public ViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.tv_name);
            this.date = view.findViewById(R.id.tv_date);
            this.grade = view.findViewById(R.id.tv_grade);
            this.reason=view.findViewById(R.id.tv_reason);
            this.end_date= view.findViewById(R.id.tv_end_date);

        }

        public void setData(DataModelAbsentReport item) {
            // String concatenation turns a null value into the text "null", so a missing name
            // shows as the label followed by ": null".
            String name_txt = mContext.getResources().getString(R.string.child_name) +": "+ item.getName();
            String date_txt = mContext.getResources().getString(R.string.date_app) +": "+ item.getDate();
            String end_date_txt = mContext.getResources().getString(R.string.end_date_app) +": "+ item.getEndDate();
            String reason_txt = mContext.getResources().getString(R.string.reason) +": "+ item.getReason();

            this.name.setText(name_txt);
            this.date.setText(date_txt);
            this.end_date.setText(end_date_txt);
            this.reason.setText(reason_txt);

        }
    }
}
