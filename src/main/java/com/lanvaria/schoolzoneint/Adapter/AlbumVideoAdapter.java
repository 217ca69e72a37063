/*
 * Lists videos as rows with a title and a fixed image, and reports the id of a tapped video to the
 * ItemListener passed in. updateList keeps the caller's list, which stays null until that call,
 * and getItemCount returns zero in that case. Each holder is the click handler for its whole row.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.schoolzoneint.Bean.AlbumVideoItem;
import com.lanvaria.schoolzoneint.R;

import java.util.List;

public class AlbumVideoAdapter extends RecyclerView.Adapter<AlbumVideoAdapter.RecyclerViewHolders> {

    private List<AlbumVideoItem> itemList;
    private Context context;
    protected ItemListener mListener;

    public AlbumVideoAdapter(Context context, ItemListener mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    public AlbumVideoAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_video_list_item, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(v);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        holder.txtName.setText(itemList.get(position).getTitle());
        // Every row loads the same bundled youtube drawable rather than a picture for each video.
        // Glide caches the source data, fades the image in and shows loading_back until it is
        // ready.
        Glide.with(context).load(R.drawable.youtube).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().placeholder(R.drawable.loading_back).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * The list is held by reference, and no change notification is sent.
     */
    public void updateList(List<AlbumVideoItem> list) {
        this.itemList = list;
    }

    /**
     * Receives the id of the tapped video in its path argument.
     */
    public interface ItemListener {
        void onItemClick(String path);

    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtName;
        public ImageView img;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            txtName = (TextView) itemView.findViewById(R.id.txt_name);
            img = (ImageView) itemView.findViewById(R.id.img);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored when no listener was given; the item is looked up by the row's
            // current adapter position.
            if (mListener != null) {
                mListener.onItemClick(itemList.get(getAdapterPosition()).getId());
            }
        }
    }
}
