/*
 * Gson model for the list reply that GKOuter consumes: the "GKList" array becomes GKNews entries,
 * and "Response" becomes the nested status object. GKOuter passes each entry's fields on to
 * GKDetails as intent extras.
 */
package com.lanvaria.schoolzoneint;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GKNewsItemModel {
    @SerializedName("GKList")
    public List<GKNews> gkNews;

    @SerializedName("Response")
    public GKNewsItemModel.Response response;

    public GKNewsItemModel.Response getResponse() {
        return response;
    }

    public List<GKNews> getGKNews() {
        return gkNews;
    }

    /**
     * One entry, with each field bound to the JSON key in its annotation. getNewsImage returns the
     * "image" value, and getUrl returns "url". A missing key leaves the field null, or 0 for
     * newsid.
     */
    public class GKNews {
        @SerializedName("id")
        public int newsid;

        @SerializedName("title")
        public String news_title;

        @SerializedName("description")
        public String description;

        @SerializedName("author")
        public String author;

        @SerializedName("url")
        public String url;

        @SerializedName("image")
        public String image;

        @SerializedName("publishdate")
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
            return image;
        }

        public String getUrl() {
            return url;
        }

        public String getPublishdate() {
            return publishdate;
        }
    }

    /**
     * Status pair read from ResponseVal and Reason. GKOuter does not read it.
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
