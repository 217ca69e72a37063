/*
 * Gson model for a reply whose "GKNews" array is read as BreakingNewsItem entries and whose
 * "Response" object is read as BreakingNewsItem.Response. The getters return those fields as
 * parsed, or null when a key is absent. The nested BreakingNews and Response classes declare their
 * own mappings, but the outer fields do not use them.
 */
package com.lanvaria.schoolzoneint;

import com.google.gson.annotations.SerializedName;
import com.lanvaria.schoolzoneint.Bean.BreakingNewsItem;

import java.util.List;

public class GKNewsItem {
    @SerializedName("GKNews")
    public List<BreakingNewsItem> breakingNews;

    @SerializedName("Response")
    public BreakingNewsItem.Response response;

    public BreakingNewsItem.Response getResponse() {
        return response;
    }

    public List<BreakingNewsItem> getBreakingNews() {
        return breakingNews;
    }

    /**
     * Maps "url" onto newsimage and "image" onto publishdate. The getters return whatever those
     * keys held.
     */
    public class BreakingNews {
        @SerializedName("id")
        public int newsid;

        @SerializedName("title")
        public String news_title;

        @SerializedName("description")
        public String description;

        @SerializedName("author")
        public String author;

        @SerializedName("url")
        public String newsimage;

        @SerializedName("image")
        public String publishdate;

        public int getNewsId() {
            return newsid;
        }

        public String getNewsTitle() {
            return news_title;
        }

        public String getDescription() {
            return description;
        }

        public String getAuthor() {
            return author;
        }

        public String getNewsImage() {
            return newsimage;
        }

        public String getPublishDate() {
            return publishdate;
        }
    }

    /**
     * Status pair: ResponseVal as an int code and Reason as text.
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
