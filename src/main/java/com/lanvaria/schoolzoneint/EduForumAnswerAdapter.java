/*
 * Binds a list of forum answers to RecyclerView rows, filling each row's publish date and a 60 by
 * 60 image loaded with Picasso. The adapter works directly on the list passed to its constructor,
 * and updateValue and clear change that list in place.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class EduForumAnswerAdapter extends RecyclerView.Adapter<EduForumAnswerAdapter.MyViewHolder> {
    private  Context context;
    private List<EduForumTopicAnswersItemModel.answersList> list;
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtPublishDate;
        public TextView text_publishDate;
        public ImageView gkNewsImage;
        public TextView txtTitle,txtAuthor;


        public MyViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            gkNewsImage = (ImageView) view.findViewById(R.id.gk_news_image);
            txtPublishDate = (TextView) view.findViewById(R.id.txt_publish_date);
            text_publishDate = (TextView) view.findViewById(R.id.text_publishDate);


        }
    }


    /**
     * The list is kept as given, not copied, so getItemCount, updateValue and clear all act on the
     * caller's list, and it must not be null.
     */
    public EduForumAnswerAdapter(Context context, List<EduForumTopicAnswersItemModel.answersList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edu_forum_answer_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.text_publishDate.setText(list.get(position).getPublishdate());

        // Rows without an image URL show a bundled drawable instead. Both paths use the loading
        // drawable as the placeholder and on error.
        if(TextUtils.isEmpty(list.get(position).getNewsImage())) {
            Picasso.with(context).load(R.drawable.edubottom).resize(60,60).error(R.drawable.loading) .placeholder(R.drawable.loading).into(holder.gkNewsImage);
        }
        else{
            Picasso.with(context).load(list.get(position).getNewsImage()).resize(60,60).error(R.drawable.loading) .placeholder(R.drawable.loading).into(holder.gkNewsImage);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents in place but does not notify the RecyclerView, so callers must call
     * notifyDataSetChanged afterwards.
     */
    public void updateValue(List<EduForumTopicAnswersItemModel.answersList> values) {

        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(values);

    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    // Each position gets its own view type
    public int getItemViewType(int position) {
        // Because the view type equals the position, a holder inflated for one row is never reused
        // for another, so every row creates its own holder.
        return position;
    }
}
