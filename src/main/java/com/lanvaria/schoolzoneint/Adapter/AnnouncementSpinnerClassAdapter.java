/*
 * Supplies both the closed spinner view and its dropdown rows from a list of names, each row with
 * a checkbox. Per-item box states live in checkedItems, keyed by position; the first item has no
 * box and the last acts as select-all. Toggling the last item sets allSeclect, empties
 * checkedItems and redraws, so every box falls back to the flag until it is ticked or unticked on
 * its own.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

public class AnnouncementSpinnerClassAdapter extends ArrayAdapter<String> {


    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int mResource;
    /**
     * The list also given to the superclass, which reports the item count; texts are read from
     * here by position.
     */
    private final ArrayList<String> countryNames;

    public AnnouncementSpinnerClassAdapter(@NonNull Context context, @LayoutRes int resource,
                      @NonNull ArrayList<String> objects) {
        // Both view methods are overridden, so the superclass never uses this text view id to bind
        // rows.
        super(context, resource, 0, objects);
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mResource=resource;
        countryNames=objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return createItemView(position,convertView,parent);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the same row, box included.
        return createItemView(position, convertView, parent);
    }
    private View createItemView(final int position, View convertView, ViewGroup parent){
       // A new view is inflated on every call and convertView is not used. So a box's state is
       // never carried over and comes from checkedItems, falling back to allSeclect.
       final View view=mInflater.inflate(mResource,parent,false);
        TextView txtName=(TextView)view.findViewById(R.id.txt_name);
        View viewDivider=view.findViewById(R.id.view_divider);
        View viewArrow=view.findViewById(R.id.view_arrow);

        final CheckBox checkBox=(CheckBox)view.findViewById(R.id.check);
        txtName.setText(countryNames.get(position));
        txtName.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
        viewDivider.setVisibility(View.VISIBLE);
        viewArrow.setVisibility(View.GONE);
        txtName.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        // Item 0 has its box hidden, though a state is still applied to it below.
        if(position==0)
            checkBox.setVisibility(View.GONE);
        else
            checkBox.setVisibility(View.VISIBLE);

        // Each box follows its stored state, or the shared allSeclect flag, whenever the item is drawn.
        checkBox.setChecked(checkedItems.get(position, allSeclect));


        // The listener is attached after setChecked on a newly inflated box, so drawing never
        // writes back into checkedItems.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The last item acts as "select all"
                if(position==countryNames.size()-1)
                {
                    if(isChecked)
                    {
                        allSeclect = true;
                    }else {
                        allSeclect = false;
                    }
                    // With the map empty, every item reads the flag: after ticking select-all, an
                    // item unticked earlier is drawn ticked.
                    checkedItems.clear();
                    notifyDataSetChanged();

                }
                else
                {
                    // Overrides the flag for this one item until select-all is toggled again.
                    checkedItems.put(position, isChecked);
                }
            }
        });

        return view;
    }

    private boolean allSeclect = false;
    /**
     * A missing key means the item follows allSeclect.
     */
    private final SparseBooleanArray checkedItems = new SparseBooleanArray();

}
