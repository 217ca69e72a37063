/*
 * Shows photos from an untyped list of DataModelPhoto entries, loading each entry's text value as
 * an image address into both an ImageView and a SimpleDraweeView. Each row's holder listens for
 * clicks and passes its item and bound position to an optional ItemListener. When the adapter is
 * built without a listener, clicks do nothing.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvaria.schoolzoneint.Bean.DataModelPhoto;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for recycler View
 */
public class RecyclerViewAdapterPhoto extends RecyclerView.Adapter<RecyclerViewAdapterPhoto.ViewHolder> {

    /**
     * Raw list: every element must be a DataModelPhoto, or the cast in onBindViewHolder throws a
     * ClassCastException.
     */
    ArrayList mValues;
    Context mContext;
    protected ItemListener mListener;

    //constructor
    public RecyclerViewAdapterPhoto(Context context, ArrayList values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    /**
     * Leaves mListener null, so row clicks are ignored.
     */
    public RecyclerViewAdapterPhoto(Context context, ArrayList values) {
        mValues = values;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_item_photo, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // pos is stored in the holder so the click handler can report it later.
        holder.setData((DataModelPhoto) mValues.get(pos), pos);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DataModelPhoto item;
        int pos;
        public ImageView imageView;
        public SimpleDraweeView drawee;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, with the holder as its own listener.
            itemView.setOnClickListener(this);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            drawee = (SimpleDraweeView) itemView.findViewById(R.id.firstImage);
        }

        public void setData(DataModelPhoto item, int pos) {
            this.item = item;
            this.pos = pos;
            // Both views get the same address, and NO_CACHE skips Picasso's memory cache, so each
            // bind fetches the image again with loading_back shown meanwhile.
            Picasso.with(mContext).load(item.text).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.loading_back).into(this.imageView);
            Picasso.with(mContext).load(item.text).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.loading_back).into(this.drawee);
        }

        /**
         * The item and pos come from the last bind; if rows shift without a rebind, the reported
         * position can differ from the current adapter position.
         */
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(item, pos);
            }
        }
    }

    //declare interface
    public interface ItemListener {
        public void onItemClick(DataModelPhoto item, int pos);
    }
}
