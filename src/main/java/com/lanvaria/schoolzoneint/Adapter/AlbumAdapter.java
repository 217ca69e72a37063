/*
 * Shows albums as rows with a name and a cover image, and reports the id of a tapped album to the
 * ItemListener passed in. The list stays unset until updateList is called, and getItemCount counts
 * that as zero rows. Each holder registers itself as the click handler for its whole row.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.Bean.AlbumItem;
import com.lanvaria.schoolzoneint.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.RecyclerViewHolders> {

    private List<AlbumItem> itemList;
    private Context context;
    protected ItemListener mListener;

    public AlbumAdapter(Context context, ItemListener mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    @Override
    public AlbumAdapter.RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_list_item, null);
        AlbumAdapter.RecyclerViewHolders rcv = new AlbumAdapter.RecyclerViewHolders(v);
        return rcv;
    }

    @Override
    public void onBindViewHolder(AlbumAdapter.RecyclerViewHolders holder, int position) {
        holder.txtName.setText(itemList.get(position).getName());
        // fit() resizes the image to the ImageView's measured size, so the load waits until the
        // view is laid out. loading_back appears only when the load fails; nothing is shown while
        // it loads.
        Picasso.with(context).load(itemList.get(position).getImageUrl()).fit().error(R.drawable.loading_back).into(holder.img);
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show here; no notification is
     * sent.
     */
    public void updateList(List<AlbumItem> list) {
        this.itemList = list;
    }

    /**
     * Called with the id of the tapped album, passed in the path argument.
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
            // Taps do nothing when the listener is null. getAdapterPosition gives the row's
            // current place in the adapter, not the position it was first bound at.
            if (mListener != null) {
                mListener.onItemClick(itemList.get(getAdapterPosition()).getId());
            }
        }
    }
}
