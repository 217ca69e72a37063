/*
 * Wraps the nested Studentbirthday row, a mutable holder of one person's ids, class, contact
 * details, date of birth, gender and profile image.
 */
package com.lanvaria.schoolzoneint.Bean;

/**
 * Holder of the birthday rows: students and teachers alike are Studentbirthday rows.
 */
public class BirthdayModel {

    public static class Studentbirthday {
        /**
         * roll, mobile, email and gender have setters only, so code here can store them but cannot
         * read them back.
         */
        private String teacherid, roll, aClass, name, mobile, email, dob, gender, profileImage;

        public String getTeacherid() {
            return teacherid;
        }

        public void setTeacherid(String teacherid) {
            this.teacherid = teacherid;
        }

        public void setRoll(String roll) {
            this.roll = roll;
        }

        /**
         * Named getaClass because Object.getClass() is final and cannot be redeclared with another
         * return type. setClass takes a parameter, so it has no such clash.
         */
        public String getaClass() {
            return aClass;
        }

        public void setClass(String aClass) {
            this.aClass = aClass;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getDob() {
            return dob;
        }

        public void setDob(String dob) {
            this.dob = dob;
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
    }
}
