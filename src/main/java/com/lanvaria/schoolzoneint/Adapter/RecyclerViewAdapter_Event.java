/*
 * Shows a list of ModelEvent items as event rows. The adapter keeps the list it was given and
 * binds each item's title, start and end dates and image into an EventsViewHolder. The title label
 * comes from the saved language setting. filterList swaps in a whole new list and redraws.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelEvent;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewHolders.EventsViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter_Event extends RecyclerView.Adapter<EventsViewHolder> {

    ArrayList<ModelEvent> data;
    private Context context;

    public RecyclerViewAdapter_Event(Context context, ArrayList<ModelEvent> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return (data != null) ? data.size() : 0;
    }


    @Override
    public void onBindViewHolder(EventsViewHolder holder, final int position) {
        holder.title.setText(data.get(position).getTitle());

        // The label is read from the "language" key in the "schoolzone" preferences, which
        // defaults to "0". The values "2" and "1" pick the two non-English labels; any other
        // value, including the default, gives "Title:".
        if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            holder.title_rendom.setText("\u09b6\u09bf\u09f0\u09cb\u09a8\u09be\u09ae:");
        }else if (EasyPreference.with(context, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            holder.title_rendom.setText("หัวข้อ:");
        }else {
            holder.title_rendom.setText("Title:");
        }

        holder.eventdate.setText(data.get(position).getEventDateStart());
        holder.eventDateEnd.setText(data.get(position).getEventDateEnd());

        // An empty image path skips loading and clears any image the recycled view already had.
        // Other paths load at 60x60, with the loading drawable as placeholder and on error.
        if(!data.get(position).getImagePath().equalsIgnoreCase("")) {
            // getImagePath must not be null here, because equalsIgnoreCase is called on its
            // result.
            Picasso.with(context).load(data.get(position).getImagePath()).resize(60, 60).error(R.drawable.loading).placeholder(R.drawable.loading).into(holder.pic);
        } else {
            Picasso.with(context).cancelRequest(holder.pic);
            holder.pic.setImageDrawable(null);
        }

    }

    @Override
    public EventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds it itself. The
        // cast needs the root of item_row to be a ViewGroup.
        ViewGroup itemView = (ViewGroup) LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_row, parent, false);

        return new EventsViewHolder(itemView) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }


    /**
     * Swaps the list reference rather than copying its contents, then redraws every row. Later
     * changes to the passed list show up after the next redraw.
     */
    public void filterList(ArrayList<ModelEvent> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
