package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a quiz-list reply parsed by Gson: a Response status block and a Quiz list with title,
 * description, date, banner, question count and total time per quiz, all kept as strings.
 */
public class QuizListModel {

    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("Quiz")
    public List<Quiz> quiz;

    public static class Quiz {
        @SerializedName("total_time")
        public String total_time;
        @SerializedName("banner")
        public String banner;
        @SerializedName("quizdesc")
        public String quizdesc;
        @SerializedName("quiztitle")
        public String quiztitle;
        @SerializedName("quiz_date")
        public String quiz_date;
        @SerializedName("total_qns")
        public String total_qns;
        @SerializedName("quizid")
        public String quizid;

        /**
         * Only quizid, quiztitle and banner have getters; the other quiz fields are read through
         * the public fields.
         */
        public String getId() {
            return quizid;
        }

        public String getTitle() {
            return quiztitle;
        }

        public String getBanner() {
            return banner;
        }
    }
}
