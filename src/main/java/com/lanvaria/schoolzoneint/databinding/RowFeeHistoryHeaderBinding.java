package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Base for the row_fee_history_header layout, the child's name above the fee rows.
 */
public abstract class RowFeeHistoryHeaderBinding extends ViewDataBinding {
    public final TextView tvStName;
    protected RowFeeHistoryHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvStName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvStName = tvStName;
    }
}
