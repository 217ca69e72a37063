/*
 * Binds one mark sheet row to a StudentMarksList. setStudent stores the item and sets dirty bit
 * 0x1, while invalidateAll sets bit 0x2. When either bit is set, executeBindings copies the
 * subject name into mboundView1 and the max marks, as text, into tvSecuredMarks. The TextView in
 * slot 1 is not in the id map, so it is kept privately as mboundView1 rather than exposed as a
 * field.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvaria.schoolzoneint.R;

public class RowItemResultBindingImpl extends RowItemResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots start at 2 because slot 1 is taken by mboundView1, which is not in this id map.
        sViewsWithIds.put(R.id.tvSecuredMarks, 2);
        sViewsWithIds.put(R.id.tvTotalMarks, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public RowItemResultBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private RowItemResultBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full invalidation; it differs from setStudent's 0x1, but
                // both fall inside the 0x3 mask that executeBindings tests.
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
        // Only the student id is accepted; any other id returns false, so the caller knows the
        // value was not taken.
        if (com.lanvaria.schoolzoneint.BR.student == variableId) {
            setStudent((com.lanvaria.schoolzoneint.model.StudentMarksList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable com.lanvaria.schoolzoneint.model.StudentMarksList Student) {
        this.mStudent = Student;
        synchronized(this) {
            // ORed so that a pending invalidateAll bit is kept, and written under the same lock
            // that executeBindings takes to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners are told about the new student before the rebind is scheduled.
        notifyPropertyChanged(com.lanvaria.schoolzoneint.BR.student);
        super.requestRebind();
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
            mDirtyFlags = 0;
        }
        java.lang.String studentSubjectName = null;
        java.lang.String stringValueOfStudentMaxMarks = null;
        com.lanvaria.schoolzoneint.model.StudentMarksList student = mStudent;

        // Both bits lead to the same work, so either a new student or a full invalidation
        // recomputes both strings.
        if ((dirtyFlags & 0x3L) != 0) {
                // read student.subjectName and ("") + (student.maxMarks)
                if (student != null) {
                    studentSubjectName = student.getSubjectName();
                    // Concatenating with an empty string turns the number into text: a maxMarks of
                    // 80 becomes "80", and that text goes to tvSecuredMarks.
                    stringValueOfStudentMaxMarks = ("") + (student.getMaxMarks());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null student both strings stay null, so both TextViews are given null text
            // and show nothing.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, studentSubjectName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecuredMarks, stringValueOfStudentMaxMarks);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
