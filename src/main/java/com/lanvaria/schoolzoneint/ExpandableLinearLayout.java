package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The part of an insurance card (RecyclerViewAdapterMyInsurance) that opens and closes. The adapter
 * sets the wanted state with setExpanded and then calls toggle, which shows or hides the part to
 * match it.
 */
public class ExpandableLinearLayout extends LinearLayout {

    private boolean expanded;

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void toggle() {
        setVisibility(expanded ? VISIBLE : GONE);
    }
}
