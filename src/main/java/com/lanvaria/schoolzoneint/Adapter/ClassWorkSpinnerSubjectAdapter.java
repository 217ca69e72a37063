/*
 * A string spinner adapter whose closed view and drop-down entries both come from createItemView.
 * That method inflates the supplied layout per call and shows the item in txt_name, dark grey and
 * centered. It also makes the divider visible and collapses the arrow.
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

public class ClassWorkSpinnerSubjectAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    /**
     * Holds the same list object given to the ArrayAdapter constructor, so counts and displayed
     * text agree.
     */
    private final ArrayList<String> countryNames;
    private final LayoutInflater mInflater;
    private final int mResource;

    public ClassWorkSpinnerSubjectAdapter(@NonNull Context context, @LayoutRes int resource,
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
     * A new row is inflated on every call because convertView is never reused. txt_name,
     * view_divider and view_arrow must exist in the layout passed to the constructor. A missing id
     * yields null and a NullPointerException on the next setter.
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
