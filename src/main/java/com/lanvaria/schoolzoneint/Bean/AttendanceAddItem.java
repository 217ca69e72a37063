/*
 * Mutable holder for one student row with the same shape: id, name, roll number, image and a
 * boolean toggle, each behind its own accessor. The strings are null and toggle is false until
 * set.
 */
package com.lanvaria.schoolzoneint.Bean;

public class AttendanceAddItem {

    private String id;
    private String name;
    private String rollNo;
    private String image;
    private boolean toggle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }
}
