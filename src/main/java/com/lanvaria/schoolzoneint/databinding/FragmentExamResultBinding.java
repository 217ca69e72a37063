/*
 * Holds typed references to the nine id'd views of the exam result screen: the exam button and its
 * container, the student photo, name and class, the exam details, the rank and max-marks labels,
 * and the results list. The fields are final and a subclass fills them once through the protected
 * constructor.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the fragment_exam_result layout: the exam picker button, the student header and the
 * result rows.
 */
public abstract class FragmentExamResultBinding extends ViewDataBinding {
    public final Button btnShowExam;
    public final LinearLayout containerExam;
    public final ImageView imgStudent;
    public final TextView maxMarksLabel;
    public final RecyclerView rvResultItem;
    public final TextView tVStName;
    public final TextView tvClassName;
    public final TextView tvExamDetails;
    public final TextView tvRankLabel;
    /**
     * The arguments are taken in alphabetical field order. Six of them are TextViews, so a
     * subclass that passes two of those out of order still compiles but binds the wrong labels.
     */
    protected FragmentExamResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnShowExam
        , LinearLayout containerExam
        , ImageView imgStudent
        , TextView maxMarksLabel
        , RecyclerView rvResultItem
        , TextView tVStName
        , TextView tvClassName
        , TextView tvExamDetails
        , TextView tvRankLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnShowExam = btnShowExam;
        this.containerExam = containerExam;
        this.imgStudent = imgStudent;
        this.maxMarksLabel = maxMarksLabel;
        this.rvResultItem = rvResultItem;
        this.tVStName = tVStName;
        this.tvClassName = tvClassName;
        this.tvExamDetails = tvExamDetails;
        this.tvRankLabel = tvRankLabel;
    }
}
