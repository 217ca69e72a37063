/*
 * Declares the binding type for the item_exam_marks row: seven public view fields (an edit button,
 * a photo, grade, name, roll number and secured-marks texts, and an editable total-marks field)
 * plus one bindable StudentMarksList. Callers get an instance from an inflate overload or from
 * bind on an existing view. Each overload ends in a library call that is given the item_exam_marks
 * layout id, so only that layout can back this type. The abstract setStudent is filled in by the
 * implementation class, which turns the student into text.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

public abstract class ItemExamMarksBinding extends ViewDataBinding {
    /**
     * Marked bindable so that observers can be told when the student changes; it is written only
     * through setStudent.
     */
    @Bindable
    protected StudentMarksList mStudent;
    public final ImageButton btnMarksEdit;
    public final ImageView imgStudent;
    public final TextView tVStGrade;
    public final TextView tVStName;
    public final TextView tVStRollNo;
    public final TextView tvSecuredMarks;
    public final EditText tvTotalMarks;
    /**
     * The view arguments arrive already cast by the implementation constructor, and the local
     * field count is passed on to the base class.
     */
    protected ItemExamMarksBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnMarksEdit
        , ImageView imgStudent
        , TextView tVStGrade
        , TextView tVStName
        , TextView tVStRollNo
        , TextView tvSecuredMarks
        , EditText tvTotalMarks
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMarksEdit = btnMarksEdit;
        this.imgStudent = imgStudent;
        this.tVStGrade = tVStGrade;
        this.tVStName = tVStName;
        this.tVStRollNo = tVStRollNo;
        this.tvSecuredMarks = tvSecuredMarks;
        this.tvTotalMarks = tvTotalMarks;
    }
    /**
     * Implementations store the student and may schedule a redraw; null is allowed.
     */
    public abstract void setStudent(@Nullable StudentMarksList Student);
    @Nullable
    public StudentMarksList getStudent() {
        return mStudent;
    }
    @NonNull
    public static ItemExamMarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component, so callers without one can use this
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemExamMarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated row is added to root; with false, root only supplies
        // layout parameters.
        return ViewDataBinding.<ItemExamMarksBinding>inflateInternal(inflater, R.layout.item_exam_marks, root, attachToRoot, component);
    }
    @NonNull
    public static ItemExamMarksBinding inflate(@NonNull LayoutInflater inflater) {
        // Has no parent, so the row is neither attached nor given parent layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemExamMarksBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false so the row stays detached.
        return ViewDataBinding.<ItemExamMarksBinding>inflateInternal(inflater, R.layout.item_exam_marks, null, false, component);
    }
    /**
     * Wraps a view that is already inflated from item_exam_marks instead of inflating a new one.
     */
    public static ItemExamMarksBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemExamMarksBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the library is asked for the binding of the item_exam_marks
        // layout.
        return (ItemExamMarksBinding)bind(component, view, R.layout.item_exam_marks);
    }
}
