/*
 * Spinner adapter over a list of text labels that draws the closed spinner and every drop-down row
 * the same way. Each row is inflated fresh, and its label is centred in dark grey with the divider
 * shown and the arrow hidden.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

public class AssignmentSpinnerClassAdapter extends ArrayAdapter<String> {

    private final Context mContext;
    private final ArrayList<String> countryNames;
    private final int mResource;
    private final LayoutInflater mInflater;

    /**
     * resource is the row layout; it must contain views with ids txt_name, view_divider and
     * view_arrow, which createItemView uses directly.
     */
    public AssignmentSpinnerClassAdapter(Context context, int resource, ArrayList<String> countryNames) {
        super(context, resource, 0, countryNames);

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mResource = resource;
        this.countryNames = countryNames;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    /**
     * Ignores convertView and inflates a new row on every call, so no state carries over from an
     * earlier row; position must be a valid index into countryNames.
     */
    private View createItemView(int position, View convertView, ViewGroup parent){
        final View view = mInflater.inflate(mResource, parent, false);

        TextView offTypeName = view.findViewById(R.id.txt_name);
        View dividerLeave = view.findViewById(R.id.view_divider);
        View viewArrow = view.findViewById(R.id.view_arrow);

        offTypeName.setText(countryNames.get(position));
        offTypeName.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgrey));
        dividerLeave.setVisibility(View.VISIBLE);
        viewArrow.setVisibility(View.GONE);
        offTypeName.setGravity(Gravity.CENTER);
        return view;
    }
}
