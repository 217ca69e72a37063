/*
 * Holds direct references to the four fee history views that carry ids, so a screen can reach them
 * without lookups; the concrete subclass fills them once from the inflated view tree.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Base for the frag_fee_history layout: a loading row above the fee history list.
 */
public abstract class FragFeeHistoryBinding extends ViewDataBinding {
    public final LinearLayout lContainerProg;
    public final ProgressBar progLoad;
    public final RecyclerView rvFeeHist;
    public final TextView tvLoading;
    /**
     * Each field is final and is set only here, so a binding keeps the same views for its whole
     * life.
     */
    protected FragFeeHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout lContainerProg
        , ProgressBar progLoad
        , RecyclerView rvFeeHist
        , TextView tvLoading
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lContainerProg = lContainerProg;
        this.progLoad = progLoad;
        this.rvFeeHist = rvFeeHist;
        this.tvLoading = tvLoading;
    }
}
