/*
 * Builds a bottom tab bar from DataModelBottom items. Each item becomes a button with its text and
 * a drawable above the text. On each bind, the button whose text equals the shared static
 * Functions.current_item is shown bold in Functions.getBackColor(), and the rest are white and
 * normal weight. Taps on the button reach the ItemListener only while the clickable flag is set,
 * but taps on the rest of the row go through without that check.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lanvaria.schoolzoneint.Bean.DataModelBottom;
import com.lanvaria.schoolzoneint.Functions;
import com.lanvaria.schoolzoneint.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter that is backed by an ArrayList
 */
public class RecyclerViewAdapterBottom extends RecyclerView.Adapter<RecyclerViewAdapterBottom.ViewHolder> {

    /**
     * Public raw list: every element is cast to DataModelBottom at bind time.
     */
    public ArrayList mValues;
    Context mContext;
    protected ItemListener mListener;
    /**
     * Set by setFocus; binding does not read it.
     */
    private String name;
    /**
     * False by default, so button taps are ignored until setClickable(true) is called.
     */
    private boolean clickable;

    public RecyclerViewAdapterBottom(Context context, ArrayList values, ItemListener itemListener) {
        mValues = values;
        mContext = context;
        mListener = itemListener;
    }

    public RecyclerViewAdapterBottom(Context context, ArrayList values) {
        mValues = values;
        mContext = context;
    }

    /**
     * Stores the name without calling notifyDataSetChanged, so visible rows do not refresh because
     * of this call.
     */
    public void setFocus(String name) {
        this.name = name;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_bottom_item, parent, false);
        return new ViewHolder(view);
    }

    // Set the data in the views.
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.setData((DataModelBottom)mValues.get(position));
        // Each bind installs a new listener that replaces the previous one on the reused button.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickable()) {
                    // Goes through holder.onClick, which reports the item from the last setData,
                    // so the tap matches the label shown.
                    holder.onClick(holder.itemView);
                }
            }
        });
        // When current_item is null no styling is applied, so a reused button keeps whatever style
        // it had before.
        if (Functions.current_item != null) {
            // Example: current_item "home" matches an item whose text is "Home" ignoring case, so
            // that button turns bold and takes the back color.
            if (Functions.current_item.equalsIgnoreCase(((DataModelBottom)mValues.get(position)).text)) {
                holder.btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                holder.btn.setTextColor(Functions.getBackColor());
                holder.btn.setTypeface(null, Typeface.BOLD);
            }
            else {
                holder.btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f);
                holder.btn.setTextColor(Color.WHITE);
                holder.btn.setTypeface(null, Typeface.NORMAL);
                // Clears the shadow layer; the highlighted branch does not set one.
                holder.btn.setShadowLayer(0, 0, 0, Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public Button btn;
        DataModelBottom item;

        public ViewHolder(View itemView) {
            super(itemView);
            // Clicks on the row outside the button call onClick directly, so they skip the
            // isClickable check.
            itemView.setOnClickListener(this);
            btn = (Button) itemView.findViewById(R.id.tab_btn);

        }
        public void setData(DataModelBottom item) {
            this.item = item;
            btn.setText(item.text);
            // item.drawable must be a valid drawable resource id, or getDrawable throws
            // Resources.NotFoundException.
            Drawable dw = mContext.getResources().getDrawable(item.drawable);
            // Puts the drawable in the top slot so the icon sits above the text.
            btn.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) mListener.onItemClick(item);
        }
    }

    public interface ItemListener {
        void onItemClick(DataModelBottom item);
    }
}
