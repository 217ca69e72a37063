/*
 * Gson maps an answers reply into this model. The "answerList" array becomes eduforum, with one
 * answersList per answer, and the "Response" object becomes response, which holds a status value
 * and a reason.
 */
package com.lanvaria.schoolzoneint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EduForumTopicAnswersItemModel {
    @SerializedName("answerList")
    public List<answersList> eduforum;

    @SerializedName("Response")
    public Response response;

    public List<answersList> getEduforum() {
        return eduforum;
    }


    /**
     * Fields absent from the JSON keep 0 or null after parsing. Because id is an int, a
     * non-numeric id makes the whole parse fail.
     */
    public class answersList {

        @SerializedName("id")
        public int id;
        @SerializedName("answer")
        public String answer;
        @SerializedName("parent_name")
        public String parent_name;
        @SerializedName("url")
        public String url;
        @SerializedName("image")
        public String image;
        @SerializedName("publishdate")
        public String publishdate;
        @SerializedName("school_name")
        public String school_name;
        @SerializedName("teacher_name")
        public String teacher_name;




        /**
         * The JSON has no description field mapped for an answer, so this always returns null; the
         * answer text comes from getAnswer.
         */
        public String getDescription() {
            return null;
        }

        public int getId() {
            return this.id;
        }

        public String getUrl() {
            return this.url;
        }

        /**
         * Returns the value mapped from the "image" key, under the same getter name the topic
         * items use.
         */
        public String getNewsImage() {
            return this.image;
        }

        public String getTeacher_name() {
            return this.teacher_name;
        }
        public String getParent_name() {
            return this.parent_name;
        }

        public String getPublishdate() {
            return this.publishdate;
        }



        public String getAnswer() {
            return this.answer;
        }

        public String getSchool_name() {
            return this.school_name;
        }
    }


    public Response getResponse() {
        return this.response;
    }

    /**
     * Status block of the reply. If the JSON lacks ResponseVal or Reason, they stay 0 and null.
     */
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
}
