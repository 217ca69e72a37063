/*
 * Gson maps an announcements reply onto this type: a list of announcements, each with an ID, text,
 * date, up to three image paths, class, teacher, subject and a read marker, plus a Response object
 * with status and reason. The setters of Announcements return the same instance, so an entry can
 * also be built by chaining calls, for example new Announcements().setId("7").setSubject("Math").
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelAnnouncement {

    @SerializedName("Announcements")
    public List<Announcements> announcements;

    @SerializedName("Response")
    public Response response;

    /**
     * Static nested class, so Gson and callers can create entries without an enclosing
     * ModelAnnouncement.
     */
    public static class Announcements {

        @SerializedName("ID")
        public String id;

        @SerializedName("announcement")
        public String announcement;

        @SerializedName("date")
        public String date;

        /**
         * Three fixed image slots; any of them is null when its key is absent from the JSON.
         */
        @SerializedName("image_path1")
        public String imagePath1;

        @SerializedName("image_path2")
        public String imagePath2;

        @SerializedName("image_path3")
        public String imagePath3;

        /**
         * The JSON keys here are capitalised (ClassName, TeacherName) while others are lowercase;
         * each annotation must match the JSON spelling exactly.
         */
        @SerializedName("ClassName")
        public String classname;

        @SerializedName("TeacherName")
        public String teachername;

        @SerializedName("subject")
        public String subject;

        /**
         * The read marker is kept as a string exactly as the JSON sends it; no conversion to a
         * boolean is done here.
         */
        @SerializedName("Read")
        public String read;

        public String getRead() {
            return read;
        }

        /**
         * Returns this so further setters can be chained on the same entry.
         */
        public Announcements setRead(String read) {
            this.read = read;
            return this;
        }

        public String getSubject() {
            return subject;
        }

        public Announcements setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public Announcements setId(String id) {
            this.id = id;
            return this;
        }

        public Announcements setAnnouncement(String announcement) {
            this.announcement = announcement;
            return this;
        }

        public Announcements setDate(String date) {
            this.date = date;
            return this;
        }

        public Announcements setImagePath1(String imagePath1) {
            this.imagePath1 = imagePath1;
            return this;
        }

        public Announcements setImagePath2(String imagePath2) {
            this.imagePath2 = imagePath2;
            return this;
        }

        public Announcements setImagePath3(String imagePath3) {
            this.imagePath3 = imagePath3;
            return this;
        }

        public Announcements setClassname(String classname) {
            this.classname = classname;
            return this;
        }

        public Announcements setTeachername(String teachername) {
            this.teachername = teachername;
            return this;
        }

        public String getId() {
            return id;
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

    }

    /**
     * No getters here: callers read reason and responseval directly, and a missing ResponseVal key
     * leaves 0.
     */
    public static class Response {

        @SerializedName("Reason")
        public String reason;

        @SerializedName("ResponseVal")
        public int responseval;

    }

}
