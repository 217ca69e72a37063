/*
 * Gson target for a breaking-news reply: a Response status pair and a list of BreakingNews entries
 * with id, title, description, author, image and publish date. Both nested classes here are
 * non-static inner classes.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BreakingNewsItem {

@SerializedName("Response")
    public Response response;
@SerializedName("BreakingNews")
    public List<BreakingNews> breakingNews;


    public Response getResponse() {
        return response;
    }

    public List<BreakingNews> getBreakingNews() {
        return breakingNews;
    }


    /**
     * As a non-static inner class, each Response is bound to an enclosing BreakingNewsItem, so
     * building one directly needs an outer instance, as in item.new Response().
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


    public class BreakingNews {
@SerializedName("newsid")
        public int newsid;
@SerializedName("news_title")
        public String news_title;
@SerializedName("description")
        public String description;
@SerializedName("author")
        public String author;
@SerializedName("newsimage")
        public String newsimage;
@SerializedName("publishdate")
        public String publishdate;

        /**
         * newsid is an int and reads 0 if the key is missing.
         */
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
}
