/*
 * Declares the binding type for layout_footer: a RelativeLayout container and two text views for
 * the maximum and secured marks, plus one bindable StudentMarksList. Callers create it through the
 * inflate overloads or attach it to an existing view with bind. Every path names the layout_footer
 * id, and the implementation class supplies setStudent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

public abstract class LayoutFooterBinding extends ViewDataBinding {
    /**
     * Bindable so that changes can be reported to observers; it is set through setStudent.
     */
    @Bindable
    protected StudentMarksList mStudent;
    public final RelativeLayout lHContaineTotal;
    public final TextView maxMarksLabelValue;
    public final TextView tvSecuredMarksValue;
    /**
     * The container is also the root of the layout, so it arrives in the first view argument.
     */
    protected LayoutFooterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout lHContaineTotal
        , TextView maxMarksLabelValue
        , TextView tvSecuredMarksValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lHContaineTotal = lHContaineTotal;
        this.maxMarksLabelValue = maxMarksLabelValue;
        this.tvSecuredMarksValue = tvSecuredMarksValue;
    }
    /**
     * Implementations decide whether storing a student redraws anything; null is accepted.
     */
    public abstract void setStudent(@Nullable StudentMarksList Student);
    @Nullable
    public StudentMarksList getStudent() {
        return mStudent;
    }
    @NonNull
    public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component of the app.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the footer only takes layout parameters from root and is not
        // added to it.
        return ViewDataBinding.<LayoutFooterBinding>inflateInternal(inflater, R.layout.layout_footer, root, attachToRoot, component);
    }
    @NonNull
    public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LayoutFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment.
        return ViewDataBinding.<LayoutFooterBinding>inflateInternal(inflater, R.layout.layout_footer, null, false, component);
    }
    /**
     * Binds an existing layout_footer view rather than inflating a new one.
     */
    public static LayoutFooterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutFooterBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast matches because the request names the layout_footer layout.
        return (LayoutFooterBinding)bind(component, view, R.layout.layout_footer);
    }
}
