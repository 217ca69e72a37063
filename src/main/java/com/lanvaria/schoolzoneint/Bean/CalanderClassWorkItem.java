/*
 * Holds a Gson-parsed class-work payload: a list of Classworks entries and a Response with a
 * numeric value and a reason, both filled from the JSON keys named in the @SerializedName
 * annotations. Each Classworks entry is Parcelable and writes its id and then fourteen strings in
 * one fixed order, which its parcel constructor reads back in that same order. The outer item is
 * also Parcelable, but its parcel form carries only the private mInnerClass entry. The Classworks
 * list and response are not written, so an item rebuilt from a parcel has both null.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalanderClassWorkItem implements Parcelable {
        /**
         * Only the parcel constructor assigns it, so an instance built any other way holds null
         * here and writeToParcel writes a null parcelable.
         */
        private Classworks mInnerClass;

        @SerializedName("ClassWorks")
        public List<Classworks> Classworks;

        @SerializedName("Response")
        public Response response;
        /**
         * Reads back only the one entry that writeToParcel wrote. The class loader lets Parcel
         * find the Classworks CREATOR, and a written null comes back as null.
         */
        protected CalanderClassWorkItem(Parcel in) {
                mInnerClass = in.readParcelable(Classworks.class.getClassLoader());
        }

        public List<Classworks> getClassworks() { return Classworks; }
        public Response getResponse() { return response; }

        /**
         * One class-work record. Its public no-argument constructor lets Gson create the entry
         * before filling fields, so the unRead initializer still applies when the JSON has no
         * Un_Read key.
         */
        public static class Classworks implements Parcelable{
        @SerializedName("id")
        public int id;
        @SerializedName("Academic_year")
        public String academicYear;
        @SerializedName("Subject_name")
        public String subjectName;
        @SerializedName("Book")
        public String book;
        @SerializedName("Class_name")
        public String className;
        @SerializedName("Chapter_Name")
        public String chapterName;
        @SerializedName("Chapter_index")
        public String chapterIndex;
        @SerializedName("Completion_date")
        public String completionDate;
        @SerializedName("Remarks")
        public String remarks;
        @SerializedName("TeacherName")
        public String teachername;
        @SerializedName("Doc_path")
        public String docPath;
        @SerializedName("Doc_path2")
        public String docPath2;
        @SerializedName("Doc_path3")
        public String docPath3;
        @SerializedName("Date")
        public String date;
        @SerializedName("Status")
        public String status;

        public Classworks() {
        }

        public boolean isUnRead() {
                return unRead;
        }

        /**
         * Returns this entry so calls can be chained, for example setUnRead(false).getId().
         */
        public CalanderClassWorkItem.Classworks setUnRead(boolean unRead) {
                this.unRead = unRead;
                return this;
        }

        /**
         * Starts true for every new instance, including ones built by the parcel constructor,
         * because field initializers run first. It is not written to the parcel, so an entry set
         * to false comes back unread after a round trip.
         */
        @SerializedName("Un_Read")
        public boolean unRead = true;
                // Constructor to convert/read from parcel
                protected Classworks(Parcel in) {
                        // The read order must match writeToParcel exactly. chapterName comes last
                        // here although it is declared before chapterIndex; reading in declaration
                        // order would shift every later string into the wrong field.
                        id = in.readInt();
                        academicYear = in.readString();
                        subjectName = in.readString();
                        book = in.readString();
                        className = in.readString();
                        chapterIndex = in.readString();
                        completionDate = in.readString();
                        remarks = in.readString();
                        teachername = in.readString();
                        docPath = in.readString();
                        docPath2 = in.readString();
                        docPath3 = in.readString();
                        date = in.readString();
                        status = in.readString();
                        chapterName = in.readString();
                }

                /**
                 * Parcel looks up this static field by name to rebuild entries, for example
                 * through readParcelable.
                 */
                public static final Creator<Classworks> CREATOR = new Creator<Classworks>() {
                        @Override
                        public Classworks createFromParcel(Parcel in) {
                                return new Classworks(in);
                        }

                        @Override
                        public Classworks[] newArray(int size) {
                                return new Classworks[size];
                        }
                };

                public String getChapterName() {
                        return chapterName;
                }

                public int getId() {
                        return id;
                }

                public String getAcademicYear() {
                        return academicYear;
                }

                public String getSubjectName() {
                        return subjectName;
                }

                public String getBook() {
                        return book;
                }

                public String getClassName() {
                        return className;
                }

                public String getChapterIndex() {
                        return chapterIndex;
                }

                public String getCompletionDate() {
                        return completionDate;
                }

                public String getRemarks() {
                        return remarks;
                }

                public String getTeachername() {
                        return teachername;
                }

                public String getDocPath() {
                        return docPath;
                }

                public String getDocPath2() {
                        return docPath2;
                }

                public String getDocPath3() {
                        return docPath3;
                }

                public String getDate() {
                        return date;
                }

                public String getStatus() {
                        return status;
                }

                // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
                public int describeContents() {
                        return 0;
                }

                // Method to write the Item's properties into the Parcel
                public void writeToParcel(Parcel dest, int flags) {
                        // Writes the id as an int, then the strings in the order the parcel
                        // constructor reads them. A new field has to be appended in both places.
                        dest.writeInt(id);
                        dest.writeString(academicYear);
                        dest.writeString(subjectName);
                        dest.writeString(book);
                        dest.writeString(className);
                        dest.writeString(chapterIndex);
                        dest.writeString(completionDate);
                        dest.writeString(remarks);
                        dest.writeString(teachername);
                        dest.writeString(docPath);
                        dest.writeString(docPath2);
                        dest.writeString(docPath3);
                        dest.writeString(date);
                        dest.writeString(status);
                        dest.writeString(chapterName);
                }
        }

        /**
         * A non-static inner class, so each Response instance is tied to an enclosing
         * CalanderClassWorkItem.
         */
        public class Response {
        @SerializedName("ResponseVal")
        public int responseval;
        @SerializedName("Reason")
        public String reason;

        public int getResponseval(){
            return responseval;
        }
        public String getReason(){return reason;}
        }



        // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
        public int describeContents() {
                return 0;
        }

        // Method to write the Item's properties into the Parcel
        public void writeToParcel(Parcel dest, int flags) {
                // Only mInnerClass goes into the parcel. Classworks and response are left out, so
                // a reader gets neither back after a round trip.
                dest.writeParcelable(mInnerClass, flags);
        }

        // Method to recreate a CalanderClassWorkItem from parcel
        public static final Creator<CalanderClassWorkItem> CREATOR = new Creator<CalanderClassWorkItem>() {

                // Parcel calls this to rebuild an item from the bytes that writeToParcel produced.
                public CalanderClassWorkItem createFromParcel(Parcel in) {
                        return new CalanderClassWorkItem(in);
                }

                public CalanderClassWorkItem[] newArray(int size) {
                        return new CalanderClassWorkItem[size];
                }
        };
}
