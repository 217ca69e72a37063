/*
 * Lists students for attendance with a switch per row and lets the list be searched by name or
 * roll number. list holds every student and listFilter holds the ones shown. updateValue fills
 * both, the filter replaces listFilter, and each row writes switch changes back into the shown
 * item objects. selectToggleStatus can force every bound row on or off.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.AttendanceAddItem;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.custom.CircleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAddAdapter extends RecyclerView.Adapter<AttendanceAddAdapter.MyViewHolder> implements Filterable {

    /**
     * Items currently shown. After a filter with an empty query this is the same object as list,
     * so a change to one shows in the other.
     */
    public List<AttendanceAddItem> listFilter = new ArrayList<>();
    private Context context;

    private CustomFilter mFilter;
    private List<AttendanceAddItem> listfilterTemp;
    public List<AttendanceAddItem> list = new ArrayList<>();
    /**
     * 0 leaves each row as its item says, 1 forces every bound row on, and 2 forces it off; the
     * value stays in effect for every later bind until it is changed.
     */
    public int status =0;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtRoll;
        public CircleImageView img;
        public Switch toggle;
        public MyViewHolder(View view) {
            super(view);

            txtName = view.findViewById(R.id.txt_name);
            txtRoll = view.findViewById(R.id.txt_roll);
            img = view.findViewById(R.id.img_profile);
            toggle = view.findViewById(R.id.toggle);

        }
    }

    public AttendanceAddAdapter(Context context) {
        this.context = context;
        mFilter = new CustomFilter(this);
        listfilterTemp=new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assignment_add, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.txtName.setText(listFilter.get(position).getName());
        holder.txtRoll.setText(listFilter.get(position).getRollNo());
        Picasso.with(context).load(listFilter.get(position).getImage()).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon).placeholder(R.drawable.male_icon).into(holder.img);


        if(listFilter.get(position).isToggle())
        {
            holder.toggle.setChecked(true);
        }
        else
        {
            holder.toggle.setChecked(false);
        }

        // Because getItemViewType returns the position, a holder is only rebound at its own
        // position index, so a listener left from an earlier bind writes to the same item when
        // setChecked runs above.
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    listFilter.get(position).setToggle(true);
                }
                else
                {
                    listFilter.get(position).setToggle(false);
                }
            }
        });

        // Runs after the listener is set, so the forced state also passes through it; e.g. after
        // selectToggleStatus(1), a row the user switched off is set back on whenever that row is
        // bound again.
        if (status == 1)
        {
            holder.toggle.setChecked(true);
            listFilter.get(position).setToggle(true);
        }

        else if (status == 2)
        {
            holder.toggle.setChecked(false);
            listFilter.get(position).setToggle(false);
        }
    }

    @Override
    public int getItemCount() {
        if (listFilter != null && listFilter != null) {
            return listFilter.size();
        }
        return 0;
    }

    /**
     * Copies the given items into both list and listFilter without notifying, so the caller must
     * call notifyDataSetChanged afterwards.
     */
    public void updateValue(List<AttendanceAddItem> list) {

        if (this.list != null || this.list != null) {
            this.list.clear();
        }
        this.list.addAll(list);

        if (this.listFilter != null && this.listFilter.size() > 0) {
            this.listFilter.clear();
        }
        this.listFilter.addAll(list);
    }

    /**
     * Empties all three lists, including the last filter result, and redraws.
     */
    public void clear() {
        listfilterTemp.clear();
        list.clear();
        listFilter.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * e.g. selectToggleStatus(2) redraws every row switched off and sets each bound item's toggle
     * to false; 0 returns rows to their stored state.
     */
    public void selectToggleStatus(int status)
    {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Gives each position its own view type, so holders are never shared between positions and
     * each switch listener stays tied to one row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CustomFilter extends Filter {

        private AttendanceAddAdapter mAdapter;

        private CustomFilter(AttendanceAddAdapter mAdapter) {
            this.mAdapter = mAdapter;
        }

        /**
         * Runs on the filter's worker thread. Matches are case-insensitive substrings of the name
         * or the roll number; e.g. "ab" matches roll "AB12". A null or empty query returns list
         * itself, not a copy.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                // A new list for each search, so the result published last is not changed while a
                // new search runs.
                listfilterTemp = new ArrayList<>();

                for (AttendanceAddItem filtering : list) {

                    if (filtering.getName().toLowerCase().contains(constraint.toString().toLowerCase()) || filtering.getRollNo().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        listfilterTemp.add(filtering);
                    }
                }

                filterResults.count = listfilterTemp.size();
                filterResults.values = listfilterTemp;

            } else {
                filterResults.count = list.size();
                filterResults.values = list;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and swaps the shown list reference before the redraw.
            listFilter = (List<AttendanceAddItem>) results.values;
            Log.e("yuyuyu" ,""+ listFilter.size());
            notifyDataSetChanged();
        }
    }
}
