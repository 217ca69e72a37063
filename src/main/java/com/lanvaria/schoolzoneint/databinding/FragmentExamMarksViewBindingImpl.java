/*
 * Finds the twelve id'd views of the exam marks screen in one pass and hands them to the base
 * class. It then tracks a single dirty bit so the data binding library knows a rebind is pending.
 * The layout binds no expressions, so a rebind does nothing except clear that bit.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvaria.schoolzoneint.R;

public class FragmentExamMarksViewBindingImpl extends FragmentExamMarksViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers run from 1 to 12 in the order listed; slot 0 is kept for the root
        // LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBtnExamMarks, 1);
        sViewsWithIds.put(R.id.spExamCategory, 2);
        sViewsWithIds.put(R.id.spClassSec, 3);
        sViewsWithIds.put(R.id.spSubject, 4);
        sViewsWithIds.put(R.id.eTStsearch, 5);
        sViewsWithIds.put(R.id.tvNoMarksLoader, 6);
        sViewsWithIds.put(R.id.lVLoadingContainer, 7);
        sViewsWithIds.put(R.id.pBloading, 8);
        sViewsWithIds.put(R.id.tvLoadingMarksRV, 9);
        sViewsWithIds.put(R.id.rvStMarks, 10);
        sViewsWithIds.put(R.id.btnMarksEdit, 11);
        sViewsWithIds.put(R.id.btnSubmit, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentExamMarksViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots, the root plus the twelve mapped views, so its size must exceed
        // the highest slot, 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentExamMarksViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot of the matching id; for example spExamCategory is slot 2
        // although it is the eighth argument. The three Spinners and three TextViews must each
        // stay paired with their own slot, because the casts would not catch a swap.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.EditText) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[10]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on the root, so the
        // binding can later be found from the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and cleared under the same lock that invalidateAll uses. An
            // invalidation that arrives before this point is consumed by this pass; one that
            // arrives after it leaves the bit set for the next pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
