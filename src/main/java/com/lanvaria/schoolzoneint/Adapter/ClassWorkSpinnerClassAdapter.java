/*
 * Backs a spinner of strings. The closed spinner view and each drop-down entry are both built by
 * createItemView. It inflates the given layout, writes the string at that position into txt_name
 * in dark grey and centered, shows the divider and removes the arrow.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

public class ClassWorkSpinnerClassAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    /**
     * Holds the same list object that was handed to the superclass. getCount and the text shown
     * therefore both read one list.
     */
    private final ArrayList<String> countryNames;
    private final LayoutInflater mInflater;
    private final int mResource;

    public ClassWorkSpinnerClassAdapter(@NonNull Context context, @LayoutRes int resource,
                              @NonNull ArrayList<String> objects) {
        super(context, resource, 0, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.countryNames = objects;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView,
                                @NonNull ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return createItemView(position, convertView, parent);
    }
    /**
     * convertView is ignored, so every call inflates a new row. The layout resource must contain
     * txt_name, view_divider and view_arrow, or the lookups below return null and the setters
     * throw. The arrow is set to GONE, so it takes no space in either the closed view or the
     * drop-down.
     */
    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(mResource, parent, false);
        TextView offView = (TextView) view.findViewById(R.id.txt_name);
        View lineView = view.findViewById(R.id.view_divider);
        View viewArrow = view.findViewById(R.id.view_arrow);
        offView.setText(countryNames.get(position));
        offView.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
        lineView.setVisibility(View.VISIBLE);
        viewArrow.setVisibility(View.GONE);

        offView.setGravity(Gravity.CENTER);

        return view;
    }
}
