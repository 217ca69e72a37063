/*
 * Shows a searchable list of rows with name, roll number, picture and a switch. updateValue puts
 * the same item objects into both list, the full set, and listFilter, the shown set. CustomFilter
 * narrows listFilter by name or roll number, and binding and toggling work only on listFilter.
 * updateValue, clear and the filtering step all lock the adapter instance.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.schoolzoneint.Bean.RemarkAddItem;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RemarkAddAdapter extends RecyclerView.Adapter<RemarkAddAdapter.MyViewHolder> implements Filterable{
    /**
     * The rows shown. It is replaced by each filter result, and after an empty search it is the
     * very same object as list.
     */
    public List<RemarkAddItem> listFilter = new ArrayList<>();
    public List<RemarkAddItem> list = new ArrayList<>();
    private List<RemarkAddItem> listfilterTemp;
    private Context context;
    private CustomFilter mFilter;
    // 1 checks every row on bind, 2 unchecks every row
    public int status = 0;

    public RemarkAddAdapter(Context context) {

        this.context = context;
        mFilter = new CustomFilter(RemarkAddAdapter.this);
        listfilterTemp = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_remark_add, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtName.setText(listFilter.get(position).getName());
        holder.txtRoll.setText(listFilter.get(position).getRollNo());
        Glide.with(context).load(listFilter.get(position).getImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(holder.img);

        // The switch shows the item's toggle here. A status of 1 or 2 below overrides both the
        // switch and the model.
        holder.toggle.setChecked(listFilter.get(position).isToggle());

        // A tap clears every toggle in listFilter, then sets only this item from the switch, so at
        // most one shown item is on. Items hidden by the current filter keep their toggle.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uncheckAll();
                if (holder.toggle.isChecked()) {
                    listFilter.get(position).setToggle(true);
                    Log.v("My TAGSS isChecked()", String.valueOf(position));
                } else {
                    listFilter.get(position).setToggle(false);
                }

                notifyDataSetChanged();
            }
        });

        // This runs on every bind. While status stays 1 or 2, the redraw after a tap overwrites
        // the single selection with all-on or all-off.
        if (status == 1) {
            holder.toggle.setChecked(true);
            listFilter.get(position).setToggle(true);
        } else if (status == 2) {
            holder.toggle.setChecked(false);
            listFilter.get(position).setToggle(false);
        }
    }

    private void uncheckAll() {

        for (int i=0; i<listFilter.size(); i++) {

            listFilter.get(i).setToggle(false);
        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 if listFilter is null, otherwise the number of shown rows.
        if (listFilter != null && listFilter != null) {
            return listFilter.size();
        } else {
            return 0;
        }
    }

    /**
     * Copies the items into list and listFilter without notifying. After an empty search both
     * names point to one list, so it is filled, cleared through listFilter and filled again,
     * ending with one copy.
     */
    public synchronized void updateValue(List<RemarkAddItem> list) {

        if (this.list != null || this.list != null) {

            this.list.clear();

        }

        this.list.addAll(list);

        if (listFilter != null && listFilter.size() > 0) {

            this.listFilter.clear();

        }

        this.listFilter.addAll(list);
    }

    /**
     * Any value other than 1 or 2 stops the override, and the redraw applies the new value at
     * once.
     */
    public void selectToggleStatus(int selectedStatus) {

        status = selectedStatus;
        notifyDataSetChanged();
    }

    /**
     * Empties the latest matches and the full and shown lists under the adapter's lock, then
     * redraws.
     */
    public synchronized void clear() {
        listfilterTemp.clear();
        list.clear();
        listFilter.clear();
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName, txtRoll;
        public CircleImageView img;
        public Switch toggle;

        public MyViewHolder(View view) {
            super(view);

            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtRoll = (TextView) view.findViewById(R.id.txt_roll);
            img = (CircleImageView) view.findViewById(R.id.img_profile);
            toggle = (Switch)view .findViewById(R.id.toggle);
        }
    }

    @Override
    public Filter getFilter() {
        return mFilter;    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types mean a holder is reused only for its own row.
        return position;
    }

    public class CustomFilter extends Filter {
        private RemarkAddAdapter mAdapter;

        private CustomFilter(RemarkAddAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A non-empty constraint keeps items whose name or roll number contains it, ignoring
            // case, so "7a" keeps roll number "7A-12". Both getters must return non-null text.
            if (constraint != null && constraint.length() > 0) {
                // performFiltering runs on a worker thread, so it locks the adapter to keep
                // updateValue and clear from changing list mid-scan. Each pass builds a fresh
                // listfilterTemp.
                synchronized (RemarkAddAdapter.this) {
                listfilterTemp = new ArrayList<>();

                for (RemarkAddItem a: list) {

                    if (a.getName().toLowerCase().contains(constraint.toString().toLowerCase()) || (a.getRollNo().toLowerCase().contains(constraint.toString().toLowerCase()))) {

                        listfilterTemp.add(a);
                    }
                }

                filterResults.count = listfilterTemp.size();
                filterResults.values = listfilterTemp;
                }

            } else {

                // A null or empty constraint returns list itself, not a copy.
                filterResults.count = list.size();
                filterResults.values = list;
            }
            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, swapping in the result list reference before redrawing.
            listFilter = (List<RemarkAddItem>) results.values;
            notifyDataSetChanged();

        }

    }
}
