/*
 * Lists ModelAddSchool items as rows showing each school's id and title. It uses the list passed
 * to the constructor.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.Bean.ModelAddSchool;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewHolders.SchoolListViewHolder;

import java.util.ArrayList;

public class RecyclerViewAdapter_SchoolList extends RecyclerView.Adapter<SchoolListViewHolder> {

    ArrayList<ModelAddSchool> data;
    private Context context;

    public RecyclerViewAdapter_SchoolList(Context context, ArrayList<ModelAddSchool> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly with no fallback to
        // zero.
        return (data.size());

    }


    @Override
    public void onBindViewHolder(SchoolListViewHolder holder, final int position) {
        // Each bind writes both fields, so a recycled row shows only the current school's values.
        holder.schoolId.setText(data.get(position).getId());
        holder.schoolTitle.setText(data.get(position).getTitle());

    }

    @Override
    public SchoolListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated detached, since RecyclerView attaches it. The root of
        // item_school_list must be a ViewGroup for the cast.
        ViewGroup itemView = (ViewGroup) LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_school_list, parent, false);

        return new SchoolListViewHolder(itemView) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

}
