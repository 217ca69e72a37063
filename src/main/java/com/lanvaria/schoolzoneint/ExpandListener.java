/*
 * Callback pair signalled when an expand or a collapse finishes.
 */
package com.lanvaria.schoolzoneint;

public interface ExpandListener {
    void onExpandComplete();

    void onCollapseComplete();
}
