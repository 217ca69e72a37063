/*
 * Models an online-class listing response: Gson fills a status and a list of classes. Each class's
 * id, class name, subject, teacher, topic, description, start and end times and link are strings
 * kept as received. The getters only return those fields, so no date parsing or URL checking
 * happens here.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnlineClassModel {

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
         * Returns the enddatetime text; the method is spelled getEnDate and pairs with
         * getStartDate.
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
         * This Response spells its fields Reason and ResponseVal, unlike the lower-case reason and
         * responseval in the other response types here, so code reading the status must use these
         * names.
         */
        @SerializedName("Reason")
        public String Reason;

        @SerializedName("ResponseVal")
        public int ResponseVal;
    }

}
