/*
 * Gson target for an assignment-remark reply: a Response status pair and a list of submissions.
 * Each submission has its student, text, time, lock and read markers, attached images and a list
 * of replies. Several getters have names that differ from their fields; for example getRemark
 * returns desc and getUploadDate returns datetime.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentRemarkItem {

@SerializedName("Response")
    public Response response;
@SerializedName("assignmentremarks")
    public List<assignmentremarks> assignmentremarks;

    public static class Response {
@SerializedName("ResponseVal")
        public int responseval;
@SerializedName("Reason")
        public String reason;
    }

    public static class assignmentremarks {
@SerializedName("submissionid")
        public String submissionid;
/**
 * These are boxed Integers rather than ints, so a missing locked or read key leaves null, not 0,
 * and unboxing it without a check throws NullPointerException.
 */
@SerializedName("locked")
        public Integer isLocked;
@SerializedName("read")
        public Integer isRead;
@SerializedName("studentid")
        public String studentid;
@SerializedName("desc")
        public String desc;
@SerializedName("datetime")
        public String datetime;
/**
 * The JSON key images fills attachments and the key replies fills assignmentRemarks, so trace the
 * payload by key name, not by field name.
 */
@SerializedName("images")
        public List<images> attachments;
@SerializedName("replies")
        public List<replies> assignmentRemarks;

        public String getSubmissionId() {
            return submissionid;
        }

        public String getStudentId() {
            return studentid;
        }

        public String getRemark() {
            return desc;
        }

        public String getDate() {
            return datetime;
        }

        public Integer getIsLocked() {
            return isLocked;
        }

        public Integer getIsRead() {
            return isRead;
        }
    }

    /**
     * One attached file: its id, path and upload time, all as strings.
     */
    public static class images{
@SerializedName("fileid")
        public String fileId;
@SerializedName("imagepath")
        public String imagePath;
@SerializedName("datetime")
        public String datetime;

        public String getImageId() {
            return fileId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getUploadDate() {
            return datetime;
        }
    }

    /**
     * One reply in a thread, carrying both teacher and student ids and names as strings, plus the
     * reply text and its date.
     */
    public static class replies {
@SerializedName("replyid")
        public String replyid;
@SerializedName("teacherid")
        public String teacherid;
@SerializedName("teachername")
        public String teachername;
@SerializedName("studentid")
        public String studentid;
@SerializedName("studentname")
        public String studentname;
@SerializedName("reply")
        public String reply;
@SerializedName("reply_date")
        public String reply_date;

        public String getReplyId() {
            return replyid;
        }

        public String getReply() {
            return reply;
        }

        public String getReplyDate() {
            return reply_date;
        }

        public String getTeacherId() {
            return teacherid;
        }

        public String getTeacherName() {
            return teachername;
        }

        public String getStudentId() {
            return studentid;
        }

        public String getStudentName() {
            return studentname;
        }
    }
}
