/*
 * Lists students for entering exam results and shows each one's marks, percentage or grade,
 * depending on the exam type. update stamps every student with the exam settings and fills two
 * lists with the same objects: stListTemp keeps the full set, while stList holds the rows shown
 * and can be narrowed by searchUpdate. As the user types in a row's marks field, its watcher
 * writes the pending value into both lists, recomputes the label and reports changed marks through
 * OnValueChanged. updateVisible toggles editability across the full set.
 */
package com.lanvaria.schoolzoneint.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.databinding.ItemExamMarksBinding;
import com.lanvaria.schoolzoneint.model.ExamList;
import com.lanvaria.schoolzoneint.model.GradeList;
import com.lanvaria.schoolzoneint.model.StudentMarksList;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdapExamMarks extends RecyclerView.Adapter<AdapExamMarks.ViewHolder> {
    private long startTime = System.currentTimeMillis();
    private long endTime = System.currentTimeMillis();
    ArrayList<StudentMarksList> stList = new ArrayList<>();
    ArrayList<StudentMarksList> stListTemp = new ArrayList<>();
    /**
     * Receives a student each time the typed marks differ from its stored marks; the watcher calls
     * it without a null check, so it must be non-null.
     */
    private OnValueChanged mListener;

    public AdapExamMarks(OnValueChanged listener) {
        mListener = listener;
    }

    public interface OnValueChanged {
        void onMarksEnter(StudentMarksList studentMarks);
    }

    /**
     * Clears both lists before refilling, so the previous student set is dropped. The settings are
     * applied to each student object in place, and a student with a non-empty marks string is
     * flagged as already having marks.
     */
    public void update(ArrayList<StudentMarksList> studentList, String totalMarks, String examType, boolean IsEditable, ExamList examForSelected, List<GradeList> gradeForSelected) {
        Log.d("VOLLEY", "examTypeSelected: " + examType);
        stList.clear();
        stListTemp.clear();
        for (StudentMarksList student : studentList) {
            student.setTotalMarks(totalMarks);
            student.setExamType(examType);
            student.setEditable(IsEditable);
            student.setExamForSelected(examForSelected);
            student.setGradeForSelected(gradeForSelected);
            if (!TextUtils.isEmpty(student.getMarks())) {
                student.setAlreadyHasMarks(true);
            }
            stListTemp.add(student);
            stList.add(student);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the editable flag on every student of the full list and refreshes all rows; in
     * onBindViewHolder the flag decides whether the marks field is enabled.
     */
    public void updateVisible(boolean isShowMarks) {
        int index = 0;
        for (StudentMarksList student : stListTemp) {
            student.setEditable(isShowMarks);
            stListTemp.set(index, student);
            int shownIndex = stList.indexOf(student);
            if (shownIndex >= 0) {
                stList.set(shownIndex, student);
            }
            index++;
        }
        notifyDataSetChanged();
    }

    /**
     * Shows only the given students and leaves stListTemp untouched, so updateVisible and
     * getStListTemp still cover the full set.
     */
    public void searchUpdate(ArrayList<StudentMarksList> searchedList) {
        stList.clear();
        for (StudentMarksList student : searchedList) {
            stList.add(student);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemExamMarksBinding dataBinding = ItemExamMarksBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(dataBinding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // a recycled row still carries the watcher of the student it showed before
        if (holder.marksWatcher != null) {
            holder.dataBinding.tvSecuredMarks.removeTextChangedListener(holder.marksWatcher);
        }

        final StudentMarksList studentMarksList = stList.get(position);

        // The shown student is looked up in the full list with indexOf; with no match both
        // references are the same object, so the watcher's two writes land on one student.
        int tempIndex = stListTemp.indexOf(studentMarksList);
        final StudentMarksList studentMarksListTemp = tempIndex >= 0 ? stListTemp.get(tempIndex) : studentMarksList;

        holder.dataBinding.setStudent(studentMarksList);

        holder.dataBinding.tVStGrade.setTextColor(Color.BLUE);
        holder.dataBinding.tVStGrade.setVisibility(View.VISIBLE);
        //setting marks/percentage/grade
        if (studentMarksList.getExamType().equalsIgnoreCase("Grade")) {

            // A Grade exam shows the grade already stored on the student; a grade is derived from
            // marks only while typing.
            holder.dataBinding.tVStGrade.setText("Grade: " + studentMarksList.getGrade());

        } else if (studentMarksList.getExamType().equalsIgnoreCase("Percentage")) {
            // getInPercentage reads newSecuredMarks, so the stored marks are placed there briefly
            // and then restored. For example, 45 of max 60 gives 75. Empty marks show 0.
            int per = 0;
            if (!TextUtils.isEmpty(studentMarksList.getMarks())) {
                String pendingMarks = studentMarksList.getNewSecuredMarks();
                studentMarksList.setNewSecuredMarks(studentMarksList.getMarks());
                per = getInPercentage(studentMarksList);
                studentMarksList.setNewSecuredMarks(pendingMarks);
            }
            // Stored back on the student for the binding; for example, 2 marks of max 3 gives
            // 66.66, which is truncated to 66.
            studentMarksList.setPercentage("" + per);
            holder.dataBinding.tVStGrade.setText("Percentage: " + studentMarksList.getPercentage());
        } else if (studentMarksList.getExamType().equalsIgnoreCase("Marks")) {
            holder.dataBinding.tVStGrade.setText("Marks: " + studentMarksList.getMarks());
        }

        if (TextUtils.isEmpty(studentMarksList.getRollNumber())) {
            holder.dataBinding.tVStRollNo.setVisibility(View.GONE);
        } else {
            holder.dataBinding.tVStRollNo.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(studentMarksList.getMarks())) {
            // A student without stored marks gets an enabled field and one with marks a disabled
            // field, but the editable flag below re-enables it in either case.
            holder.dataBinding.tvSecuredMarks.setEnabled(true);
        } else {
            holder.dataBinding.tvSecuredMarks.setEnabled(false);
        }
        if (studentMarksList.isEditable()) {
            holder.dataBinding.tvSecuredMarks.setEnabled(true);
            Log.d("VOLLEY", studentMarksList.getExamType());
        }

        // Loads the profile image without reading or writing Picasso's memory cache, showing the
        // male icon while it loads and on error.
        Picasso.with(holder.dataBinding.getRoot().getContext()).load(studentMarksList.getProfileImage()).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon).placeholder(R.drawable.male_icon).into(holder.dataBinding.imgStudent);

        // The watcher captures this bind's student and its full-list match; storing it on the
        // holder lets the next bind detach it, or typing into a recycled row would also update the
        // earlier student.
        holder.marksWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                final String typedMarks = s.toString().trim();
                // Empty, non-digit or out-of-int-range input drops the pending marks in both lists.
                if (typedMarks.length() == 0 || !TextUtils.isDigitsOnly(typedMarks) || !fitsInt(typedMarks)) {
                    // This branch also takes "99999999999": it passes isDigitsOnly, but fitsInt
                    // rejects it, so the parseInt calls below cannot throw.
                    holder.dataBinding.tVStGrade.setText("");
                    studentMarksList.setNewSecuredMarks("");
                    studentMarksListTemp.setNewSecuredMarks("");
                    return;
                }

                // A zero only clears the label, and the previous pending marks stay.
                if (Integer.parseInt(typedMarks) == 0) {
                    holder.dataBinding.tVStGrade.setText("");
                    return;
                }

                // Written to both entries so that stListTemp still holds the typed marks after a
                // search has narrowed stList.
                studentMarksList.setNewSecuredMarks("" + typedMarks);
                studentMarksListTemp.setNewSecuredMarks("" + typedMarks);
                if (studentMarksList.getExamType().equalsIgnoreCase("Grade")) {
                    String grade = getInGrade(studentMarksList);
                    if (TextUtils.isEmpty(grade)) {
                        grade = "";
                    }

                    holder.dataBinding.tVStGrade.setText("Grade: " + grade);
                } else if (studentMarksList.getExamType().equalsIgnoreCase("Percentage")) {
                    int per = getInPercentage(studentMarksList);
                    holder.dataBinding.tVStGrade.setText("Percentage: " + per);
                } else if (studentMarksList.getExamType().equalsIgnoreCase("Marks")) {
                    holder.dataBinding.tVStGrade.setText("Marks: " + typedMarks);

                }

                // The listener fires only when the typed value differs, ignoring case, from the
                // stored marks; retyping the stored value sends nothing.
                if (!studentMarksList.getMarks().equalsIgnoreCase(studentMarksList.getNewSecuredMarks())) {
                    mListener.onMarksEnter(studentMarksList);
                    Log.d("VOLLEY", "Marks: " + studentMarksList.getMarks());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable arg0) {
            }
        };
        holder.dataBinding.tvSecuredMarks.addTextChangedListener(holder.marksWatcher);
    }

    /**
     * Returns the grade of the first range whose inclusive start and end contain the pending
     * marks, skipping null entries. For example, with ranges 0–40 "C" and 41–60 "B", 41 gives "B"
     * and 75 gives "Unknown". Range bounds must be integer strings, or parseInt throws.
     */
    private String getInGrade(StudentMarksList studentMarksList) {
        List<GradeList> gradeListList = studentMarksList.getGradeForSelected();
        int secMarks = Integer.parseInt(studentMarksList.getNewSecuredMarks());
        int startMark;
        int endMark;
        for (GradeList gradeList : gradeListList) {
            if (gradeList == null) continue;
            startMark = Integer.parseInt(gradeList.getStartMark());
            endMark = Integer.parseInt(gradeList.getEndMark());
            if (secMarks >= startMark && secMarks <= endMark) {
                return gradeList.getGrade();
            }
        }
        return "Unknown";
    }

    /**
     * True only when digits parses as an int, so any value above 2147483647 returns false.
     */
    private static boolean fitsInt(String digits) {
        try {
            Integer.parseInt(digits);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Divides the pending marks by the selected exam's max marks in double arithmetic, scales by
     * 100 and truncates toward zero; marks above max give more than 100.
     */
    private int getInPercentage(StudentMarksList studentMarksList) {

        int maxMark = Integer.parseInt(studentMarksList.getExamForSelected().getMaxMarks());

        int securedMark = Integer.parseInt(studentMarksList.getNewSecuredMarks());


        int per = (int) ((((double) securedMark) / maxMark) * 100);
        Log.d("VOLLEY", maxMark + "max:sec" + securedMark + " =" + per);

        return per;
    }

    @Override
    public int getItemCount() {
        return stList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ItemExamMarksBinding dataBinding;
        TextWatcher marksWatcher;

        public ViewHolder(ItemExamMarksBinding dataBinding) {
            super(dataBinding.getRoot());
            this.dataBinding = dataBinding;
        }
    }

    /**
     * Returns the adapter's own full list rather than a copy, so callers see the pending marks the
     * watchers wrote.
     */
    public ArrayList<StudentMarksList> getStListTemp() {
        return stListTemp;
    }

}
