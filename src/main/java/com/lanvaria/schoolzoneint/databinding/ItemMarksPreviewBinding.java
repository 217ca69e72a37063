/*
 * Declares the binding type for the item_marks_preview row: a photo, name, roll-number and
 * secured-marks views, plus one bindable StudentMarksList. Instances come from the inflate
 * overloads or from bind on a view already inflated from item_marks_preview. All creation paths
 * pass that layout id to the data binding library. The concrete setStudent, which decides what
 * text is shown, lives in the implementation class.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

public abstract class ItemMarksPreviewBinding extends ViewDataBinding {
    /**
     * Bindable so that a change to it can be reported to observers; setStudent is the only writer.
     */
    @Bindable
    protected StudentMarksList mStudent;
    public final ImageView imgStudent;
    public final TextView tVStName;
    public final TextView tVStRollNo;
    public final TextView tvSecuredMarks;
    /**
     * Receives views already cast by the implementation constructor and passes the local field
     * count to the base class.
     */
    protected ItemMarksPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imgStudent
        , TextView tVStName
        , TextView tVStRollNo
        , TextView tvSecuredMarks
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgStudent = imgStudent;
        this.tVStName = tVStName;
        this.tVStRollNo = tVStRollNo;
        this.tvSecuredMarks = tvSecuredMarks;
    }
    /**
     * Accepts null, in which case the implementation shows no student data.
     */
    public abstract void setStudent(@Nullable StudentMarksList Student);
    @Nullable
    public StudentMarksList getStudent() {
        return mStudent;
    }
    @NonNull
    public static ItemMarksPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMarksPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the row is added to root or only takes its layout
        // parameters.
        return ViewDataBinding.<ItemMarksPreviewBinding>inflateInternal(inflater, R.layout.item_marks_preview, root, attachToRoot, component);
    }
    @NonNull
    public static ItemMarksPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemMarksPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the row is returned detached.
        return ViewDataBinding.<ItemMarksPreviewBinding>inflateInternal(inflater, R.layout.item_marks_preview, null, false, component);
    }
    /**
     * Reuses an existing item_marks_preview view rather than inflating a new one.
     */
    public static ItemMarksPreviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemMarksPreviewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid because the binding is requested for the item_marks_preview layout.
        return (ItemMarksPreviewBinding)bind(component, view, R.layout.item_marks_preview);
    }
}
