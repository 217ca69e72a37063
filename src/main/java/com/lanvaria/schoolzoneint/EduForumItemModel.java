/*
 * Gson model of a forum topics response. It holds a Response status block with a numeric value and
 * a reason, plus a topicsList array of topic entries. @SerializedName maps each JSON key onto a
 * field whose Java name can differ, and the getters only return those fields.
 */
package com.lanvaria.schoolzoneint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EduForumItemModel {
    @SerializedName("Response")
    public Response response;
    public Response getResponse() {
        return response;
    }

    public class Response {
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
     * Filled from the JSON key "topicsList"; it stays null if the key is absent.
     */
    @SerializedName("topicsList")
    public List<topicsList> eduforum;

    public class topicsList {
        /**
         * Stored under news_title although the JSON key is "title"; getNewsTitle reads it.
         */
        @SerializedName("title")
        public String news_title;

        @SerializedName("description")
        public String description;

        @SerializedName("teacher_id")
        public String teacher_id;

        @SerializedName("profile_image")
        public String profile_image;

        @SerializedName("teacher_name")
        public String teacher_name;

        /**
         * Read through getNewsImage, not through a getter named after the field.
         */
        @SerializedName("image")
        public String image;

        @SerializedName("url")
        public String url;


        @SerializedName("publishdate")
        public String publishdate;

        /**
         * The only numeric field of a topic. A missing "id" leaves it 0, while missing string keys
         * leave null.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("parent_id")
        public String parent_id;

        @SerializedName("parent_name")
        public String parent_name;

        @SerializedName("school_name")
        public String school_name;

        /**
         * Kept as the raw JSON string; nothing here converts it to a boolean.
         */
        @SerializedName("islocked")
        public String islocked;


        public String getNewsTitle() {
            return news_title;
        }

        public String getIslocked() {
            return islocked;
        }

        public String getPublishdate() {
            return publishdate;
        }
        public String getDescription() {
            return description;
        }
        public String getParent_name() {
            return parent_name;
        }
        public String getNewsImage() {
            return image;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getUrl() {
            return url;
        }


        public String getTeacher_id() {
            return teacher_id;
        }
        public String getSchool_name() {
            return school_name;
        }

        public int getId() {
            return id;
        }


    }

    public List<topicsList> getEduforum() {
        return eduforum;
    }

}
