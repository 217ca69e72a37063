/*
 * Shows class names as checkbox rows, keeps the ticked names in listSelected and treats the last
 * row as a select-all switch. Ticking the last row sets allSeclect and redraws, and each rebind
 * then adds its name to listSelected. updateValue swaps in new names and resets the selection but
 * does not notify, so the caller must refresh afterwards; clear resets and notifies. getSelected
 * hands out the field itself, so later ticks change the list the caller holds.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

/**
 Show class list with multiple selection
 **/
public class AnnouncementMultiSelClassAdapter extends RecyclerView.Adapter<AnnouncementMultiSelClassAdapter.MyViewHolder> {
    private Context context;
    /**
     * Names shown, one per row; the final entry is the select-all row.
     */
    private ArrayList<String> list;
    /**
     * Ticked names, kept in step by both binding and the box listener.
     */
    private ArrayList<String> listSelected;

    public AnnouncementMultiSelClassAdapter(Context context)
    {
        this.context = context;
        list = new ArrayList<>();
        listSelected = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_multi_sel_class, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position)
    {
        // Every bind sets the box from the allSeclect flag or the row's own entry in listSelected,
        // so a row's own tick survives a redraw. Toggling the last row checks or unchecks every row.
        if(allSeclect || listSelected.contains(list.get(position)))
        {
            // The box is set before the new listener is attached, so a change here fires the
            // listener from this holder's earlier bind, which is for the same position because
            // view types equal positions.
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }

        // This brings listSelected in line with the box state just set, so a select-all redraw
        // adds or removes every bound class row's text. The last row is never added.
        if(holder.checkBox.isChecked() && position != list.size()-1)
        {
            if(!listSelected.contains(list.get(position)))
            {
                // Example: for A, B and All, ticking All redraws; A and B are added here, and All
                // is skipped as the last row.
                listSelected.add(list.get(position));
            }

        }
        else
        {
            if(listSelected.contains(list.get(position)))
            {
                listSelected.remove(list.get(position));
            }
        }


        holder.txt.setText(list.get(position));

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The last row acts as "select all"
                if(position==list.size()-1)
                {
                    if(isChecked)
                    {
                        allSeclect = true;
                    }else {
                        allSeclect = false;
                        // Unticking select-all drops every tick, including single ones made
                        // before, and the redraw then shows all rows unticked.
                        listSelected.clear();
                    }
                    notifyDataSetChanged();

                }
                else
                {
                    if (isChecked) {
                        if (!listSelected.contains(list.get(position))) {
                            listSelected.add(list.get(position));
                        }
                    } else {
                        if (listSelected.contains(list.get(position))) {
                            listSelected.remove(list.get(position));
                        }
                    }
                }
            }
        });
    }

    /**
     * Once true, every bind ticks its box until the last row is unticked or the list is reset.
     */
    private boolean allSeclect = false;

    @Override
    public int getItemCount()
    {
        return  list.size();
    }

    public void updateValue(ArrayList<String> list_temp)
    {
        if(list!=null || list!=null)
        {
            list.clear();
        }
        listSelected.clear();
        allSeclect = false;
        // No notify is sent here; the caller refreshes the view.
        list.addAll(list_temp);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public CheckBox checkBox;
        public TextView txt;
        public MyViewHolder(View view)
        {
            super(view);
            checkBox=(CheckBox)view.findViewById(R.id.check);
            txt=(TextView)view.findViewById(R.id.txt);
        }
    }

    public void clear() {
        list.clear();
        listSelected.clear();
        allSeclect = false;
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelected()
    {
        // Returns the live list, so it reflects ticks made after the call.
        return listSelected;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position means a holder is only ever rebound to the same row.
        return position;
    }
}
