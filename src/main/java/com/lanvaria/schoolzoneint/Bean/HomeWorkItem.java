package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one homework entry, so it can be handed to another screen. Every field is
 * a String.
 */
public class HomeWorkItem implements Parcelable {

    private String chapterIndex;
    private String subjectName;
    private String remarks;
    private String book;
    private String id;
    /**
     * Up to three document paths are kept. Unused ones stay null, and writeString and readString
     * carry null through unchanged.
     */
    private String docPath1;
    private String docPath2;
    private String docPath3;
    private String date;
    private String chapter;
    private String className;
    private String teacherName;
    private String status;
    private String completationDate;

    /**
     * Fields start null here and are filled through the setters.
     */
    public HomeWorkItem() {
    }

    /**
     * Reads the 14 strings in the exact order writeToParcel writes them: id, subjectName, book,
     * className, chapter, chapterIndex, remarks, teacherName, date, docPath1 to docPath3, status,
     * completationDate. This is not the declaration order. Changing either side alone shifts every
     * later value into the wrong field without any error.
     */
    public HomeWorkItem(Parcel in) {
        this.id = in.readString();
        this.subjectName = in.readString();
        this.book = in.readString();
        this.className = in.readString();
        this.chapter = in.readString();
        this.chapterIndex = in.readString();
        this.remarks = in.readString();
        this.teacherName = in.readString();
        this.date = in.readString();
        this.docPath1 = in.readString();
        this.docPath2 = in.readString();
        this.docPath3 = in.readString();
        // status and completationDate come last in both methods. New fields have to be appended
        // after them, in both places.
        this.status = in.readString();
        this.completationDate = in.readString();


    }

    /**
     * @param id for set {@link HomeWorkItem#id} value
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return {@link HomeWorkItem#id} value
     */
    public String getId() {
        return id;
    }

    /**
     * @param subjectName for set {@link HomeWorkItem#subjectName} value
     */
    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * @return {@link HomeWorkItem#subjectName} value
     */
    public String getSubjectName() {
        return subjectName;
    }


    /**
     * @param book for set {@link HomeWorkItem#book} value
     */
    public void setBook(String book) {
        this.book = book;
    }

    /**
     * @return {@link HomeWorkItem#book} value
     */
    public String getBook() {
        return book;
    }


    /**
     * @param className for set {@link HomeWorkItem#className} value
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @return {@link HomeWorkItem#className} value
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param chapter for set {@link HomeWorkItem#chapter} value
     */
    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    /**
     * @return {@link HomeWorkItem#chapter} value
     */
    public String getChapter() {
        return chapter;
    }

    /**
     * @param chapterIndex for set {@link HomeWorkItem#chapterIndex} value
     */
    public void setChapterIndex(String chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /**
     * @return {@link HomeWorkItem#chapterIndex} value
     */
    public String getChapterIndex() {
        return chapterIndex;
    }

    /**
     * @param remarks for set {@link HomeWorkItem#remarks} value
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * @return {@link HomeWorkItem#remarks} value
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * @param teacherName for set {@link HomeWorkItem#teacherName} value
     */
    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * @return {@link HomeWorkItem#teacherName} value
     */
    public String getTeacherName() {
        return teacherName;
    }

    /**
     * @param date for set {@link HomeWorkItem#date} value
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return {@link HomeWorkItem#date} value
     */
    public String getDate() {
        return date;
    }

    /**
     * @param docPath1 for set {@link HomeWorkItem#docPath1} value
     */
    public void setDocPath1(String docPath1) {
        this.docPath1 = docPath1;
    }

    /**
     * @return {@link HomeWorkItem#docPath1} value
     */
    public String getDocPath1() {
        return docPath1;
    }

    /**
     * @param docPath2 for set {@link HomeWorkItem#docPath2} value
     */
    public void setDocPath2(String docPath2) {
        this.docPath2 = docPath2;
    }

    /**
     * @return {@link HomeWorkItem#docPath2} value
     */
    public String getDocPath2() {
        return docPath2;
    }


    /**
     * @param docPath3 for set {@link HomeWorkItem#docPath3} value
     */
    public void setDocPath3(String docPath3) {
        this.docPath3 = docPath3;
    }

    /**
     * @return {@link HomeWorkItem#docPath3} value
     */
    public String getDocPath3() {
        return docPath3;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(subjectName);
        out.writeString(book);
        out.writeString(className);
        out.writeString(chapter);
        out.writeString(chapterIndex);
        out.writeString(remarks);
        out.writeString(teacherName);
        out.writeString(date);
        out.writeString(docPath1);
        out.writeString(docPath2);
        out.writeString(docPath3);
        out.writeString(status);
        out.writeString(completationDate);


    }

    /**
     * Must keep the exact name CREATOR and stay public static final, or Android cannot rebuild
     * items from a parcel.
     */
    public static final Creator<HomeWorkItem> CREATOR = new Creator<HomeWorkItem>() {

        @Override
        public HomeWorkItem[] newArray(int size) {
            return new HomeWorkItem[size];
        }

        @Override
        public HomeWorkItem createFromParcel(Parcel source) {
            return new HomeWorkItem(source);
        }
    };


    /**
     * @param status for set {@link HomeWorkItem#status} value
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return {@link HomeWorkItem#status} value
     */
    public String getStatus() {
        return status;
    }


    /**
     * @param completationDate for set {@link HomeWorkItem#completationDate} value
     */
    public void setCompletationDate(String completationDate) {
        this.completationDate = completationDate;
    }

    /**
     * @return {@link HomeWorkItem#completationDate} value
     */
    public String getCompletationDate() {
        return completationDate;
    }


    @Override
    public int describeContents() {
        // Zero because only strings are written and no file descriptors.
        return 0;
    }
}
