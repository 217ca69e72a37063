/*
 * Holds nineteen strings for one child, each with a getter and setter and no logic or checks. A
 * value stays null until its setter runs. Callers copy every value in one at a time, and they read
 * the values back the same way.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * One child of the signed-in parent, filled from a "Students" entry of the stored profile.
 */
public class SettingProfileItem {

    /**
     * Each item carries its own schoolId, schoolName, schoolAddress and schoolLogo. So the values
     * may differ from one child to the next, and nothing here keeps them the same.
     */
    private String schoolId;
    private String schoolName;
    /**
     * The name is split into first, middle and last, and no getter joins them. A caller that shows
     * a full name must join them itself and allow for a null or empty middleName.
     */
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * The parent fields are copied onto every child item. Nothing keeps them in step with the
     * other items of the same parent.
     */
    private String fatherName;
    private String motherName;
    private String parentMobile;
    private String parentEmail;
    /**
     * dob and gender are stored as plain text; nothing parses a date or limits gender to a fixed
     * set of values.
     */
    private String dob;
    private String gender;
    /**
     * profileImage and schoolLogo are stored exactly as given, with no check on their form.
     */
    private String profileImage;
    private String parentId;
    private String className;
    private String schoolAddress;
    private String schoolLogo;
    /**
     * studentId, classId and parentId are strings, so comparisons with them must use equals on the
     * text, not ==.
     */
    private String studentId;
    private String classId;
    /**
     * rollNo is text too; leading zeros or letters are kept as given, and sorting by it orders the
     * values as text.
     */
    private String rollNo;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getParentMobile() {
        return parentMobile;
    }

    public void setParentMobile(String parentMobile) {
        this.parentMobile = parentMobile;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolAddress() {
        return schoolAddress;
    }

    public void setSchoolAddress(String schoolAddress) {
        this.schoolAddress = schoolAddress;
    }

    public String getSchoolLogo() {
        return schoolLogo;
    }

    public void setSchoolLogo(String schoolLogo) {
        this.schoolLogo = schoolLogo;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }
}
