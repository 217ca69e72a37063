/*
 * Lists ModelVolunteer items, binding each one's title and date into a VolunteerViewHolder row.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.Bean.ModelVolunteer;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewHolders.VolunteerViewHolder;

import java.util.ArrayList;

public class RecyclerViewAdapter_Volunteer extends RecyclerView.Adapter<VolunteerViewHolder> {

    ArrayList<ModelVolunteer> data;
    private Context context;

    public RecyclerViewAdapter_Volunteer(Context context, ArrayList<ModelVolunteer> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return (data != null) ? data.size() : 0;
    }


    @Override
    public void onBindViewHolder(VolunteerViewHolder holder, final int position) {
        // Title and date are both set on each bind, so a reused row never carries a previous
        // item's text.
        holder.volunteerTitle.setText(data.get(position).getTitle());

        holder.volunteerDate.setText(data.get(position).getDate());

    }

    @Override
    public VolunteerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from volunteer_item_row without attaching to the parent, which
        // RecyclerView does itself. The root must be a ViewGroup for the cast.
        ViewGroup itemView = (ViewGroup) LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.volunteer_item_row, parent, false);

        return new VolunteerViewHolder(itemView) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }
}
