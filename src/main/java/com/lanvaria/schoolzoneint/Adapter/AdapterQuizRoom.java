/*
 * Shows quiz rooms as rows with a title and a banner image loaded with Picasso. updateValue
 * replaces the held rooms, and clear empties them and redraws. Each bind reads the room at its
 * position.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.QuizRoomModel;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterQuizRoom extends RecyclerView.Adapter<AdapterQuizRoom.MyViewHolder> {

    private Context context;
    private List<QuizRoomModel.QuizRoom> list;

    public AdapterQuizRoom(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_quiz_room, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Title and banner come from the same item, so both match the bound position.
        holder.txtTitle.setText(list.get(position).getRoomTitle());
        // loading_back shows during the load and sz_logo on failure.
        Picasso.with(context).load(list.get(position).getBanner()).error(R.drawable.sz_logo).placeholder(R.drawable.loading_back).into(holder.imgBanner);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Old rooms are dropped before new ones are added, so two results are never mixed. A null
     * argument makes addAll throw, and no change notification is sent here.
     */
    public void updateValue(List<QuizRoomModel.QuizRoom> quizList) {

        if (list != null && list.size() > 0) {
            this.list.clear();
        }
        list.addAll(quizList);
    }


    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Returning the position gives every row its own view type and its own holder pool.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtTitle;
        private ImageView imgBanner;

        public MyViewHolder(View view) {
            super(view);
            imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
