package com.lanvaria.schoolzoneint.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

public abstract class SchoolListViewHolder extends RecyclerView.ViewHolder {
    public TextView schoolId, schoolTitle;

    public SchoolListViewHolder(View view) {
        super(view);
        schoolId = (TextView) view.findViewById(R.id.schoolId);
        schoolTitle = (TextView) view.findViewById(R.id.schoolTitle);
    }
}
