package com.lanvaria.schoolzoneint.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

/**
 * One row of the volunteer list: its title and date.
 */
public class VolunteerViewHolder extends RecyclerView.ViewHolder {
    public TextView volunteerTitle, volunteerDate;

    public VolunteerViewHolder(View view) {
        super(view);
        volunteerTitle = (TextView) view.findViewById(R.id.volunteerTitle);
        volunteerDate = (TextView) view.findViewById(R.id.volunteerDate);
    }
}
