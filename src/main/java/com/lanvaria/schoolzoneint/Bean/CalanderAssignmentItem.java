/*
 * Holds a calendar assignments reply parsed by Gson and also implements Parcelable. The outer
 * object's Parcel form carries just mInnerClass, so response and assignments are neither written
 * to nor read from the Parcel. Each nested Assignments element does round-trip fully: an int id
 * followed by eight strings in one fixed order shared by its constructor and writeToParcel.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalanderAssignmentItem implements Parcelable {

@SerializedName("Response")
    public Response response;
@SerializedName("Assignments")
    public List<Assignments> assignments;

    // INNER CLASS
    private Assignments mInnerClass;

    /**
     * Reads only the nullable Parcelable that writeToParcel writes, so response and assignments
     * stay null on an instance built this way.
     */
    protected CalanderAssignmentItem(Parcel in) {
        mInnerClass = in.readParcelable(CalanderClassWorkItem.Classworks.class.getClassLoader());
    }

    public static final Creator<CalanderAssignmentItem> CREATOR = new Creator<CalanderAssignmentItem>() {
        @Override
        public CalanderAssignmentItem createFromParcel(Parcel in) {
            return new CalanderAssignmentItem(in);
        }

        @Override
        public CalanderAssignmentItem[] newArray(int size) {
            return new CalanderAssignmentItem[size];
        }
    };

    /**
     * Returns the Gson-filled list itself, not a copy, so edits made through it change this item.
     */
    public List<Assignments> getAssignments() {
        return assignments;
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mInnerClass, i);
    }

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

    /**
     * One assignment with an int id and eight strings, three of them document paths; Gson fills it
     * from keys such as Doc_path and Subject_name.
     */
    public static class Assignments implements Parcelable{
@SerializedName("id")
        public int id;
@SerializedName("Doc_path")
        public String docPath;
@SerializedName("Doc_path2")
        public String docPath2;
@SerializedName("Doc_path3")
        public String docPath3;
@SerializedName("Description")
        public String description;
@SerializedName("Subject_name")
        public String subjectName;
@SerializedName("Class_name")
        public String className;
@SerializedName("TeacherName")
        public String teachername;
@SerializedName("Date")
        public String date;

        /**
         * Empty constructor, so an instance can be made without a Parcel.
         */
        public Assignments() {
        }

        /**
         * Reads id as an int first, then eight strings in writeToParcel's order. That order
         * differs from the order the fields are declared in, so check it against writeToParcel,
         * not the field list.
         */
        public Assignments(Parcel in) {
            id = in.readInt();
            description = in.readString();
            subjectName = in.readString();
            className = in.readString();
            teachername = in.readString();
            docPath = in.readString();
            docPath2 = in.readString();
            docPath3 = in.readString();
            date = in.readString();
        }

        public static final Creator<Assignments> CREATOR = new Creator<Assignments>() {
            @Override
            public Assignments createFromParcel(Parcel in) {
                return new Assignments(in);
            }

            @Override
            public Assignments[] newArray(int size) {
                return new Assignments[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public String getClassName() {
            return className;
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


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The id goes first as an int: an id of 12 is written by writeInt here and read back
            // by readInt before description.
            parcel.writeInt(id);
            parcel.writeString(description);
            parcel.writeString(subjectName);
            parcel.writeString(className);
            parcel.writeString(teachername);
            parcel.writeString(docPath);
            parcel.writeString(docPath2);
            parcel.writeString(docPath3);
            parcel.writeString(date);

        }
    }
}
