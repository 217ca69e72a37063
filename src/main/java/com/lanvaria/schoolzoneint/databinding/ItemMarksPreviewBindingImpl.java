/*
 * Fills an item_marks_preview row from a StudentMarksList, writing only the name and the bare roll
 * number. The photo and secured-marks views are placed by id but get no data from here. setStudent
 * raises flag 0 and invalidateAll raises flag 1. executeBindings takes a locked snapshot of the
 * flags and redraws when either bit is set. Field locking and the order of steps match the other
 * row bindings in this package.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvaria.schoolzoneint.R;

public class ItemMarksPreviewBindingImpl extends ItemMarksPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These two views carry ids and take slots 3 and 4; the name and roll-number views bound
        // by expressions fill slots 1 and 2.
        sViewsWithIds.put(R.id.imgStudent, 3);
        sViewsWithIds.put(R.id.tvSecuredMarks, 4);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public ItemMarksPreviewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 5 covers the root plus four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMarksPreviewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here fixes which view each base-class field gets: photo 3, name 1, roll
        // number 2, secured marks 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two bound text views have their placement tags cleared; the id-mapped views
        // were found by id and keep their tags.
        this.tVStName.setTag(null);
        this.tVStRollNo.setTag(null);
        setRootTag(root);
        // Forces the first rebind, so the name and roll-number views are written once even if no
        // student is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 alone; any student flag still pending is covered anyway because the
                // redraw checks both bits.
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
            setStudent((com.lanvaria.schoolzoneint.model.StudentMarksList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable com.lanvaria.schoolzoneint.model.StudentMarksList Student) {
        // Stores the new student first so that the rebind triggered below reads it.
        this.mStudent = Student;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property id 1, the student, to observers before the rebind is scheduled.
        notifyPropertyChanged(1);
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
            // Clearing under the lock ensures a setStudent arriving after this point triggers a
            // fresh pass.
            mDirtyFlags = 0;
        }
        java.lang.String studentRollNumber = null;
        java.lang.String studentName = null;
        com.lanvaria.schoolzoneint.model.StudentMarksList student = mStudent;
        java.lang.String stringValueOfStudentRollNumber = null;

        // With a null student the name stays null and the roll number becomes "null" through
        // string concatenation; roll number "7" shows as "7" with no prefix.
        if ((dirtyFlags & 0x3L) != 0) {

                if (student != null) {
                    // read student.studentName
                    studentName = student.getStudentName();
                    // read student.rollNumber
                    studentRollNumber = student.getRollNumber();
                }

                    // read ("") + (student.rollNumber)
                    stringValueOfStudentRollNumber = ("") + (studentRollNumber);
        }
        // Either flag leads to the same two writes; the photo and secured-marks views are left as
        // they are.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tVStName, studentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tVStRollNo, stringValueOfStudentRollNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): null
    flag mapping end*/
}
