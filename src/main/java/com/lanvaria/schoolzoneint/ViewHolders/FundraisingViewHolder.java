/*
 * Abstract RecyclerView holder for a fundraising row. Its constructor finds the title, start date,
 * end date and icon views once, and subclasses bind data into those public fields.
 */
package com.lanvaria.schoolzoneint.ViewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

public abstract class FundraisingViewHolder extends RecyclerView.ViewHolder {
    public TextView fundraisingTitle,fundraisingDate,fundraisingEndDate,fundraisingLocation;
    public ImageView fundraisingPic;
    public FundraisingViewHolder(View view) {
        super(view);
        fundraisingTitle =  (TextView)view.findViewById(R.id.fundraisingTitle);
        fundraisingDate = (TextView)view.findViewById(R.id.fundraisingDate);
        fundraisingEndDate = (TextView)view.findViewById(R.id.fundraisingEndDate);
        // itemView is the view handed to super, so this lookup searches the same row as the three
        // above.
        fundraisingPic = (ImageView)itemView.findViewById(R.id.fundraisingIcon);
    }
}
