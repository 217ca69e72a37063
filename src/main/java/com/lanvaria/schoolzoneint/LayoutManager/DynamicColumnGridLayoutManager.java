package com.lanvaria.schoolzoneint.LayoutManager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class DynamicColumnGridLayoutManager extends GridLayoutManager {
    private String docType;

    /**
     * columnWidth is not used. The grid starts with one span and keeps it until changeSpanCount
     * supplies a positive value.
     */
    public DynamicColumnGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);

    }

    /**
     * Keeps track of the currently defined span count, so that it is easy to
     * detect changes.
     */
    private int spanCount;

    private int columnWidth;

    /**
     * Indicates whether the span count has changed and needs to be recalculated
     * during the next layout pass.
     */
    private boolean spanCountChanged = true;

    /**
     * Modifies the span count. This will trigger a recalculation when needed.
     *
     * @param spanCount the new span count; ignored unless positive
     */
    public void changeSpanCount(int spanCount) {
        if(spanCount > 0 && spanCount != this.spanCount) {
            this.spanCount = spanCount;
            this.spanCountChanged = true;
        }
    }

    /**
     * A new span count is applied once, at the start of the next layout pass, before the normal
     * layout runs. While spanCount is still 0 the pending flag stays set and nothing changes.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (spanCountChanged && spanCount > 0) {
            setSpanCount(spanCount);
            Log.e("onLayoutChildren", "spanCount: " + getSpanCount());
            spanCountChanged = false;
        }

        super.onLayoutChildren(recycler, state);
    }

}
