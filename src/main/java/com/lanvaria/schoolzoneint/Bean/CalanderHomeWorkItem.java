/*
 * Holds a Gson-parsed home-work payload (a list of Homeworks entries plus a Response with a
 * numeric value and a reason) and passes it between Android components as a Parcelable.
 * writeToParcel and the parcel constructor share one layout: the private mInnerClass entry, then
 * the homeworks list as a typed list, then an int flag followed by the response fields when a
 * response exists. Each Homeworks entry parcels its id and fourteen strings in a fixed order. Both
 * sides must change together, or every value after the change lands in the wrong field.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalanderHomeWorkItem implements Parcelable {

        @SerializedName("HomeWorks")
        public List<Homeworks> homeworks;

        @SerializedName("Response")
        public Response response;
        /**
         * Only the parcel constructor sets it. Otherwise it is null and is written to the parcel
         * as null.
         */
        private Homeworks mInnerClass;
        /**
         * Reads back the nested Homeworks, the homeworks list and the response written by
         * writeToParcel. The class loader lets Parcel find its CREATOR, and a written null comes
         * back null.
         */
        protected CalanderHomeWorkItem(Parcel in) {
                mInnerClass = in.readParcelable(Homeworks.class.getClassLoader());
                // Rebuilds each entry through Homeworks.CREATOR. A list written as null comes back
                // as null, not as an empty list.
                homeworks = in.createTypedArrayList(Homeworks.CREATOR);
                // Reads the presence flag: 1 means the response value and reason follow, and 0
                // leaves response null. Creating the Response here works because it is an inner
                // class and this constructor supplies the enclosing instance.
                if (in.readInt() != 0) {
                        response = new Response();
                        response.responseval = in.readInt();
                        response.reason = in.readString();
                }
        }

        public List<Homeworks> getHomeworks() { return homeworks; }
        public Response getResponse() { return response; }


        /**
         * One home-work record as parsed from JSON. Unlike the class-work entry, it has no read
         * flag.
         */
        public static class Homeworks implements Parcelable {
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
                @SerializedName("Chapter_index")
                public String chapterIndex;
                @SerializedName("Chapter_Name")
                public String chapterName;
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

                public String getChapterName() {
                        return chapterName;
                }

                // Constructor to convert/read from parcel
                protected Homeworks(Parcel in) {
                        // Reads in the same order that writeToParcel writes, and chapterName is
                        // read last. For example, moving the chapterName read to just after
                        // chapterIndex on this side alone would put the completion date into
                        // chapterName.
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
                 * Parcel finds this static field by name; createTypedArrayList in the outer parcel
                 * constructor uses it for each entry.
                 */
                public static final Creator<Homeworks> CREATOR = new Creator<Homeworks>() {
                        @Override
                        public Homeworks createFromParcel(Parcel in) {
                                return new Homeworks(in);
                        }

                        @Override
                        public Homeworks[] newArray(int size) {
                                return new Homeworks[size];
                        }
                };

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

                /**
                 * A no-argument constructor, which Gson can use to create entries before it sets
                 * fields from JSON.
                 */
                public Homeworks() {
                }

                // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
                public int describeContents() {
                        return 0;
                }

                // Method to write the Item's properties into the Parcel
                public void writeToParcel(Parcel dest, int flags) {
                        // Writes the id first, then the strings in the order the parcel
                        // constructor reads them.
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
         * A non-static inner class, so creating one needs an enclosing CalanderHomeWorkItem, as
         * the parcel constructor provides.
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
                // Writes mInnerClass, the homeworks list and the response, in the order the
                // parcel constructor reads them.
                dest.writeParcelable(mInnerClass, flags);
                // writeTypedList calls each entry's writeToParcel and also accepts a null list,
                // which the reader gets back as null.
                dest.writeTypedList(homeworks);
                // The 1 or 0 flag tells the reader whether response fields follow. Without it, a
                // null response could not be told apart on reading.
                if (response != null) {
                        dest.writeInt(1);
                        dest.writeInt(response.responseval);
                        dest.writeString(response.reason);
                } else {
                        dest.writeInt(0);
                }
        }

        // Method to recreate a CalanderHomeWorkItem from parcel
        public static final Creator<CalanderHomeWorkItem> CREATOR = new Creator<CalanderHomeWorkItem>() {

                // Parcel calls this to rebuild the item from the layout that writeToParcel wrote.
                public CalanderHomeWorkItem createFromParcel(Parcel in) {
                        return new CalanderHomeWorkItem(in);
                }

                public CalanderHomeWorkItem[] newArray(int size) {
                        return new CalanderHomeWorkItem[size];
                }
        };
}
