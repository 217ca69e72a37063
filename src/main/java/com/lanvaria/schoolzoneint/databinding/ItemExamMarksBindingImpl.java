/*
 * Fills an item_exam_marks row from a StudentMarksList, showing the student's name, "Roll No: "
 * plus the roll number, the secured marks and the total marks. setStudent stores the student, sets
 * flag 0 and asks for a rebind. invalidateAll sets flag 1. executeBindings redraws when either
 * flag is set. Both flags share one long guarded by synchronized(this), which lets setters run on
 * any thread while the rebind reads and clears the flags at once.
 */
package com.lanvaria.schoolzoneint.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.lanvaria.schoolzoneint.R;

public class ItemExamMarksBindingImpl extends ItemExamMarksBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the three views with ids get fixed slots 5 to 7; the four text views bound by
        // expressions are placed by mapBindings in slots 1 to 4.
        sViewsWithIds.put(R.id.imgStudent, 5);
        sViewsWithIds.put(R.id.tVStGrade, 6);
        sViewsWithIds.put(R.id.btnMarksEdit, 7);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public ItemExamMarksBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 8 gives slot 0 to the root, slots 1 to 4 to the bound text views and slots
        // 5 to 7 to the id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemExamMarksBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            );
        // The root has no base-class field, so it is held here and its tag is cleared once
        // mapBindings has used it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tags on the four bound text views are cleared after placement so they are free for
        // later use.
        this.tVStName.setTag(null);
        this.tVStRollNo.setTag(null);
        this.tvSecuredMarks.setTag(null);
        this.tvTotalMarks.setTag(null);
        // Stores this binding on the root view so that a later bind call on the same view can find
        // it.
        setRootTag(root);
        // Marks everything dirty so the first rebind writes all four texts even before a student
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 1 rather than OR-ing it in, which also drops any pending student
                // flag; the 0x3 mask in executeBindings covers both.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from any setter or invalidateAll until executeBindings clears the flags.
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
            // Variable id 1 is the only one accepted; false tells the caller the id is not known
            // here.
            setStudent((com.lanvaria.schoolzoneint.model.StudentMarksList) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStudent(@Nullable com.lanvaria.schoolzoneint.model.StudentMarksList Student) {
        // The reference is stored before the flag is set, so a rebind that sees the flag also sees
        // the new student.
        this.mStudent = Student;
        synchronized(this) {
            // OR keeps a pending flag 1; for example 0x2 after construction becomes 0x3 here.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 1, the student, to any observers registered on this binding.
        notifyPropertyChanged(1);
        // Schedules executeBindings for a later pass instead of writing the views now.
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
            // Taking a snapshot and clearing under the lock means a setStudent that arrives during
            // the redraw raises a new flag and causes another pass.
            mDirtyFlags = 0;
        }
        java.lang.String studentTotalMarks = null;
        java.lang.String studentMarks = null;
        java.lang.String studentName = null;
        // The field is read once into a local so that all four texts come from the same student
        // even if setStudent runs meanwhile.
        com.lanvaria.schoolzoneint.model.StudentMarksList student = mStudent;
        java.lang.String studentRollNumber = null;
        java.lang.String stringValueOfStudentTotalMarks = null;
        java.lang.String stringValueOfStudentMarks = null;
        java.lang.String stringValueOfStudentRollNumber = null;

        // With a null student all getters are skipped, and Java string concatenation turns the
        // null values into "null" and "Roll No: null"; the name stays null. For example, roll
        // number "12", marks "45" and total "50" give "Roll No: 12", "45" and "50".
        if ((dirtyFlags & 0x3L) != 0) {

                if (student != null) {
                    // read student.totalMarks
                    studentTotalMarks = student.getTotalMarks();
                    // read student.marks
                    studentMarks = student.getMarks();
                    // read student.studentName
                    studentName = student.getStudentName();
                    // read student.rollNumber
                    studentRollNumber = student.getRollNumber();
                }

                    // read ("") + (student.totalMarks)
                    stringValueOfStudentTotalMarks = ("") + (studentTotalMarks);
                    // read ("") + (student.marks)
                    stringValueOfStudentMarks = ("") + (studentMarks);
                    // read ("Roll No: ") + (student.rollNumber)
                    stringValueOfStudentRollNumber = ("Roll No: ") + (studentRollNumber);
        }
        // Both flags lead to the same writes, so a redraw from invalidateAll and a redraw from a
        // new student look the same.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tVStName, studentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tVStRollNo, stringValueOfStudentRollNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSecuredMarks, stringValueOfStudentMarks);
            // The total lands in an EditText, so this rebind replaces any text the user has typed
            // there.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalMarks, stringValueOfStudentTotalMarks);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): student
        flag 1 (0x2L): null
    flag mapping end*/
}
