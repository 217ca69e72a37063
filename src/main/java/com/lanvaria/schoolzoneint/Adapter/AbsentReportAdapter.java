/*
 * Supplies a RecyclerView with one row per absence report, showing the student name, the reason,
 * and start and end dates prefixed with localized labels. The list starts empty, is filled through
 * updateValue and emptied through clear, and onBindViewHolder reads the entry at the bound
 * position.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.AbsentReportItem;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

public class AbsentReportAdapter extends RecyclerView.Adapter<AbsentReportAdapter.MyViewHolder> {

    /**
     * Owned by the adapter; updateValue copies entries into it rather than keeping the caller's
     * list.
     */
    private List<AbsentReportItem.Absentreports> list;
    private Context context;

    public AbsentReportAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_absent_report, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Each label comes from string resources through the stored context, then ": " and the raw
        // date value are appended.
        String date = context.getResources().getString(R.string.date_app)+": "+list.get(position).getAbsentdate();
        String endDate = context.getResources().getString(R.string.end_date_app)+": "+list.get(position).getAbsentEndDate();
        holder.txtName.setText(list.get(position).getStudentname());
        holder.txtDesc.setText(list.get(position).getReason());
        holder.txtDate.setText(date);
        holder.txtEndDate.setText(endDate);



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the current entries with those of model; unlike clear() it does not call
     * notifyDataSetChanged itself.
     */
    public void updateValue(List<AbsentReportItem.Absentreports> model) {

        if (null != list && list.size() > 0) {
            list.clear();
        }
        list.addAll(model);


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtDesc, txtDate,txtEndDate;


        public MyViewHolder(View view) {
            super(view);

            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtDesc = (TextView) view.findViewById(R.id.txt_description);
            txtEndDate = (TextView) view.findViewById(R.id.txt_end_date);

        }


    }


    @Override
    public int getItemViewType(int position) {

        // Returning the position gives every row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }


}
