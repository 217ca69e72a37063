/*
 * Gives typed access to the six id'd views of the marks preview screen, plus a bindable student
 * variable that the layout's expressions can read. A subclass passes the views in through the
 * constructor and must implement setStudent to store mStudent.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.views.ExamMarkFragment;

/**
 * Base for the fragment_marks_preview layout: the class and subject pickers, the student search
 * and the list of students.
 */
public abstract class FragmentMarksPreviewBinding extends ViewDataBinding {
    @Bindable
    protected ExamMarkFragment.StudentDemo mStudent;
    public final EditText eTStsearch;
    public final RecyclerView rvStMarks;
    public final Spinner spClassSec;
    public final Spinner spSubjectParent;
    public final RelativeLayout topHeader;
    public final TextView txtNoRecordFound;
    /**
     * The views arrive in alphabetical field order, not in the order they appear in the layout.
     */
    protected FragmentMarksPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText eTStsearch
        , RecyclerView rvStMarks
        , Spinner spClassSec
        , Spinner spSubjectParent
        , RelativeLayout topHeader
        , TextView txtNoRecordFound
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.eTStsearch = eTStsearch;
        this.rvStMarks = rvStMarks;
        this.spClassSec = spClassSec;
        this.spSubjectParent = spSubjectParent;
        this.topHeader = topHeader;
        this.txtNoRecordFound = txtNoRecordFound;
    }
    public abstract void setStudent(@Nullable ExamMarkFragment.StudentDemo Student);
}
