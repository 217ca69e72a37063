/*
 * Declares the binding type for the row_fee_history layout as eight public text views covering the
 * amount due, payment and due date labels and values, payment mode, and tuition fee and month. It
 * declares no bindable variable, so callers fill these views directly through the fields.
 * Instances come from the inflate overloads or from bind on an existing view, and every path
 * passes the row_fee_history layout id to the data binding library.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvaria.schoolzoneint.R;

public abstract class RowFeeHistoryBinding extends ViewDataBinding {
    /**
     * Each field is final and set once in the constructor, so a binding always refers to the same
     * views for its lifetime.
     */
    public final TextView tvAmountDue;
    public final TextView tvDatePaymentLabel;
    public final TextView tvDueDateLabel;
    public final TextView tvDueDateVal;
    public final TextView tvModPayment;
    public final TextView tvPaymentDateVal;
    public final TextView tvTutionFees;
    public final TextView tvTutionFeesMonth;
    /**
     * The views come in already cast to TextView, in the order of the fields above.
     */
    protected RowFeeHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvAmountDue
        , TextView tvDatePaymentLabel
        , TextView tvDueDateLabel
        , TextView tvDueDateVal
        , TextView tvModPayment
        , TextView tvPaymentDateVal
        , TextView tvTutionFees
        , TextView tvTutionFeesMonth
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAmountDue = tvAmountDue;
        this.tvDatePaymentLabel = tvDatePaymentLabel;
        this.tvDueDateLabel = tvDueDateLabel;
        this.tvDueDateVal = tvDueDateVal;
        this.tvModPayment = tvModPayment;
        this.tvPaymentDateVal = tvPaymentDateVal;
        this.tvTutionFees = tvTutionFees;
        this.tvTutionFeesMonth = tvTutionFeesMonth;
    }
    @NonNull
    public static RowFeeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component so callers need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowFeeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot decides whether the row is added to root or only takes layout parameters
        // from it.
        return ViewDataBinding.<RowFeeHistoryBinding>inflateInternal(inflater, R.layout.row_fee_history, root, attachToRoot, component);
    }
    @NonNull
    public static RowFeeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the row detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowFeeHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so nothing is attached.
        return ViewDataBinding.<RowFeeHistoryBinding>inflateInternal(inflater, R.layout.row_fee_history, null, false, component);
    }
    /**
     * Wraps a view already inflated from row_fee_history instead of creating a new one.
     */
    public static RowFeeHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowFeeHistoryBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the binding being requested for the row_fee_history layout.
        return (RowFeeHistoryBinding)bind(component, view, R.layout.row_fee_history);
    }
}
