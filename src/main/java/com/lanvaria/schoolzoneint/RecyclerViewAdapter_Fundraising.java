/*
 * Binds fundraising entries (title, start date, end date and a 60x60 picture) into rows built with
 * FundraisingViewHolder. It keeps a reference to the list the caller passes instead of copying it.
 * filterList swaps in another list and redraws every row, which lets a caller show filtered
 * results.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.Bean.DataModelFundraising;
import com.lanvaria.schoolzoneint.ViewHolders.FundraisingViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecyclerViewAdapter_Fundraising extends RecyclerView.Adapter<FundraisingViewHolder> {

    private Context context;
    ArrayList<DataModelFundraising> data;

    public RecyclerViewAdapter_Fundraising(Context context, ArrayList<DataModelFundraising> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Handles a null list by reporting no rows, so the adapter can be built before data
        // arrives.
        return data != null ? data.size() : 0;
    }


    @Override
    public void onBindViewHolder(FundraisingViewHolder viewHolder, int i) {


        viewHolder.fundraisingTitle.setText(data.get(i).getTitle());
        viewHolder.fundraisingDate.setText(data.get(i).getDate());
        viewHolder.fundraisingEndDate.setText(data.get(i).getEndDate());
        // Calls equalsIgnoreCase on the path, so each entry must have a non-null image path; only
        // a non-empty path starts a Picasso load.
        if(!data.get(i).getImagePath().equalsIgnoreCase("")){
            Picasso.with(context).load(data.get(i).getImagePath())
                    .resize(60, 60)
                    .error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(viewHolder.fundraisingPic);

        } else {
            // Cancelling any pending load and clearing the drawable keeps a reused row from
            // showing the previous entry's picture.
            Picasso.with(context).cancelRequest(viewHolder.fundraisingPic);
            viewHolder.fundraisingPic.setImageDrawable(null);
        }

    }

    @Override
    public FundraisingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final ViewGroup view = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fundraising_item_row, viewGroup, false);

        FundraisingViewHolder homeViewHolder = new FundraisingViewHolder(view) {
            @Override
            public String toString() {
                return super.toString();
            }
        };

        return homeViewHolder;
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row, so later changes to that
     * list are seen on the next bind.
     */
    public void filterList(ArrayList<DataModelFundraising> filterdNames) {
        this.data = filterdNames;
        this.notifyDataSetChanged();
    }
}
