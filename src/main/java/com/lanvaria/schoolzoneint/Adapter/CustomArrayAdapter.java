/*
 * A string adapter for a spinner. The closed view and the drop-down entries both come from
 * createItemView, which inflates a fresh row and places the string in txt_name. It also shows the
 * divider and hides the arrow. Unlike the class-work spinner adapters, it leaves the text color
 * and gravity as the layout defines them.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

public  class CustomArrayAdapter extends ArrayAdapter<String> {
    private final Context mContext;
    /**
     * The same list object given to the superclass, so the count and the displayed strings match.
     */
    private final ArrayList<String> countryNames;

    private final LayoutInflater mInflater;
    private final int mResource;

    public CustomArrayAdapter(@NonNull Context context, @LayoutRes int resource,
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
     * A new row is inflated on every call, with convertView ignored. The layout must contain all
     * three ids, or a setter below throws NullPointerException.
     */
    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(mResource, parent, false);
        TextView offView = (TextView) view.findViewById(R.id.txt_name);
        View lineView = view.findViewById(R.id.view_divider);
        View viewArrow = view.findViewById(R.id.view_arrow);
        offView.setText(countryNames.get(position));

        lineView.setVisibility(View.VISIBLE);
        viewArrow.setVisibility(View.GONE);
        return view;
    }
}
