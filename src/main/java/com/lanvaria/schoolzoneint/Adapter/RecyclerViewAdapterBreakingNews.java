/*
 * Shows breaking-news items as rows with a title, author, publish date and a 60x60 thumbnail
 * loaded through Picasso. The list starts empty. updateValue replaces its contents without
 * notifying, and clear empties it and notifies. Every position has its own view type, so a holder
 * is only ever bound to the position it was created for.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.BreakingNewsItem;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterBreakingNews extends RecyclerView.Adapter<RecyclerViewAdapterBreakingNews.MyViewHolder> {
    private List<BreakingNewsItem.BreakingNews> list;
    private Context context;

    public RecyclerViewAdapterBreakingNews(Context context) {
        this.context = context;
        // Starts with an empty list, so the count is 0 until updateValue adds items.
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_breaking_news, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Each position is read from the adapter's own list, which updateValue fills.
        holder.txtTitle.setText(list.get(position).getNewsTitle());
        holder.txtAuthor.setText(list.get(position).getAuthor());
        holder.txtPublishDate.setText(list.get(position).getPublishDate());

        if (TextUtils.isEmpty(list.get(position).getNewsImage())) {
            // Cancels any pending load for this view so that an earlier request cannot fill it
            // later.
            Picasso.with(context).cancelRequest(holder.imageView);
        } else {
            // Shows the loading drawable while the image loads and also when the load fails.
            Picasso.with(context).load(list.get(position).getNewsImage())
                    .resize(60, 60).error(R.drawable.loading).placeholder(R.drawable.loading).into(holder.imageView);
        }

    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtAuthor;
        public ImageView imageView;
        public TextView txtPublishDate;


        public MyViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txt_title);
            txtAuthor = (TextView) view.findViewById(R.id.txt_author);
            imageView = (ImageView) view.findViewById(R.id.news_image);
            txtPublishDate = (TextView) view.findViewById(R.id.txt_publish_date);
        }
    }

    /**
     * Replaces the contents but does not notify. The caller must call notifyDataSetChanged for the
     * rows to refresh. Passing null makes addAll throw NullPointerException.
     */
    public void updateValue(List<BreakingNewsItem.BreakingNews> list) {
        if (null != this.list && this.list.size() > 0)
            this.list.clear();
        this.list.addAll(list);
    }

    /**
     * Empties the list and rebinds right away, leaving zero rows.
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
    }

    /**
     * Using the position as the view type puts each row in its own type. RecyclerView only reuses
     * holders within a type, so holders never move between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
