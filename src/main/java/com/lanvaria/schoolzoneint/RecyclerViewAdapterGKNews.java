/*
 * Supplies rows for a general-knowledge news list to a RecyclerView, showing each item's title,
 * author, publish date and a 60x60 image. The adapter owns its list; updateValue replaces the
 * contents and clear empties them. Images load through Picasso, or a fixed drawable is shown when
 * an item has no image URL.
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

import java.util.ArrayList;
import java.util.List;

class RecyclerViewAdapterGKNews extends RecyclerView.Adapter<RecyclerViewAdapterGKNews.MyViewHolder> {
    private List<GKNewsItemModel.GKNews> list;
    private Context context;

    public RecyclerViewAdapterGKNews(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_gk_news, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Binds text fields straight from the model for this position; no localization is applied
        // here.
        holder.txtTitle.setText(list.get(position).getNewsTitle());
        holder.txtAuthor.setText(list.get(position).getAuthor());
        holder.text_publishDate.setText(list.get(position).getPublishdate());
        // A null or empty image URL skips the network load.
        if (TextUtils.isEmpty(list.get(position).getNewsImage())) {
            // Cancelling first stops a pending load started for an earlier item bound to this
            // holder from finishing later and replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.gkNewsImage);
            holder.gkNewsImage.setImageResource(R.drawable.loading);
        } else {
            // The loading drawable serves as placeholder and as error image, so a failed download
            // looks the same as one still in progress.
            Picasso.with(context).load(list.get(position).getNewsImage())
                    .resize(60, 60)
                    .error(R.drawable.loading)
                    .placeholder(R.drawable.loading)
                    .into(holder.gkNewsImage);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the contents without notifying the RecyclerView; the caller has to notify for the
     * new rows to show. Passing null makes addAll throw.
     */
    public void updateValue(List<GKNewsItemModel.GKNews> addData) {
        if (list != null && list.size() > 0) {
            list.clear();
        }
        list.addAll(addData);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Each position gets its own view type, so holders are only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtAuthor, txtPublishDate, text_publishDate;
        public ImageView gkNewsImage;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtAuthor = (TextView) itemView.findViewById(R.id.txt_author);
            gkNewsImage = (ImageView) itemView.findViewById(R.id.gk_news_image);
            txtPublishDate = (TextView) itemView.findViewById(R.id.txt_publish_date);
            text_publishDate = (TextView) itemView.findViewById(R.id.text_publishDate);
        }
    }
}
