package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the "Remarks" list and "Response" block. No getters exist for them, so callers
 * read the public fields, which are null when the key is absent.
 */
public class CalanderRemarkItem implements Parcelable {

    @SerializedName("Remarks")
    public List<Remarks> remarks;

    @SerializedName("Response")
    public Response response;
    /**
     * Only the parcel constructor assigns it. It is written to the parcel ahead of the remarks list and response.
     */
    private Remarks mInnerClass;
    /**
     * Reads back the nested Remarks, the remarks list and the response that writeToParcel wrote.
     * A written null comes back null.
     */
    protected CalanderRemarkItem(Parcel in) {
        mInnerClass = in.readParcelable(Remarks.class.getClassLoader());
        remarks = in.createTypedArrayList(Remarks.CREATOR);
        if (in.readByte() != 0) {
            response = new Response();
            response.responseval = in.readInt();
            response.reason = in.readString();
        }
    }


    /**
     * One remark entry. A missing key leaves id at 0 and the Strings null.
     */
    public static class Remarks implements Parcelable {
        @SerializedName("id")
        public int id;
        @SerializedName("StudentName")
        public String studentname;
        @SerializedName("Class_name")
        public String className;
        @SerializedName("Subject_name")
        public String subjectName;
        @SerializedName("TeacherName")
        public String teachername;
        @SerializedName("Date")
        public String date;
        @SerializedName("Remark")
        public String remark;

        // Constructor to convert/read from parcel
        protected Remarks(Parcel in) {
            // Order must match writeToParcel: id, studentname, className, subjectName,
            // teachername, date, remark.
            id = in.readInt();
            studentname = in.readString();
            className = in.readString();
            subjectName = in.readString();
            teachername = in.readString();
            date = in.readString();
            remark = in.readString();
        }

        public static final Creator<Remarks> CREATOR = new Creator<Remarks>() {
            @Override
            public Remarks createFromParcel(Parcel in) {
                return new Remarks(in);
            }

            @Override
            public Remarks[] newArray(int size) {
                return new Remarks[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getClassName() {
            return className;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getTeachername() {
            return teachername;
        }

        public String getDate() {
            return date;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * No-arg constructor used by Gson.
         */
        public Remarks() {
        }

        // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
        public int describeContents() {
            return 0;
        }

        // Method to write the Item's properties into the Parcel
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as the parcel constructor. writeString accepts null values.
            dest.writeInt(id);
            dest.writeString(studentname);
            dest.writeString(className);
            dest.writeString(subjectName);
            dest.writeString(teachername);
            dest.writeString(date);
            dest.writeString(remark);
        }
    }

    /**
     * Static nested class, so Gson needs no enclosing CalanderRemarkItem to build it.
     */
    public static class Response {
        @SerializedName("ResponseVal")
        public int responseval;
        @SerializedName("Reason")
        public String reason;

        public int getResponseval() {
            return responseval;
        }

        public String getReason() {
            return reason;
        }
    }



    // Method to describe the kinds of special objects contained in this Parcelable's marshaled representation
    public int describeContents() {
        return 0;
    }

    // Method to write the Item's properties into the Parcel
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor: nested Remarks, remarks list, then response.
        dest.writeParcelable(mInnerClass, flags);
        dest.writeTypedList(remarks);
        dest.writeByte((byte) (response != null ? 1 : 0));
        if (response != null) {
            dest.writeInt(response.responseval);
            dest.writeString(response.reason);
        }
    }

    // Method to recreate a CalanderRemarkItem from parcel
    public static final Creator<CalanderRemarkItem> CREATOR = new Creator<CalanderRemarkItem>() {

        public CalanderRemarkItem createFromParcel(Parcel in) {
            return new CalanderRemarkItem(in);
        }

        public CalanderRemarkItem[] newArray(int size) {
            return new CalanderRemarkItem[size];
        }
    };
}
