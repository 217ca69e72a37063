package com.lanvaria.schoolzoneint.Bean;

/**
 * Both links are static, so they are shared by every instance and the whole process.
 */
public class ModelLunchMenu {
    private static String  lunch_link;
    private static String  breakfast_link;

    public static  String getBreakfast_link() {
        return breakfast_link;
    }

    public static String getLunch_link() {
        return lunch_link;
    }

    /**
     * Writes the static field, so calling this on any instance changes what getBreakfast_link
     * returns everywhere.
     */
    public void setBreakfast_link(String cabteria_link) {
        this.breakfast_link = cabteria_link;
    }

    public void setLunch_link(String ckfcabteria_link) {
        this.lunch_link = ckfcabteria_link;
    }
}
