package com.lanvaria.schoolzoneint.Bean;

/**
 * The accessors use short names (getId, getTitle, getAddress) for fields prefixed school_. All
 * three start null because no constructor sets them.
 */
public class ModelAddSchool {


    /**
     * The id is a String, so it is compared with equals.
     */
    private String school_id;
    private String school_title;
    private String school_address;

    /**
     * @return {@link ModelAddSchool#school_id} value
     */
    public String getId() {
        return school_id;
    }

    /**
     * @return {@link ModelAddSchool#school_title} value
     */
    public String getTitle() {
        return school_title;
    }

    /**
     * @return {@link ModelAddSchool#school_address} value
     */
    public String getAddress() {
        return school_address;
    }

    /**
     * @param school_id for set {@link ModelAddSchool#school_id} value
     */
    public void setId(String school_id) {
        this.school_id = school_id;
    }

    /**
     * @param school_title for set {@link ModelAddSchool#school_title} value
     */
    public void setTitle(String school_title) {
        this.school_title = school_title;
    }

    /**
     * @param school_address for set {@link ModelAddSchool#school_address} value
     */
    public void setAddress(String school_address) {
        this.school_address = school_address;
    }


}
