/*
 * Shows quizzes as a list of banner images, one per row, each loaded with Picasso from the item's
 * banner address. The caller fills the adapter through updateValue and empties it through clear;
 * each row holds only its image view.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaria.schoolzoneint.Bean.QuizListModel;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapterQuizList extends RecyclerView.Adapter<AdapterQuizList.MyViewHolder> {

    private Context context;
    private List<QuizListModel.Quiz> list;

    public AdapterQuizList(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_quiz_list, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Picasso shows loading_back while the image loads and sz_logo if the load fails. Loading
        // into the same view again cancels the earlier request, so a rebound row does not end up
        // with an older banner.
        Picasso.with(context).load(list.get(position).getBanner()).error(R.drawable.sz_logo).placeholder(R.drawable.loading_back).into(holder.imgBanner);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears, then adds the given quizzes. The list must not be null, and the caller must notify
     * the adapter before the rows change on screen.
     */
    public void updateValue(List<QuizListModel.Quiz> quizList) {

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
     * Each position is its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgBanner;

        public MyViewHolder(View view) {
            super(view);
            imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
        }
    }
}
