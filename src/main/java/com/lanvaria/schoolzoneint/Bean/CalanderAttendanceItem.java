/*
 * Gson target for calendar attendance: a Response status pair and a list of Attendances, one per
 * student and date, with the status kept as a server string. The getters return the fields
 * unchanged.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CalanderAttendanceItem {

@SerializedName("Response")
    public Response response;
/**
 * Null when the reply lacks the Attendances key; getAttendances returns that same reference.
 */
@SerializedName("Attendances")
    public List<Attendances> attendances;


    public List<Attendances> getAttendances() {
        return attendances;
    }

    public Response getResponse() {
        return response;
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

    public static class Attendances {
@SerializedName("id")
        public int id;
/**
 * The raw string from the Date key; nothing here parses it.
 */
@SerializedName("Date")
        public String date;
@SerializedName("StudentName")
        public String studentname;
@SerializedName("Class_name")
        public String className;
/**
 * Status is text, not a number, so callers must compare it as a string.
 */
@SerializedName("Status")
        public String status;

        public int getId() {
            return id;
        }

        public String getStudentname() {
            return studentname;
        }

        public String getClassName() {
            return className;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
