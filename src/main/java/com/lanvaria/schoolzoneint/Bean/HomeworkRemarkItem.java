/*
 * Gson maps a homework remarks reply onto this type. Each remark carries its submission and
 * student IDs, text, time, lock and read flags, a nested list of replies and a list of attached
 * images, while a Response object holds the status and reason. The nested classes are static, so
 * they can be built without an enclosing instance.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeworkRemarkItem {

    @SerializedName("homeworkremarks")
    public List<homeworkremarks> homeworkremarks;

    @SerializedName("Response")
    public Response response;

    public static class homeworkremarks {

        @SerializedName("submissionid")
        public String submissionid;

        @SerializedName("studentid")
        public String studentid;

        @SerializedName("desc")
        public String desc;

        @SerializedName("datetime")
        public String datetime;

        /**
         * The replies JSON array lands in this field despite its name. It has no getter, so
         * callers read the field directly and must handle null when the key is absent.
         */
        @SerializedName("replies")
        public List<replies> homeworkRemarks;

        /**
         * Boxed Integer, not int: a missing locked or read key leaves null rather than 0, so
         * unboxing getIsLocked() or getIsRead() into an int throws NullPointerException; compare
         * with null first.
         */
        @SerializedName("locked")
        public Integer isLocked;

        @SerializedName("read")
        public Integer isRead;

        /**
         * Attachment list from the images key; like the replies, it is reachable only through the
         * public field.
         */
        @SerializedName("images")
        public List<images> attachments;

        public String getSubmissionId() {
            return submissionid;
        }

        public String getStudentId() {
            return studentid;
        }

        /**
         * Returns the desc JSON value, which holds the remark text.
         */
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

    public static class replies {

        @SerializedName("reply")
        public String reply;

        @SerializedName("reply_date")
        public String reply_date;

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

    public static class images {

        @SerializedName("imagepath")
        public String imagePath;

        @SerializedName("fileid")
        public String fileId;

        @SerializedName("datetime")
        public String datetime;

        /**
         * Returns the fileid JSON value.
         */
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

    public static class Response {

        @SerializedName("Reason")
        public String reason;

        @SerializedName("ResponseVal")
        public int responseval;
    }

}
