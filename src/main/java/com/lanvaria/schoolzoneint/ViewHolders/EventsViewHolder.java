/*
 * Abstract RecyclerView holder for an event row. The constructor looks up the title, start date,
 * end date, second title and icon views once, so subclasses can bind data into these public fields
 * without calling findViewById again.
 */
package com.lanvaria.schoolzoneint.ViewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.ModelEvent;
import com.lanvaria.schoolzoneint.R;

public abstract class EventsViewHolder extends RecyclerView.ViewHolder {
    public TextView title,eventdate,eventDateEnd,title_rendom;
    public ImageView pic;
    public ModelEvent currentItem;
    View view;
    Context context;
    public EventsViewHolder(View view) {
        super(view);
        title =  (TextView)view.findViewById(R.id.title);
        eventdate = (TextView)view.findViewById(R.id.eventdate);
        eventDateEnd = (TextView)view.findViewById(R.id.eventDateEnd);
        // itemView is the same view passed to super, so this finds the icon in the same row; an id
        // missing from the layout leaves the field null.
        pic = (ImageView)itemView.findViewById(R.id.icon);
        title_rendom = (TextView)view.findViewById(R.id.title_rendom);

    }
}
