/*
 * Carries one remark between screens by writing its seven strings into a Parcel and reading them
 * back in the same order. The no-argument constructor plus setters builds an item from the list
 * reply. The Parcel constructor, reached through CREATOR, rebuilds it on the receiving side.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One remark the teacher sent, filled from the "Remarks" list by RemarkActivity and handed to
 * RemarkDetailActivity as the "RemarkExtra" parcelable.
 */
public class RemarkItem implements Parcelable {

    private String id;
    private String description;
    private String subjectName;
    private String className;
    private String teacherName;
    private String studentName;
    private String date;

    public RemarkItem() {
    }

    /**
     * A field added to this class must be read here and written in writeToParcel at the same
     * position, or every later field shifts and gets the wrong value.
     */
    protected RemarkItem(Parcel in) {
        // Same order as writeToParcel.
        id = in.readString();
        description = in.readString();
        subjectName = in.readString();
        className = in.readString();
        teacherName = in.readString();
        studentName = in.readString();
        date = in.readString();
    }

    /**
     * Android locates this static field by its exact name CREATOR when it unpacks the
     * "RemarkExtra" extra; renaming or removing it makes unparceling fail.
     */
    public static final Creator<RemarkItem> CREATOR = new Creator<RemarkItem>() {
        @Override
        public RemarkItem createFromParcel(Parcel in) {
            return new RemarkItem(in);
        }

        @Override
        public RemarkItem[] newArray(int size) {
            // Returns an array of nulls of the requested size; the system fills it when it unpacks
            // a list of remarks.
            return new RemarkItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public int describeContents() {
        // Zero because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and readString returns it as null, so fields that were never
        // set survive the round trip as null.
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(subjectName);
        dest.writeString(className);
        dest.writeString(teacherName);
        dest.writeString(studentName);
        dest.writeString(date);
    }
}
