/*
 * Plain holder for one assignment, filled through setters rather than Gson and passed between
 * Android components as a Parcelable. Its nine string fields, three of them document paths, go
 * into the Parcel in one fixed order. The protected constructor reads them back in that same
 * order.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssignmentItem implements Parcelable {

    private String id;
    private String description;
    private String subjectName;
    private String className;
    private String teacherName;
    private String docPath;
    private String docPath2;
    private String docPath3;
    private String date;

    /**
     * Empty instance for callers that fill in the fields with the setters.
     */
    public AssignmentItem() {
    }

    /**
     * Used by CREATOR; it reads nine strings in the order writeToParcel writes them, so any new
     * field must be added to both at the same position.
     */
    protected AssignmentItem(Parcel in) {
        id = in.readString();
        description = in.readString();
        subjectName = in.readString();
        className = in.readString();
        teacherName = in.readString();
        docPath = in.readString();
        docPath2 = in.readString();
        docPath3 = in.readString();
        date = in.readString();
    }

    public static final Creator<AssignmentItem> CREATOR = new Creator<AssignmentItem>() {
        @Override
        public AssignmentItem createFromParcel(Parcel in) {
            return new AssignmentItem(in);
        }

        @Override
        public AssignmentItem[] newArray(int size) {
            return new AssignmentItem[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    /**
     * The first path lives in the field named docPath, so this setter and its getter carry a 1
     * that the field name lacks.
     */
    public void setDocPath1(String docPath) {
        this.docPath = docPath;
    }

    public String getDocPath1() {
        return docPath;
    }

    public void setDocPath2(String docPath2) {
        this.docPath2 = docPath2;
    }

    public String getDocPath2() {
        return docPath2;
    }

    public void setDocPath3(String docPath3) {
        this.docPath3 = docPath3;
    }

    public String getDocPath3() {
        return docPath3;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(description);
        parcel.writeString(subjectName);
        parcel.writeString(className);
        parcel.writeString(teacherName);
        parcel.writeString(docPath);
        parcel.writeString(docPath2);
        parcel.writeString(docPath3);
        parcel.writeString(date);
    }
}
