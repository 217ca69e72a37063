/*
 * Holds a quiz-questions reply parsed by Gson: a Response status block and a questions list, each
 * entry giving its text, time, answer id and answer plus a list of option objects with id and
 * text. A missing key leaves its field null, or 0 for ResponseVal.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionModel {

    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("questions")
    public List<questions> questions;

    public static class questions {
        /**
         * The JSON key option names this array and also the text field inside each option element,
         * so both levels depend on that one key.
         */
        @SerializedName("option")
        public List<option> options;
        @SerializedName("total_time")
        public String total_time;
        @SerializedName("questionid")
        public String questionid;

        public String getQuestionId() {
            return questionid;
        }

        public String getQuestion() {
            return question;
        }

        /**
         * Returns the total_time value, not a separate question-time field.
         */
        public String getQuestionTime() {
            return total_time;
        }

        public String getAnswerId() {
            return answerid;
        }

        public String getAnswer() {
            return answer;
        }

        @SerializedName("question")
        public String question;
        @SerializedName("answerid")
        public String answerid;
        @SerializedName("answer")
        public String answer;

    }

    public static class option {
        @SerializedName("optionid")
        public String optionid;
        @SerializedName("option")
        public String option;


        public String getOptionId() {
            return optionid;
        }

        public String getOption() {
            return option;
        }
    }

}
