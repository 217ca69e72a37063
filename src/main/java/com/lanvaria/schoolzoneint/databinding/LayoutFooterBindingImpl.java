/*
 * Maps the footer layout onto LayoutFooterBinding, with the root container and two id-mapped text
 * views. The root is passed straight into the base class as the container field instead of being
 * held in a separate field. A student can be stored through setVariable or setStudent, but neither
 * sets a dirty flag. executeBindings only clears the flags, so the footer texts are left to
 * whatever code reaches the public fields.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvaria.schoolzoneint.R;

public class LayoutFooterBindingImpl extends LayoutFooterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The two text views take slots 1 and 2; slot 0 is the root container.
        sViewsWithIds.put(R.id.maxMarksLabelValue, 1);
        sViewsWithIds.put(R.id.tvSecuredMarksValue, 2);
    }

    public LayoutFooterBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 3 sizes the array for the root and the two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutFooterBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root view itself, so the container field and the root are the same
        // object.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's placement tag, which mapBindings has finished using.
        this.lHContaineTotal.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is the only place that raises a flag, so the one pending redraw comes from
                // construction or an explicit invalidateAll.
                mDirtyFlags = 0x2L;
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
        // 1 is the variable id of "student"
        if (1 == variableId) {
            // Only variable id 1 is accepted; any other id returns false and leaves the student
            // unchanged.
            setStudent((com.lanvaria.schoolzoneint.model.StudentMarksList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable com.lanvaria.schoolzoneint.model.StudentMarksList Student) {
        // Stores the reference without a flag or a rebind request, so the screen does not change.
        this.mStudent = Student;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken under the lock, but no view depends on it, so a redraw only
            // resets the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): null
    flag mapping end*/
}
