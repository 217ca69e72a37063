/*
 * Typed base for one mark sheet row: two id'd TextViews plus a bindable StudentMarksList whose
 * values the layout's expressions display. The static inflate builds the row from
 * R.layout.row_item_result and returns it with this binding attached.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

/**
 * Base for the row_item_result layout: one subject of the mark sheet, its maximum and what the
 * student got, from the "student" variable.
 */
public abstract class RowItemResultBinding extends ViewDataBinding {
    @Bindable
    protected StudentMarksList mStudent;
    public final TextView tvSecuredMarks;
    public final TextView tvTotalMarks;
    protected RowItemResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvSecuredMarks
        , TextView tvTotalMarks
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSecuredMarks = tvSecuredMarks;
        this.tvTotalMarks = tvTotalMarks;
    }
    /**
     * The implementation stores the value, sets a dirty bit and schedules a rebind; null is
     * accepted.
     */
    public abstract void setStudent(@Nullable StudentMarksList Student);
    @NonNull
    public static RowItemResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true the row is added to root, and
        // with false root is used only for layout parameters.
        return ViewDataBinding.<RowItemResultBinding>inflateInternal(inflater, R.layout.row_item_result, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
