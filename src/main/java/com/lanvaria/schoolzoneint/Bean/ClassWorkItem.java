/*
 * Carries one class-work record as twelve string fields, set one by one through setters and read
 * through getters, and passes it between Android components as a Parcelable. writeToParcel writes
 * the fields in declaration order, id through docPath3, and the parcel constructor reads them back
 * in that same order. Because every field is a String, a mismatch would not fail; it would
 * silently move values into neighbouring fields. Here the id is a String and the three document
 * paths are named docPath1 to docPath3.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClassWorkItem implements Parcelable {

        /**
         * All fields start null. A field that is never set is written to the parcel as null and
         * read back as null.
         */
        private String id, subjectName, book, className, chapter, chapterIndex, remarks, teacherName, date,
        docPath1,docPath2,docPath3;

        public ClassWorkItem () {

        }

        /**
         * Public so that callers can rebuild an item directly. It reads in the same order that
         * writeToParcel writes; for example, the ninth string read is date.
         */
        public ClassWorkItem(Parcel in) {
                id           = in.readString();
                subjectName  = in.readString();
                book         = in.readString();
                className    = in.readString();
                chapter      = in.readString();
                chapterIndex = in.readString();
                remarks      = in.readString();
                teacherName  = in.readString();
                date         = in.readString();
                docPath1     = in.readString();
                docPath2     = in.readString();
                docPath3     = in.readString();
        }

        public void setId(String id) {
                this.id = id;
        }
        public String getId() {
                return id;
        }
        public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
        }
        public String getSubjectName() {return subjectName;}
        public void setBook(String book) {
                this.book = book;
        }
        public String getBook() {
                return book;
        }
        public void setClassName(String className) {
                this.className = className;
        }
        public String getClassName() {
                return className;
        }
        public void setChapter(String chapter) {
                this.chapter = chapter;
        }
        public String getChapter() {
                return chapter;
        }
        public void setChapterIndex(String chapterIndex) {
                this.chapterIndex = chapterIndex;
        }
        public String getChapterIndex() {
                return chapterIndex;
        }
        public void setRemarks(String remarks) {
                this.remarks = remarks;
        }
        public String getRemarks() {
                return remarks;
        }
        public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
        }
        public String getTeacherName() {
                return teacherName;
        }
        public void setDate(String date) {
                this.date = date;
        }
        public String getDate() {
                return date;
        }
        public void setDocPath1(String docPath1) {
                this.docPath1 = docPath1;
        }
        public String getDocPath1() {
                return docPath1;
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
        // Method to recreate a ClassWorkItem from parcel
        public static final Creator<ClassWorkItem> CREATOR = new Creator<ClassWorkItem>() {

                // Parcel finds this static field by name when rebuilding the item.
                public ClassWorkItem createFromParcel(Parcel in) {
                        return new ClassWorkItem(in);
                }

                public ClassWorkItem[] newArray(int size) {
                        return new ClassWorkItem[size];
                }
        };


        // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
        public int describeContents() {
                return 0;
        }

        // Method to write the Item's properties into the Parcel
        public void writeToParcel(Parcel dest, int flags) {

                // Keep this order in step with the parcel constructor. A new field has to be
                // appended to both.
                dest.writeString(id);
                dest.writeString(subjectName);
                dest.writeString(book);
                dest.writeString(className);
                dest.writeString(chapter);
                dest.writeString(chapterIndex);
                dest.writeString(remarks);
                dest.writeString(teacherName);
                dest.writeString(date);
                dest.writeString(docPath1);
                dest.writeString(docPath2);
                dest.writeString(docPath3);

        }
}
