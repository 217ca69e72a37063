/*
 * Lists ModelPromotion items, showing each one's id and discount percent as text in a
 * PromotionViewHolder row.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.Bean.ModelPromotion;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.ViewHolders.PromotionViewHolder;

import java.util.ArrayList;

public class RecyclerViewAdapter_Promotion extends RecyclerView.Adapter<PromotionViewHolder> {

    ArrayList<ModelPromotion> data;
    private Context context;

    public RecyclerViewAdapter_Promotion(Context context, ArrayList<ModelPromotion> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return (data != null) ? data.size() : 0;
    }


    @Override
    public void onBindViewHolder(PromotionViewHolder holder, final int position) {
        // Both values go through String.valueOf and are shown bare, with nothing appended. A
        // discount value of 15 appears as "15", with no percent sign.
        holder.promotionId.setText(String.valueOf(data.get(position).getId()));
        holder.discounPercent.setText(String.valueOf(data.get(position).getDiscountPercent()));


    }

    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated detached because RecyclerView attaches rows itself. The root of
        // item_row_promotion must be a ViewGroup.
        ViewGroup itemView = (ViewGroup) LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_row_promotion, parent, false);

        return new PromotionViewHolder(itemView) {
            @Override
            public String toString() {
                return super.toString();
            }
        };
    }

}
