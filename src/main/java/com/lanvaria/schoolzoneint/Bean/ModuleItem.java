/*
 * Models a JSON response with a status, several per-category counts, and a list of modules with
 * their active states, all filled by Gson from the annotated keys.
 */
package com.lanvaria.schoolzoneint.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModuleItem {


    @SerializedName("Response")
    public Response response;

    /**
     * The counts are boxed Integers, so a key missing from the JSON leaves its field null, and
     * unboxing that getter's result into an int then throws NullPointerException.
     */
    @SerializedName("AnnouncementCount")
    public Integer AnnouncementCount;

    @SerializedName("AssignmentCount")
    public Integer AssignmentCount;

    @SerializedName("ClassWorkCount")
    public Integer ClassWorkCount;

    @SerializedName("HomeWorkCount")
    public Integer HomeWorkCount;

    @SerializedName("RemarkCount")
    public Integer RemarkCount;

    @SerializedName("EventCount")
    public Integer EventCount;

    /**
     * The JSON key here is "Notice", with no Count suffix, and getNoticeCount reads this field.
     */
    @SerializedName("Notice")
    public Integer Notice;

    @SerializedName("Modules")
    public List<Modules> modules;

    public Integer getClassWorkCount() {
        return ClassWorkCount;
    }

    public Integer getHomeWorkCount() {
        return HomeWorkCount;
    }

    public Integer getAssignmentCount() {
        return AssignmentCount;
    }

    public Integer getAnnouncementCount() {
        return AnnouncementCount;
    }

    public Integer getRemarkCount() {
        return RemarkCount;
    }

    public Integer getNoticeCount() {
        return Notice;
    }

    public Integer getEventCount() {
        return EventCount;
    }

    public static class Response {
        @SerializedName("Reason")
        public String reason;

        @SerializedName("ResponseVal")
        public int responseval;
    }
    public static class Modules  {

        @SerializedName("id")
        public Integer id;

        @SerializedName("ModuleName")
        public String ModuleName;

        /**
         * Active arrives as a string, not a boolean, so any check on it has to compare text.
         */
        @SerializedName("Active")
        public String Active;

        public Integer getId() {
            return this.id;
        }

        public String getModuleName() {
            return this.ModuleName;
        }

        public String getActive() {
            return this.Active;
        }

    }
}
