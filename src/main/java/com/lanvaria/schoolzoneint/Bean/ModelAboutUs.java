package com.lanvaria.schoolzoneint.Bean;

/**
 * Single text holder; the value is null until setSchool_aboutus is called.
 */
public class ModelAboutUs {
    private String school_aboutus;

    /**
     * @return {@link ModelAboutUs#school_aboutus} value
     */
    public String getSchool_aboutus() {
        return school_aboutus;
    }

    /**
     * @param school_aboutus for set {@link ModelAboutUs#school_aboutus} value
     */
    public void setSchool_aboutus(String school_aboutus) {
        this.school_aboutus = school_aboutus;
    }
}
