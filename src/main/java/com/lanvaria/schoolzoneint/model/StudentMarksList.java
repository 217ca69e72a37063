/*
 * Gson fills the twelve keyed fields, and the Parcel constructor and writeToParcel move exactly
 * those twelve strings in one shared order, so the two must always be changed together. After
 * parsing, only the marks, the total and the percentage can be rewritten; the other keyed fields
 * stay as read. The screen-state fields hold the chosen exam, its grade bands, a newly typed mark
 * and two flags, and a copy rebuilt from a Parcel has them null or false.
 */
package com.lanvaria.schoolzoneint.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One student's marks from the "StudentMarksList" reply. It is the "student" variable of the marks
 * layouts and travels in Bundles as a Parcelable (the reply fields only). The fields without a
 * JSON key are set by the marks adapters.
 */
public class StudentMarksList implements Parcelable {

    @SerializedName("examinationMarksId")
    @Expose
    private String examinationMarksId;
    @SerializedName("studentId")
    @Expose
    private String studentId;
    @SerializedName("studentName")
    @Expose
    private String studentName;
    @SerializedName("rollNumber")
    @Expose
    private String rollNumber;
    @SerializedName("profileImage")
    @Expose
    private String profileImage;
    @SerializedName("subjectId")
    @Expose
    private String subjectId;
    @SerializedName("subjectName")
    @Expose
    private String subjectName;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("totalMarks")
    @Expose
    private String totalMarks;
    @SerializedName("maxMarks")
    @Expose
    private String maxMarks;
    @SerializedName("grade")
    @Expose
    private String grade;
    @SerializedName("percentage")
    @Expose
    private String percentage;

    /**
     * Screen state from here on: none of it is written to the Parcel, so a copy passed through a
     * Bundle loses it.
     */
    private String examType;
    private String newSecuredMarks;
    private boolean editable;
    private boolean alreadyHasMarks;
    private ExamList examForSelected;
    private List<GradeList> gradeForSelected;

    /**
     * Reads the strings in the same order writeToParcel writes them; a Parcel holds no field
     * names, so reading out of step would put each value in the wrong field. The six screen-state
     * fields are not read and keep their defaults: null for the texts, the exam and the grade
     * list, false for both flags.
     */
    protected StudentMarksList(Parcel in) {
        examinationMarksId = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        rollNumber = in.readString();
        profileImage = in.readString();
        subjectId = in.readString();
        subjectName = in.readString();
        marks = in.readString();
        totalMarks = in.readString();
        maxMarks = in.readString();
        grade = in.readString();
        percentage = in.readString();
    }

    /**
     * Android uses createFromParcel to rebuild an object from a Bundle, and newArray to size
     * arrays of this type.
     */
    public static final Creator<StudentMarksList> CREATOR = new Creator<StudentMarksList>() {
        @Override
        public StudentMarksList createFromParcel(Parcel in) {
            return new StudentMarksList(in);
        }

        @Override
        public StudentMarksList[] newArray(int size) {
            return new StudentMarksList[size];
        }
    };

    /**
     * 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString gives null back, so a key missing from the reply
     * survives the trip as null; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(examinationMarksId);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(rollNumber);
        dest.writeString(profileImage);
        dest.writeString(subjectId);
        dest.writeString(subjectName);
        dest.writeString(marks);
        dest.writeString(totalMarks);
        dest.writeString(maxMarks);
        dest.writeString(grade);
        dest.writeString(percentage);
    }

    public String getExaminationMarksId() {
        return examinationMarksId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRollNumber() {
        return rollNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getMarks() {
        return marks;
    }

    /**
     * Overwrites the parsed mark, and unlike newSecuredMarks the new value is parcelled.
     */
    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public String getGrade() {
        return grade;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getNewSecuredMarks() {
        return newSecuredMarks;
    }

    /**
     * Kept apart from marks, so the parsed mark stays readable next to the newly typed one.
     */
    public void setNewSecuredMarks(String newSecuredMarks) {
        this.newSecuredMarks = newSecuredMarks;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setAlreadyHasMarks(boolean alreadyHasMarks) {
        this.alreadyHasMarks = alreadyHasMarks;
    }

    public ExamList getExamForSelected() {
        return examForSelected;
    }

    /**
     * Holds the given exam itself, not a copy.
     */
    public void setExamForSelected(ExamList examForSelected) {
        this.examForSelected = examForSelected;
    }

    public List<GradeList> getGradeForSelected() {
        return gradeForSelected;
    }

    /**
     * Holds the given list itself, not a copy, so later changes to that list show through this
     * getter.
     */
    public void setGradeForSelected(List<GradeList> gradeForSelected) {
        this.gradeForSelected = gradeForSelected;
    }

}
