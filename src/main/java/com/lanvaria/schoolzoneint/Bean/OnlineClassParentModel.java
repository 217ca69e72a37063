/*
 * Mirrors OnlineClassModel key for key as a separate type: a status plus a list of classes with
 * string id, class name, subject, teacher, topic, description, start and end times and link. The
 * two types share no code, so a key added to one is not read by the other. Values pass through
 * unchanged, with no parsing of the date strings.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineClassParentModel {

    @SerializedName("Response")
    public Response response;

    @SerializedName("Onlineclass")
    public List<Onlineclass> onlineclass;

    public static class Onlineclass {
        @SerializedName("id")
        public String id;

        @SerializedName("classname")
        public String classname;

        @SerializedName("subject")
        public String subject;

        @SerializedName("teacher")
        public String teacher;

        @SerializedName("topic")
        public String topic;

        @SerializedName("description")
        public String description;

        @SerializedName("startdatetime")
        public String startdatetime;

        @SerializedName("enddatetime")
        public String enddatetime;

        @SerializedName("url")
        public String url;

        public String getId() {
            return this.id;
        }

        public String getClassName() {
            return this.classname;
        }

        public String getSubject() {
            return this.subject;
        }

        public String getTeacher() {
            return this.teacher;
        }

        public String getTopic() {
            return this.topic;
        }

        public String getDescription() {
            return this.description;
        }

        public String getStartDate() {
            return this.startdatetime;
        }

        /**
         * Returns the enddatetime string as received, under the method name getEnDate.
         */
        public String getEnDate() {
            return this.enddatetime;
        }

        public String getURL() {
            return this.url;
        }

    }
    public static class Response {
        /**
         * The capitalised Reason and ResponseVal field names differ from the lower-case names used
         * by the other response types, so status checks must use these exact names.
         */
        @SerializedName("Reason")
        public String Reason;

        @SerializedName("ResponseVal")
        public int ResponseVal;
    }

}
