/*
 * Holds a quiz-room reply parsed by Gson: a status block and a QuizRoom list giving each room's
 * id, name and banner through getters.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizRoomModel {

    /**
     * Typed as QuizListModel.Response, which maps the same Reason and ResponseVal keys, so this
     * reply's status is read through that class.
     */
    @SerializedName("Response")
    public QuizListModel.Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;

    }
    @SerializedName("QuizRoom")
    public List<QuizRoom> quizRoom;

    public static class QuizRoom {
        @SerializedName("banner")
        public String banner;
        @SerializedName("roomname")
        public String roomname;
        @SerializedName("roomid")
        public String roomid;


        public String getRoomId() {
            return roomid;
        }

        public String getRoomTitle() {
            return roomname;
        }

        public String getBanner() {
            return banner;
        }

    }
}
