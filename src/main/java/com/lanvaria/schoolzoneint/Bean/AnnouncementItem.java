/*
 * Holds an announcements reply parsed by Gson and lets it cross Android component boundaries as a
 * Parcelable. The outer Parcel layout is mInnerClass, then a 1 or 0 flag for response followed by
 * its two fields when present, then the announcements list. Each Announcements element writes and
 * reads nine strings in one fixed order. Reading and writing must stay in lockstep, field for
 * field.
 */
package com.lanvaria.schoolzoneint.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills response and announcements. Parcelable support writes and reads mInnerClass, response and announcements.
 */
public class AnnouncementItem implements Parcelable {

@SerializedName("Response")
    public Response response;
@SerializedName("Announcements")
    public List<Announcements> announcements;

// INNER CLASS
    private Announcements mInnerClass;

    public static class Response {

@SerializedName("ResponseVal")
        public int responseval;
@SerializedName("Reason")
        public String reason;

    }

    /**
     * This must read exactly what writeToParcel writes: one nullable Parcelable, resolved with the
     * Announcements class loader, then response and the announcements list.
     */
    public AnnouncementItem(Parcel in) {
        mInnerClass = in.readParcelable(Announcements.class.getClassLoader());
        // A nonzero flag means writeToParcel had a response. With 0, nothing more is read for it
        // and response stays null: an item with no Response key writes 0 and comes back with
        // response null.
        if (in.readInt() != 0) {
            response = new Response();
            response.responseval = in.readInt();
            response.reason = in.readString();
        }
        // Returns null when a null list was written, so a missing Announcements key survives the
        // round trip as null rather than as an empty list.
        announcements = in.createTypedArrayList(Announcements.CREATOR);
    }

    public static final Creator<AnnouncementItem> CREATOR = new Creator<AnnouncementItem>() {
        @Override
        public AnnouncementItem createFromParcel(Parcel in) {
            return new AnnouncementItem(in);
        }

        @Override
        public AnnouncementItem[] newArray(int size) {
            return new AnnouncementItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(mInnerClass, i);
        // The flag lets the reader tell a null response apart from one whose fields are zero and
        // null.
        parcel.writeInt(response != null ? 1 : 0);
        if (response != null) {
            parcel.writeInt(response.responseval);
            parcel.writeString(response.reason);
        }
        parcel.writeTypedList(announcements);
    }

    /**
     * Nested Parcelable for one announcement; its JSON keys map onto nine string fields, and its
     * Parcel form is those same strings in declaration order.
     */
    public static class Announcements implements Parcelable{

        @SerializedName("ID")
        public String id;
        @SerializedName("subject")
        public String subject;
        @SerializedName("announcement")
        public String announcement;
        @SerializedName("date")
        public String date;
        @SerializedName("image_path1")
        public String imagePath1;
        @SerializedName("image_path2")
        public String imagePath2;
        @SerializedName("image_path3")
        public String imagePath3;
        @SerializedName("ClassName")
        public String classname;
        @SerializedName("TeacherName")
        public String teachername;

        /**
         * Lets an empty instance be built without a Parcel.
         */
        public Announcements() {
        }

        /**
         * Reads the strings in exactly the order writeToParcel writes them; swapping two lines
         * would silently exchange their values.
         */
        public Announcements(Parcel in) {
            id = in.readString();
            subject = in.readString();
            announcement = in.readString();
            date = in.readString();
            imagePath1 = in.readString();
            imagePath2 = in.readString();
            imagePath3 = in.readString();
            classname = in.readString();
            teachername = in.readString();
        }

        public static final Creator<Announcements> CREATOR = new Creator<Announcements>() {
            @Override
            public Announcements createFromParcel(Parcel in) {
                return new Announcements(in);
            }

            @Override
            public Announcements[] newArray(int size) {
                return new Announcements[size];
            }
        };

        public String getId() {
            return id;
        }

        /**
         * Returns the subject field, which is filled from the JSON key subject.
         */
        public String getTitle() {
            return subject;
        }

        public String getAnnouncement() {
            return announcement;
        }

        public String getDate() {
            return date;
        }

        public String getImagePath1() {
            return imagePath1;
        }

        public String getImagePath2() {
            return imagePath2;
        }

        public String getImagePath3() {
            return imagePath3;
        }

        public String getClassname() {
            return classname;
        }

        public String getTeachername() {
            return teachername;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The order here must match the Parcel constructor above, one string per field.
            parcel.writeString(id);
            parcel.writeString(subject);
            parcel.writeString(announcement);
            parcel.writeString(date);
            parcel.writeString(imagePath1);
            parcel.writeString(imagePath2);
            parcel.writeString(imagePath3);
            parcel.writeString(classname);
            parcel.writeString(teachername);
        }
    }
}
