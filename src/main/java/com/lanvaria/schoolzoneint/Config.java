/*
 * Holds one public string constant, DEVELOPER_KEY, for use elsewhere.
 */
package com.lanvaria.schoolzoneint;

public class Config {



    public static final String DEVELOPER_KEY = "YOUR_API_KEY";

}
