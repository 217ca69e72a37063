/*
 * Gives the exam marks screen typed handles to its twelve id'd views: three spinners, a search
 * box, a loading row with a progress bar and text, an empty-state text, the marks list and two
 * buttons. A concrete subclass supplies each view once through the protected constructor. Because
 * the fields are final, the set of views never changes afterwards.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Base for the fragment_exam_marks_view layout: the exam, class and subject pickers, the student
 * search and the marks list.
 */
public abstract class FragmentExamMarksViewBinding extends ViewDataBinding {
    public final ImageButton btnMarksEdit;
    public final Button btnSubmit;
    public final EditText eTStsearch;
    public final LinearLayout lVLoadingContainer;
    public final ProgressBar pBloading;
    public final RecyclerView rvStMarks;
    public final Spinner spClassSec;
    public final Spinner spExamCategory;
    public final Spinner spSubject;
    public final TextView tvBtnExamMarks;
    public final TextView tvLoadingMarksRV;
    public final TextView tvNoMarksLoader;
    /**
     * The parameters are in alphabetical order of field name, and a subclass must pass its views
     * in that order. Swapping two views of the same type, such as two of the three Spinners or two
     * of the three TextViews, still compiles but binds the wrong view.
     */
    protected FragmentExamMarksViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton btnMarksEdit
        , Button btnSubmit
        , EditText eTStsearch
        , LinearLayout lVLoadingContainer
        , ProgressBar pBloading
        , RecyclerView rvStMarks
        , Spinner spClassSec
        , Spinner spExamCategory
        , Spinner spSubject
        , TextView tvBtnExamMarks
        , TextView tvLoadingMarksRV
        , TextView tvNoMarksLoader
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMarksEdit = btnMarksEdit;
        this.btnSubmit = btnSubmit;
        this.eTStsearch = eTStsearch;
        this.lVLoadingContainer = lVLoadingContainer;
        this.pBloading = pBloading;
        this.rvStMarks = rvStMarks;
        this.spClassSec = spClassSec;
        this.spExamCategory = spExamCategory;
        this.spSubject = spSubject;
        this.tvBtnExamMarks = tvBtnExamMarks;
        this.tvLoadingMarksRV = tvLoadingMarksRV;
        this.tvNoMarksLoader = tvNoMarksLoader;
    }
}
