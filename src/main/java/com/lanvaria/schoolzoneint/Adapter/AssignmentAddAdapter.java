/*
 * Lists students with name, roll number, photo and a switch, and narrows the rows by a search
 * query. list holds every student and listFilter the rows shown. Binding and the switch read and
 * write listFilter, but the filtered list holds the same item objects, so a switch state stored
 * with setToggle stays with the student whatever the filter. selectToggleStatus forces every bound
 * switch on or off. updateValue replaces both lists without notifying.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.schoolzoneint.Bean.AssignmentAddItem;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.custom.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 *  This adapter show  students list class wise for assign the assignment
 **/

public class AssignmentAddAdapter extends RecyclerView.Adapter<AssignmentAddAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * 0 leaves switches as stored; 1 or 2 forces each bind on or off. The value holds until
     * selectToggleStatus is called again, since neither clear nor updateValue resets it.
     */
    public int status=0;
    public List<AssignmentAddItem> listFilter = new ArrayList<>();
    public List<AssignmentAddItem> list = new ArrayList<>();
    private CustomFilter mFilter;
    /**
     * Matches built by the last non-empty query.
     */
    private List<AssignmentAddItem> listfilterTemp;

    public AssignmentAddAdapter(Context context)
    {
        this.context = context;
        mFilter = new CustomFilter(AssignmentAddAdapter.this);
        listfilterTemp=new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_assignment_add, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Positions index listFilter, the rows currently shown, not list.
        holder.txtName.setText(listFilter.get(position).getName());
        holder.txtRoll.setText(listFilter.get(position).getRollNo());
        Glide.with(context)
                .load(listFilter.get(position).getImage())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .crossFade()
                .into(holder.img);


        /** for getting toggle status **/
        if(listFilter.get(position).isToggle())
            holder.toggle.setChecked(true);
        else
            holder.toggle.setChecked(false);



        // Read at click time, the index names whichever item is at this position in the current
        // filter result.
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

        if(status==1)
        {
            // Applied after the listener is attached; the explicit setToggle also covers a switch
            // already in that state, when no change event fires.
            holder.toggle.setChecked(true);
            listFilter.get(position).setToggle(true);
        }
        else if(status==2)
        {
            holder.toggle.setChecked(false);

            listFilter.get(position).setToggle(false);
        }

    }



    /**
     * @return total List size
     */
    @Override
    public int getItemCount()
    {
        if(listFilter!=null && listFilter!=null)
        {
            // The count follows the filtered rows.
            return listFilter.size();
        }
        else return 0;
    }

    public void updateValue(List<AssignmentAddItem> list_temp)
    {
        // New lists are assigned rather than changing ones a running filter may be reading.
        list = new ArrayList<>(list_temp);
        // Separate copies, so filtering never changes list, though both hold the same item
        // objects.
        listFilter = new ArrayList<>(list_temp);
    }


    /**
     * @param status 1 switches all toggles on, 2 switches all toggles off
     */

    public void selectToggleStatus(int status)
    {
        this.status=status;
        notifyDataSetChanged();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txtName,txtRoll;
        public CircleImageView img;
        public Switch toggle;

        public MyViewHolder(View view)
        {
            super(view);
            txtName=(TextView)view.findViewById(R.id.txt_name);
            txtRoll=(TextView)view.findViewById(R.id.txt_roll);
            img=view.findViewById(R.id.img_profile);
            toggle=view.findViewById(R.id.toggle);
        }
    }

    public void clear()
    {
        listfilterTemp.clear();
        // New empty lists are assigned, and status keeps its value.
        list = new ArrayList<>();
        listFilter = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return mFilter;

    }

    @Override
    public int getItemViewType(int position) {
        // A view type per position keeps each holder on one row index.
        return position;
    }


    public class CustomFilter extends Filter
    {
        private AssignmentAddAdapter mAdapter;
        private CustomFilter(AssignmentAddAdapter mAdapter)
        {
            this.mAdapter=mAdapter;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            if(constraint!=null && constraint.length()>0)
            {
                String query = constraint.toString().toLowerCase();
                listfilterTemp = new ArrayList<>();
                for(AssignmentAddItem obj: list)
                {
                    if(obj.getName().toLowerCase().contains(query) || obj.getRollNo().toLowerCase().contains(query))
                    {
                        listfilterTemp.add(obj);
                    }
                }
                results.count = listfilterTemp.size();
                results.values = listfilterTemp;
            }
            else
            {
                results.count = list.size();
                // An empty or null query returns list itself, so afterwards listFilter and list
                // are the same object until updateValue or clear assigns new lists.
                results.values = list;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // Runs on the UI thread, replacing the shown rows before the redraw.
            listFilter = (List<AssignmentAddItem>) results.values;
            Log.e("yuyuyu",""+listFilter.size());
            mAdapter.notifyDataSetChanged();
        }
    }



}
