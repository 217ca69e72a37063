/*
 * Lays out a RecyclerView grid whose span count follows from a fixed column width. setColumnWidth
 * stores a new width and marks it changed. The next onLayoutChildren then divides the padded space
 * across the cross axis by that width, and only after that runs the normal grid layout.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    private int columnWidth;
    private boolean columnWidthChanged = true;
    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        // The grid starts with one span until the first layout works out the real count.
        super(context, 1);

        setColumnWidth(columnWidth);
    }

      public void setColumnWidth(int newColumnWidth) {
        // Widths of zero or below, and the current width, are ignored, so no recount is triggered.
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth;
            columnWidthChanged = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Recompute the span count from the available space whenever the column width changed
        if (columnWidthChanged && columnWidth > 0) {

            int totalSpace;
            if (getOrientation() == RecyclerView.VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            // Integer division drops the remainder and one span is the minimum: 1040 px with 300
            // px columns gives 3 spans, and 200 px gives 1.
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            columnWidthChanged = false;
        }

        super.onLayoutChildren(recycler, state);
    }
}
