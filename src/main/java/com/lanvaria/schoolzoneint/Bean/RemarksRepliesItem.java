/*
 * Holds a remarks reply parsed by Gson with three top-level parts: a Response status block, a
 * Remarks list and a RemarksReplies list. The two lists are parsed independently, and nothing in
 * these classes links a reply to a remark by id; either list is null when its key is absent.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemarksRepliesItem {

    @SerializedName("Response")
    public Response response;

    public static class Response {
        @SerializedName("Reason")
        public String reason;
        @SerializedName("ResponseVal")
        public int responseval;
    }


    @SerializedName("Remarks")
    public List<Remarks> remarks;

    /**
     * Remark entries have no getters, so their RemarkID, text and date are read through the public
     * fields.
     */
    public static class Remarks {
        @SerializedName("RemarkID")
        public String remarkid;
        @SerializedName("Remarks")
        public String remarks;
        @SerializedName("RemarksDate")
        public String remarksdate;

    }

    @SerializedName("RemarksReplies")
    public List<Remarksreplies> remarksreplies;

    /**
     * Each reply records its text, its date and who replied, by type, id, name and email, all as
     * strings.
     */
    public static class Remarksreplies {
        @SerializedName("RemarksReply")
        public String remarksreply;
        @SerializedName("ReplyDate")
        public String replydate;
        @SerializedName("RepliedByType")
        public String repliedbytype;
        @SerializedName("RepliedById")
        public String repliedbyid;
        @SerializedName("RepliedBy")
        public String repliedby;
        @SerializedName("RepliedByEmail")
        public String repliedbyemail;

        public String getRemarksreply() {
            return remarksreply;
        }

        public String getReplydate() {
            return replydate;
        }

        public String getRepliedbytype() {
            return repliedbytype;
        }

        public String getRepliedbyid() {
            return repliedbyid;
        }

        public String getRepliedby() {
            return repliedby;
        }

        public String getRepliedbyemail() {
            return repliedbyemail;
        }
    }
}
