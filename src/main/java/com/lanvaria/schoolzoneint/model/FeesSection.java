/*
 * Supplies one section of a sectioned RecyclerView: a header row showing a title, then one item
 * row per Feeshistory entry, using the two layouts passed to the superclass. FragFeeHistory
 * creates one section per student and adds it to a SectionedRecyclerViewAdapter. That adapter asks
 * each section for its row count and view holders, then calls the bind methods with positions
 * local to the section.
 */
package com.lanvaria.schoolzoneint.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

/**
 * Sectioned adapter
 */
public class FeesSection extends StatelessSection {

    String title;
    /**
     * Stored by reference, so the section reads the caller's list live; it must be non-null and
     * must not shrink while shown.
     */
    List<Feeshistory> list;

    public FeesSection(String title, List<Feeshistory> list) {
        super(new SectionParameters.Builder(R.layout.row_fee_history)
                .headerResourceId(R.layout.row_fee_history_header)
                .build());

        this.title = title;
        this.list = list;
    }

    @Override
    public int getContentItemsTotal() {
        // The row count comes straight from the list, so a null list fails here.
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because the adapter hands back holders made by getItemViewHolder.
        // Position is relative to this section, so it indexes the list directly.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        Feeshistory singleFee = list.get(position);
        itemHolder.tvTutionFees.setText(singleFee.getFeesTypes());
        itemHolder.tvDueDateVal.setText(singleFee.getDuedate());
        itemHolder.tvModPayment.setText(singleFee.getMode());
        itemHolder.tvTutionFeesMonth.setText(singleFee.getFeesmonth());
        itemHolder.tvPaymentDateVal.setText(singleFee.getDateofpayment());
        // Amount and currency are joined with a space, e.g. 1200 and USD give "1200 USD".
        itemHolder.tvAmountDue.setText(singleFee.getAmount() + " " + singleFee.getCurrency());
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        super.onBindHeaderViewHolder(holder);
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // The header shows the title given at construction, which FragFeeHistory fills with the
        // student name.
        headerHolder.tvStName.setText(title);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvStName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvStName = itemView.findViewById(R.id.tvStName);
        }
    }

    /**
     * Looks up each row's text views once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTutionFeesMonth;
        private final TextView tvTutionFees;
        private final TextView tvDueDateVal;
        private final TextView tvPaymentDateVal;
        private final TextView tvModPayment;
        private final TextView tvAmountDue;
        private final View rootView;

        ItemViewHolder(View view) {
            super(view);

            rootView = view;
            tvTutionFees = view.findViewById(R.id.tvTutionFees);
            tvDueDateVal = view.findViewById(R.id.tvDueDateVal);
            tvPaymentDateVal = view.findViewById(R.id.tvPaymentDateVal);
            tvModPayment = view.findViewById(R.id.tvModPayment);
            tvAmountDue = view.findViewById(R.id.tvAmountDue);
            tvTutionFeesMonth = view.findViewById(R.id.tvTutionFeesMonth);
        }
    }
}
