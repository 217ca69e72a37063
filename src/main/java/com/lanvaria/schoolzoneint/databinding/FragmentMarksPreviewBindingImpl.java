/*
 * Binds the marks preview fragment layout by placing its root RelativeLayout and six id-bearing
 * views (a header layout, two spinners, a search field, a RecyclerView and an empty-state text)
 * into the fields of FragmentMarksPreviewBinding. The public constructor runs mapBindings over the
 * root view, and the private constructor casts each slot to its view type. A StudentDemo can be
 * given through setVariable or setStudent, but executeBindings only reads and clears the dirty
 * flags. No view content comes from this binding, so the fields keep whatever values other code
 * gives them.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvaria.schoolzoneint.R;

public class FragmentMarksPreviewBindingImpl extends FragmentMarksPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each view id is mapped to its slot in the bindings array; slot 0 is the root, so the ids
        // take slots 1 to 6.
        sViewsWithIds.put(R.id.topHeader, 1);
        sViewsWithIds.put(R.id.spClassSec, 2);
        sViewsWithIds.put(R.id.spSubjectParent, 3);
        sViewsWithIds.put(R.id.eTStsearch, 4);
        sViewsWithIds.put(R.id.rvStMarks, 5);
        sViewsWithIds.put(R.id.txt_no_record_found, 6);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public FragmentMarksPreviewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 sizes the bindings array as one root slot plus the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMarksPreviewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[5]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // The root is kept separately because the base class has no field for it, and its tag is
        // cleared once mapBindings has placed it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with only flag 1, so hasPendingBindings
                // reports true until the next executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock that writers use, so a flag set on another thread is seen
            // here.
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
            // Any other variable id is refused with false; a value of the wrong type fails at this
            // cast with a ClassCastException.
            setStudent((com.lanvaria.schoolzoneint.views.ExamMarkFragment.StudentDemo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable com.lanvaria.schoolzoneint.views.ExamMarkFragment.StudentDemo Student) {
        // Only stores the reference; it sets no dirty flag and requests no rebind, so calling it
        // changes nothing on screen.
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
            // Copying and clearing happen together under the lock, so a flag set between the two
            // steps cannot be lost.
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
