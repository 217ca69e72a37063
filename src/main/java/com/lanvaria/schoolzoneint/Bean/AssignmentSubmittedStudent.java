/*
 * Gson target for the list of students who submitted an assignment: a Response status pair and a
 * StudentList. Each entry holds submission and student ids, name, image, description and
 * submission date as strings. The getters return the fields unchanged.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentSubmittedStudent {

@SerializedName("Response")
    public Response response;
/**
 * This field is named StudentList, like its own element type, and Gson leaves it null when the key
 * is absent.
 */
@SerializedName("StudentList")
    public List<StudentList> StudentList;

    public static class Response {
@SerializedName("ResponseVal")
        public int responseval;
@SerializedName("Reason")
        public String reason;
    }

    public static class StudentList {
@SerializedName("submissionid")
        public String submissionid;
@SerializedName("studentid")
        public String studentid;
@SerializedName("studentname")
        public String studentname;
@SerializedName("studentimage")
        public String studentimage;
@SerializedName("description")
        public String description;
/**
 * Read back by getSubmissionDate; the value stays the server's raw date string.
 */
@SerializedName("sub_date")
        public String sub_date;


        public String getSubmissionId() {
            return submissionid;
        }

        public String getStudentId() {
            return studentid;
        }

        public String getStudentName() {
            return studentname;
        }

        public String getStudentImage() {
            return studentimage;
        }

        public String getDescription() {
            return description;
        }

        public String getSubmissionDate() {
            return sub_date;
        }
    }
}
