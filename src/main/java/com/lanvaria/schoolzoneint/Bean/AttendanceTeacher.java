/*
 * Gson target for a teacher attendance reply: a Response status pair and a list of Attendance
 * rows, each with punch date, in and out times, duration and remarks kept as strings.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceTeacher {
@SerializedName("Response")
    public Response response;
@SerializedName("Attendance")
    public List<Attendance> attendance;

    public static class Response {
@SerializedName("ResponseVal")
        public int responseval;
@SerializedName("Reason")
        public String reason;
    }

    public static class Attendance {
@SerializedName("punch_date")
        public String punch_date;
@SerializedName("intime")
        public String intime;
@SerializedName("outtime")
        public String outtime;
/**
 * Duration arrives as text from the server; nothing here computes it from intime and outtime.
 */
@SerializedName("duration")
        public String duration;
@SerializedName("remarks")
        public String remarks;

        public String getPunchDate() {
            return punch_date;
        }

        public String getInTime() {
            return intime;
        }

        /**
         * Returns outtime; the getter's name is spelled getOutTme.
         */
        public String getOutTme() {
            return outtime;
        }

        public String getDuration() {
            return duration;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
