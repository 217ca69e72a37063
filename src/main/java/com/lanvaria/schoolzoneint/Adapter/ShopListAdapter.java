/*
 * Feeds a RecyclerView with book rows and narrows them by search text. updateValue copies the
 * incoming books into two lists. list stays whole, and listFilter is what getItemCount and
 * onBindViewHolder read. The Filter from getFilter scans list and, when its results are published,
 * replaces listFilter and redraws. A new search therefore starts from every book rather than from
 * the previous hits. A tap on a row passes that row's book object to the ItemListener given at
 * construction.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.schoolzoneint.Bean.ModelShoping;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The library grid of FragmentShop. list holds every book and listFilter what is shown; the filter
 * keeps the books whose name or category holds the search text.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private List<ModelShoping.Productslist> list = new ArrayList<>();
    /**
     * Rows on screen. Positions in onBindViewHolder and getItemCount index this list, not list.
     */
    private List<ModelShoping.Productslist> listFilter = new ArrayList<>();
    private ItemListener listener;

    public interface ItemListener {
        void onItemClick(ModelShoping.Productslist pro);
    }

    public ShopListAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_list, parent, false);
        return new MyViewHolder(layoutView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public TextView txtCategory;
        public ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtCategory = itemView.findViewById(R.id.txt_category);
            image = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ModelShoping.Productslist item = listFilter.get(position);
        holder.txtName.setText(item.getProduct());
        holder.txtCategory.setText(item.getCategory());
        // Glide keeps the downloaded source image in its disk cache and shows loading_back until
        // the cover arrives.
        Glide.with(context).load(item.getCoverImage()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.loading_back).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listFilter.size();
    }

    /**
     * Both lists are fresh copies, so later changes to newlist do not reach the adapter. Any
     * earlier filtered view is dropped, and no redraw is triggered here.
     */
    public void updateValue(List<ModelShoping.Productslist> newlist) {
        list = new ArrayList<>(newlist);
        listFilter = new ArrayList<>(newlist);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is by substring and ignores case. An empty query is contained in every
                // string, so it keeps all books. Example: query "Sci" becomes "sci" and keeps a
                // book whose category is "Science", even when its name lacks those letters.
                String query = constraint.toString().toLowerCase();
                List<ModelShoping.Productslist> found = new ArrayList<>();
                for (ModelShoping.Productslist item : list) {
                    if (item.getProduct().toLowerCase().contains(query) || item.getCategory().toLowerCase().contains(query)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread after performFiltering. The cast matches the List stored
                // in results.values above.
                listFilter = (List<ModelShoping.Productslist>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
