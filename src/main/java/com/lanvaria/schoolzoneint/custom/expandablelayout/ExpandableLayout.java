/*
 * Shows or hides a frame by switching it between VISIBLE and GONE, and keeps a flag in step so
 * callers can ask which state it is in.
 */
package com.lanvaria.schoolzoneint.custom.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A section that shows its content only while expanded. It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    /**
     * Set by expand and collapse together with the visibility; isExpanded reads only this flag,
     * not the view's visibility.
     */
    private boolean expanded;

    public ExpandableLayout(Context context) {
        super(context);
        // Runs after the base constructor has applied the XML, so every instance starts collapsed
        // and GONE whatever the layout sets.
        collapse();
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        collapse();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        expanded = false;
        setVisibility(GONE);
    }
}
