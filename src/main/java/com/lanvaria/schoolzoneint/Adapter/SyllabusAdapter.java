/*
 * Lists syllabus documents by exam name and reports a tapped row's document URL through an
 * ItemListener. itemList stays null until updateList supplies one, and getItemCount treats null as
 * empty, so nothing binds before then. Each holder registers itself as its row's click handler
 * once and reads its adapter position at click time. A recycled holder therefore reports the row
 * it currently shows.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.SyllabusItem;
import com.lanvaria.schoolzoneint.R;

import java.util.List;

/**
 * Lists the exam syllabus documents by name; a tap hands the document's URL to the listener.
 */
public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.RecyclerViewHolders> {

    private List<SyllabusItem> itemList;
    private Context context;
    protected ItemListener mListener;

    public SyllabusAdapter(Context context, ItemListener itemClickListener) {
        this.context = context;
        this.mListener = itemClickListener;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_item, parent, false);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        holder.txtName.setText(itemList.get(position).getExamName());
    }

    @Override
    public int getItemCount() {
        if (itemList == null) {
            return 0;
        } else {
            return this.itemList.size();
        }
    }

    public void updateList(List<SyllabusItem> newList) {
        // Keeps the caller's list itself, not a copy, and triggers no redraw here.
        itemList = newList;
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView txtName;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtName = itemView.findViewById(R.id.txt_name);
        }

        @Override
        public void onClick(View view) {
            // With no listener, taps do nothing.
            if (mListener != null) {
                mListener.onItemClick(itemList.get(getAdapterPosition()).getDocUrl());
            }
        }
    }

    public interface ItemListener {
        void onItemClick(String url);
    }
}
