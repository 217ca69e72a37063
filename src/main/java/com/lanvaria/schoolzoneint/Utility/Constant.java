/*
 * Holds the fixed strings and numbers the rest of the app reads by name: labels for home and menu
 * entries, field names expected in server replies, request parameter names, shared-preference file
 * and key names, request codes, and three-entry label arrays for other UI languages. None of it
 * has behavior. Every value is either a static compile-time constant or a public static field set
 * once when Constant is first loaded. The nested classes only group names, so callers write
 * Constant.RESPONSE.RES_KEY_ID and never create an instance. Values must match, character for
 * character, whatever the other side stores or sends, because nothing here normalizes case or
 * spacing.
 */
package com.lanvaria.schoolzoneint.Utility;

/**
 * All members are static. The nested groups are inner (non-static) classes, yet their fields are
 * still reachable without an enclosing instance because each one is a static compile-time
 * constant.
 */
public class Constant {

    /**
     * The value 1 also belongs to SHAREPREFRENCE.SELECT_ALL, a separate constant, so matching on
     * the number alone cannot tell the two apart if both ever reach the same handler.
     */
    public static final int GPS_REQUEST = 1;

    /**
     * Each field is a static final String initialized from a literal, so the compiler copies its
     * value into every class that reads it. A changed label takes effect in those classes only
     * once they are recompiled too.
     */
    public class ICONS {
        /**
         * PAYMENT ("Payment") and HOME_PAYMENT ("Payments") differ by one letter, so an equals
         * check against one never matches the other.
         */
        public static final String PAYMENT = "Payment";
        public static final String TRACK_BUS = "TRACK Bus";
        public static final String VOLUNTEER_SIGNUP = "Volunteer Signup";
        public static final String ADD_REVIEW = "Add Review";
        public static final String HISTORY_ABSENT = "Absent Reports";
        public static final String ADVISEMENT = "Advertisement";
        public static final String HOME_SHOP = "Shop";
        public static final String HOME_SUBSCRIPTION = "Subscription";
        public static final String HOME_HOLIDAY = "Holiday";
        public static final String HOME_NEWS = "Notice";
        public static final String HOME_REVIEW = "Review";
        /**
         * HOME_ANNOUNCEMENT and HOME_ANNOUNCEMENT_H hold different labels, so comparing a title
         * against only one of them misses the other.
         */
        public static final String HOME_ANNOUNCEMENT = "Class Announcement";
        public static final String HOME_ANNOUNCEMENT_H = "Announcement";
        public static final String HOME_CLASS_ROOM = "Classroom";
        public static final String HOME_GOOGLE_CLASS_ROOM = "Google Classroom";
        public static final String HOME_EDU_FORUM = "Edu Forum";
        public static final String HOME_EVENTS = "Events";
        public static final String HOME_CALANDER_EVENT = "Calander Event";
        public static final String HOME_FUNDRAISING = "Fundraising";
        public static final String HOME_VOLUNTEER = "Volunteer";
        public static final String HOME_MEDIA = "Media";
        public static final String HOME_PHOTO = "Photos";
        public static final String HOME_WEB_VIEW = "Web View";
        /**
         * HOME_PHOTO, HOME_PHOTO_ALBUM, HOME_VIDEO and HOME_VIDEO_ALBUM are four distinct strings
         * with no shared pattern ("PhotosAlbum" has no space, "Videos" has no album word), so look
         * them up through the constants rather than building the text.
         */
        public static final String HOME_PHOTO_ALBUM = "PhotosAlbum";
        public static final String HOME_VIDEO = "Video";
        public static final String HOME_VIDEO_ALBUM = "Videos";
        public static final String HOME_EDU_BANK = "Edu Bank";
        public static final String HOME_RESOURCES = "Resources";
        public static final String HOME_DIRECTORY = "Directory";
        public static final String HOME_SCHOOL_BUS = "School Bus";
        public static final String HOME_CLASS_TIME_TABLE = "Class Time Table";
        public static final String HOME_PAYMENT = "Payments";
        public static final String HOME_SUPPLY = "Supply";
        public static final String HOME_SCHOOL_RANK = "School Rank";
        /**
         * This is a separate label from HISTORY_ABSENT ("Absent Reports"), and the two are not
         * equal strings.
         */
        public static final String HOME_ABSENT_REPORT = "Reports";
        public static final String HOME_LIBRARY = "Library System";
        public static final String HOME_HEALTH = "Health";
        public static final String HOME_LUNCH_MENU = "Lunch Menu";
        public static final String HOME_PROFILE_SETTING = "My Profile";
        public static final String HOME_BIRTH_DAY = "BirthDay";
        public static final String HOME_ABOUT_US = "About Us";
        public static final String HOME_EXAM_TIME_TABLE = "Exam Timetable";
        public static final String HOME_EXAMINATION = "Examination";
        public static final String HOME_EXAM_RESULT = "Examination Result";
        public static final String HOME_LANGUAGE = "Language";
        public static final String HOME_HELP = "Help";
        public static final String HOME_SETTINGS = "Settings";
        public static final String HOME_SHARE = "Share";
        public static final String HOME_REMARK = "Remark";
        public static final String HOME_PTA = "PTA";
        public static final String HOME_SCHOOL_DIARY = "School Diary";
        public static final String HOME = "Home";
    }

    /**
     * Response keys
     */
    public class RESPONSE {
        /**
         * Several response keys share one value. RES_KEY_STOPPAGE_ID and RES_KEY_BUS_ID are both
         * "id", the two bus-number keys are both "busnumber", and the two school-id keys are both
         * "school_id", so either name reads the same field. RES_KEY_ID is upper-case "ID", which a
         * case-sensitive key lookup does not treat as "id".
         */
        public static final String RES_KEY_ID = "ID";
        public static final String RES_KEY_MODULAR_NAME = "ModuleName";
        public static final String RES_KEY_IS_ACTIVE = "Active";
        public static final String RES_STATUS_CODE = "statuscode";
        public static final String RES_KEY_PHOTO_NAME = "image_path";
        public static final String RES_KEY_YOUTUBE_LINK = "video_link";
        public static final String RES_KEY_ABOUT_US = "school_aboutus";
        public static final String RES_KEY_REVIEWER_NAME = "reviewer_name";
        public static final String RES_KEY_REVIEWER_DETAILS = "review_details";
        public static final String RES_KEY_REVIEWER_DATE = "review_date";
        public static final String RES_KEY_REVIEWER_USERID = "userid";
        public static final String RES_KEY_REVIEWER_SCHOOL_ID = "school_id";
        public static final String RES_KEY_TRACK_BUS_NUMBER = "busnumber";
        /**
         * Tracked-bus coordinates use "startlat"/"startlong", while stoppage coordinates below use
         * "lat"/"lng", so the two cannot share one parsing key.
         */
        public static final String RES_KEY_TRACK_BUS_LAT = "startlat";
        public static final String RES_KEY_TRACK_BUS_LONG = "startlong";
        public static final String RES_KEY_STOPPAGE_ID = "id";
        public static final String RES_KEY_STOPPAGE = "Stoppage_Name";
        public static final String RES_KEY_STOPPAGE_LAT = "lat";
        public static final String RES_KEY_STOPPAGE_LONG = "lng";
        public static final String RES_KEY_BUS_NUMBER = "busnumber";
        public static final String RES_KEY_BUS_ID = "id";
        public static final String RES_KEY_BUS_SCHOOL_NAME = "school_name";
        public static final String RES_KEY_BUS_SCHOOL_ID = "school_id";
        public static final String RES_KEY_BUS_REGISTRATION = "busregistrationnumber";
        public static final String RES_KEY_ABSENT_STUDENT_NAME = "student_name";
        public static final String RES_KEY_ABSENT_CLASS_NAME = "class_name";
        public static final String RES_KEY_ABSENT_DATE = "absent_date";
        public static final String RES_KEY_ABSENT_REASON = "reason";

    }

    /**
     * Params KEY
     */
    public class PARAMS {
        /**
         * The school id goes out under three spellings (KEY_SCHOOL_ID "school_id", KEY_SCHOOL_ID1
         * "SchoolId", KEY_SCHOOL_ID2 "schoolid") that differ in case and underscore. Each request
         * must use the spelling its receiver reads, since the strings are not interchangeable.
         */
        public static final String KEY_REVIEW_USERID = "userId";
        public static final String KEY_REVIEW_NAME = "reviewerName";
        public static final String KEY_REVIEW_DEATILS = "reviewDetails";
        public static final String KEY_REVIEW_DATE = "reviewDate";
        public static final String KEY_SCHOOL_ID = "school_id";
        public static final String KEY_BUS_NUMBER = "busnumber";
        public static final String KEY_SCHOOL_ID1 = "SchoolId";
        public static final String KEY_SCHOOL_ID2 = "schoolid";
        public static final String KEY_ABSENT_STUDENT = "studentid";
        public static final String KEY_ABSENT_GRADE = "classid";
        public static final String KEY_ABSENT_ROOM = "roomnumber";
        public static final String KEY_ABSENT_PARENT = "parent";
        /**
         * KEY_ABSENT_EMAIL ("email") and KEY_ABSENT_PARENT_EMAIL ("parentemail") are separate
         * parameter names, so filling one does not fill the other.
         */
        public static final String KEY_ABSENT_EMAIL = "email";
        public static final String KEY_ABSENT_DATE = "absentdate";
        public static final String KEY_ABSENT_REASON = "reason";
        public static final String KEY_ABSENT_PHONE = "parent_phone";
        public static final String KEY_ABSENT_PARENT_EMAIL = "parentemail";
    }

    /**
     * All keys for shared preference
     */
    public class SHAREPREFRENCE {
        /**
         * Keys below are meaningful only inside the preference file they were written to. Reading
         * a key from a different file name returns the caller's default instead of the stored
         * value.
         */
        public static final String MY_PREFS_NAME = "zone.project.com.schoolzoneind.DB";
        /**
         * MY_PREFS keys are capitalized while PRE_ keys are lower case, and several pairs differ
         * only by case: "Email"/"email", "Mobile"/"mobile", "School_id"/"school_id". In one file
         * they are separate entries, so writing one never updates the other.
         */
        public static final String MY_PREFS_EMAIL = "Email";
        public static final String MY_PREFS_DOB = "DOB";
        public static final String MY_PREFS_MOBILE = "Mobile";
        public static final String MY_PREFS_GENDER = "Gender";
        public static final String MY_PREFS_FIRST_NAME = "FirstName";
        public static final String MY_PREFS_MIDDLE_NAME = "MiddleName";
        public static final String MY_PREFS_LAST_NAME = "LastName";
        public static final String MY_PREFS_PROFILE_IMAGE = "ProfileImage";
        public static final String MY_PREFS_CLASS_NAME = "ClassName";
        public static final String MY_PREFS_CLASS_ID = "ClassID";
        public static final String MY_PREFS_STUDENT_ID = "StudentID";
        public static final String MY_PREFS_TEACHER_ID = "TeacherID";
        public static final String MY_PREFS_SCHOOL_ID = "School_id";
        public static final String MY_PREFS_SCHOOL_NAME = "School_Name";
        public static final String MY_PREFS_SCHOOL_LOGO = "School_logo";
        public static final String MY_PREFS_LOGIN_AS = "LoginAs";
        public static final String MY_PREFS_PARENT_PROFILE = "ParentProfile";
        public static final String MY_PREFS_TEACHER_PROFILE = "TeacherProfile";
        public static final String MY_PREFS_HOMEWORK_COUNT = "HomeWorkCount";
        public static final String MY_PREFS_CLASSWORD_COUNT = "ClassWorkCount";
        /**
         * Its key string "Notice" breaks the "...Count" pattern of its neighbours, so read and
         * write it only through this constant.
         */
        public static final String MY_PREFS_NEWS_COUNT = "Notice";
        public static final String MY_PREFS_EVENT_COUNT = "EventCount";
        public static final String MY_PREFS_ASSIGNMENT_COUNT = "AssignmentCount";
        public static final String MY_PREFS_REMARK_COUNT = "RemarkCount";
        public static final String MY_PREFS_ANNOUNCEMENT_COUNT = "AnnouncementCount";
        public static final String MY_PREFS_DATE = "DateCount";
        /**
         * This is a distinct key from MY_PREFS_PARENT_PROFILE ("ParentProfile"), and data stored
         * under one is not visible under the other.
         */
        public static final String MYN_PREFS_PARENT_PROFILE = "MYN_PREFS_PARENT_PROFILE";

        /**
         * If used as a file name, values stored under "schoolzone" live apart from those in the
         * file named by MY_PREFS_NAME.
         */
        public static final String PRE_KEY = "schoolzone";
        public static final String PRE_USER_ID = "user_id";
        public static final String PRE_EMAIL = "email";
        public static final String PRE_KEY_ALREADY_REGISTRED = "alreadyRegistered";
        /**
         * The stored language is one of the three codes below, kept as the Strings "0", "1" and
         * "2". An int comparison or array index needs Integer.parseInt first; for example, "1"
         * parses to 1, which picks the second entry of a three-entry label array further down.
         */
        public static final String PRE_USER_LANGUAGE = "language";
        public static final String PRE_LANGUAGE_ENGLISH = "0";
        public static final String PRE_LANGUAGE_THI = "1";
        public static final String PRE_LANGUAGE_ASSEMESS = "2";
        public static final String PRE_MOBILE = "mobile";
        public static final String PRE_USER_NAME = "user_name";
        public static final String PRE_SCHOOL_ID = "school_id";
        public static final String PRE_SCHOOL_NAME = "school_name";
        public static final String PRE_SCHOOL_ADDRESS = "school_address";
        public static final String PRE_PIN = "PIN";

        /**
         * Digits only, with no leading plus. The outer class has another COUNTRY_CODE with the
         * same value, but that one is not final, so changing either leaves the other as it is.
         */
        public static final String COUNTRY_CODE = "91";
        public static final String LOGIN_AS_PARENT = "parent";
        public static final String LOGIN_AS_TEACHER = "teacher";
        /**
         * Int zero. IS_VERIFIED and the outer PRE_USER_ACTIVE are the String "0" rather than this
         * int, so compare them with equals, not with this constant.
         */
        public static final int DEFAULT_VALUE = 0;
        /**
         * File-kind codes IMAGE 3, DOC 4 and PDF 5 are distinct and appear out of numeric order,
         * so a switch over them has no overlapping cases. A new kind needs an unused value.
         */
        public static final int PDF = 5;
        public static final int IMAGE = 3;
        public static final int DOC = 4;
        /**
         * Wildcard type that matches any image subtype. It is also the first piece of MINME_TYPE
         * below.
         */
        public static final String MINME_TYPE_IMAGE = "image/*";
        public static final String MINME_TYPE = MINME_TYPE_IMAGE + "|application/pdf|text/plain|application/vnd.ms-excel|" +
                "application/msword|application/vnd.ms-powerpoint";
        public static final String IS_VERIFIED = "0";
        /**
         * SELECT_ALL (1) and UNSELECT_ALL (2) are the two states, and DEFAULT_VALUE (0) is neither
         * of them.
         */
        public static final int SELECT_ALL = 1;
        public static final int UNSELECT_ALL =2;
        /**
         * Request codes are all distinct: 11 through 21 are each used once (14, 17, 15, 16 appear
         * out of order), plus 99 and 999. A new code should avoid every one of these, and
         * GPS_REQUEST (1) too if it reaches the same result handler.
         */
        public static final int INTENT_DATA_CHANGE = 99;
        public static final int INTENT_DATA_CHANGE_LANG = 999;
        public static final int INTENT_CLASSWORK_FRAG_ADD = 11;
        public static final int INTENT_HOMEWORK_FRAG_ADD = 12;
        public static final int INTENT_ASSIGNMENT_FRAG_ADD = 13;
        public static final int INTENT_PROFILE_VIEW = 14;
        public static final int INTENT_PROFILE_VIEW_TEACHER = 17;
        public static final int INTENT_ANNOUNCEMENT_ADD = 15;
        public static final int INTENT_REMARK_ADD = 16;
        public static final int INTENT_CALANDER_PARENT =18;
        public static final int INTENT_TEACHER_SETTING_PROFILE = 19;
        public static final int INTENT_TEACHER_PROFILE_EDIT = 20;
        public static final int INTENT_LANGAUAGE_CHANGE = 21;
    }
    /**
     * Each label array holds exactly three entries, English first, and the position picks the
     * text. Unlike the constants above, these arrays are neither final nor copied into callers, so
     * any code can replace an element or the whole array and every later reader sees the change. A
     * "\n" inside an entry, as in "School \nBus", puts a line break into the label.
     */
    public static String[] edu_forum = new String[]{"Edu Forum", "\u0e1f\u0e2d\u0e23\u0e31\u0e48\u0e21\u0e01\u0e32\u0e23\u0e28\u0e36\u0e01\u0e29\u0e32", "\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \n\u0986\u09b2\u09cb\u099a\u09a8\u09be"};
    public static String[] news = new String[]{"Notice", "\u0e02\u0e48\u0e32\u0e27", "\u099c\u09be\u09a8\u09a8\u09c0"};
    public static String[] events = new String[]{"Events", "\u0e40\u0e2b\u0e15\u0e38\u0e01\u0e32\u0e23\u0e13\u0e4c\u0e17\u0e35\u0e48\u0e40\u0e01\u0e34\u0e14\u0e02\u0e36\u0e49\u0e19", "\u0985\u09a8\u09c1\u09b8\u09cd\u09a5\u09be\u09a8"};
    public static String[] fundraising = new String[]{"Fundraising", "\u0e01\u0e32\u0e23\u0e23\u0e30\u0e14\u0e21\u0e17\u0e38\u0e19", "\u09a6\u09be\u09a8-\u09ac\u09f0\u0999\u09a3\u09bf"};
    public static String[] volunteer = new String[]{"Volunteer", "\u0e2d\u0e32\u0e2a\u0e32\u0e2a\u0e21\u0e31\u0e04\u0e23", "\u09b8\u09c7\u099a\u09cd\u099b\u09be\u0995\u09f0\u09cd\u09ae\u09cd\u09ae\u09c0"};
    /**
     * Media and video_album below have identical second and third entries and differ only in the
     * English one. Editing one array does not change the other.
     */
    public static String[] media = new String[]{"Media", "\u0e2a\u0e37\u0e48\u0e2d", "\u09ad\u09bf\u09a1\u09bf\u0985'"};
    /**
     * The English entry "Photo" differs from ICONS.HOME_PHOTO ("Photos"), so an array entry cannot
     * be matched to an ICONS label by equality.
     */
    public static String[] photo = new String[]{"Photo", "\u0e20\u0e32\u0e1e\u0e16\u0e48\u0e32\u0e22", "\u09ab\u099f\u09cb"};
    public static String[] video_album = new String[]{"Videos", "\u0e2a\u0e37\u0e48\u0e2d", "\u09ad\u09bf\u09a1\u09bf\u0985'"};
    public static String[] resources = new String[]{"Edu Bank", "\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23\u0e40", "\u09b6\u09bf\u0995\u09cd\u09b7\u09be \u09ac\u09c7\u0982\u0995"};
    /**
     * The English entry "School \nInformation" differs from ICONS.HOME_DIRECTORY ("Directory") in
     * text as well as in its line break.
     */
    public static String[] directory = new String[]{"School \nInformation", "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19", "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \n\u09a4\u09a5\u09cd\u09af"};
    public static String[] payment = new String[]{"Payment", "\u0e01\u0e32\u0e23\u0e0a\u0e33\u0e23\u0e30\u0e40\u0e07\u0e34\u0e19", "\u09aa\u09f0\u09bf\u09b6\u09cb\u09a7"};
    public static String[] supply = new String[]{"Supply", "\u0e08\u0e31\u0e14\u0e2b\u0e32", "\u09af\u09cb\u0997\u09be\u09a8"};
    public static String[] shool_rank = new String[]{"School Rank", "\u0e2d\u0e31\u0e19\u0e14\u0e31\u0e1a\u0e02\u0e2d\u0e07\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19", "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc \u09b8\u09cd\u09a5\u09be\u09a8"};
    public static String[] lunch_menu = new String[]{"Lunch Menu", "\u0e40\u0e21\u0e19\u0e39\u0e2d\u0e32\u0e2b\u0e32\u0e23\u0e01\u0e25\u0e32\u0e07\u0e27\u0e31\u0e19", "\u0996\u09c1\u09f1\u09be\u09f0 \u09a4\u09be\u09b2\u09bf\u0995\u09be"};
    public static String[] absent_report = new String[]{"Absent \nReport", "\u0e02\u0e32\u0e14 \n\u0e01\u0e32\u0e23\u0e23\u0e32\u0e22\u0e07\u0e32\u0e19", "\u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \n\u0985\u09f1\u0997\u09a4\u0995\u09f0\u09a3"};
    /**
     * This array shares its first two entries with absent_report and differs only in the third.
     */
    public static String[] absent_report_teacher = new String[]{"Absent \nReport", "\u0e02\u0e32\u0e14 \n\u0e01\u0e32\u0e23\u0e23\u0e32\u0e22\u0e07\u0e32\u0e19", "\u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \n\u09aa\u09cd\u09f0\u09a4\u09bf\u09ac\u09c7\u09a6\u09a8"};
    public static String[] school_bus = new String[]{"School \nBus", "\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19 \u0e23\u0e16\u0e1a\u0e31\u0e2a", "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \n\u09ac\u09be\u099b"};
    public static String[] review = new String[]{"Review", "\u0e17\u0e1a\u0e17\u0e27\u0e19", "\u09a8\u09bf\u09f0\u09c0\u0995\u09cd\u09b7\u09a3"};
    public static String[] library = new String[]{"Library \nSystem", "\u0e23\u0e30\u0e1a\u0e1a\u0e2b\u0e49\u0e2d\u0e07\u0e2a\u0e21\u0e38\u0e14", "\u09aa\u09c1\u09a5\u09bf\u09ad\u09f0\u09be\u0981\u09b2"};
    /**
     * The third entry begins with a space, which counts in equals comparisons and in displayed
     * width.
     */
    public static String[] health = new String[]{"Health \nProfile", "\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25\u0e2a\u0e38\u0e02\u0e20\u0e32\u0e1e", " \u09b8\u09cd\u09ac\u09be\u09b8\u09cd\u09a5\u09cd\u09af \n\u09aa\u09cd\u09f0'\u09ab\u09be\u0987\u09b2"};
    public static String[] about_us = new String[]{"About Us", "\u0e40\u0e01\u0e35\u0e48\u0e22\u0e27\u0e01\u0e31\u0e1a\u0e40\u0e23\u0e32", "\u0986\u09ae\u09be\u09f0 \n\u09ac\u09bf\u09b7\u09af\u09bc\u09c7"};
    public static String[] quiz = new String[]{"Quiz", "\u0e17\u0e14\u0e2a\u0e2d\u0e1a", "\u0995\u09c1\u0987\u099c"};
    public static String[] my_attendance = new String[]{"My Attendance", "\u0e01\u0e32\u0e23\u0e40\u0e02\u0e49\u0e32\u0e23\u0e48\u0e27\u0e21\u0e02\u0e2d\u0e07\u0e09\u0e31\u0e19", "\u09ae\u09cb\u09f0 \u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf"};
    public static String[] write_to_school = new String[]{"Write To School", "\u0e40\u0e02\u0e35\u0e22\u0e19\u0e16\u0e36\u0e07\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19", "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09df\u09b2\u09c8 \u09ac\u09be\u09f0\u09cd\u09a4\u09be \u09aa\u09cd\u09f0\u09c7\u09f0\u09a3"};
    public static String[] online_class = new String[]{"Online Class", "\u0e0a\u0e31\u0e49\u0e19\u0e40\u0e23\u0e35\u0e22\u0e19\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c", "\u0985\u09a8\u09b2\u09be\u0987\u09a8 \u09b6\u09cd\u09b0\u09c7\u09a3\u09c0"};
    /**
     * The second entry is the same string as the second entry of online_class above.
     */
    public static String[] online_test = new String[]{"Online Test", "\u0e0a\u0e31\u0e49\u0e19\u0e40\u0e23\u0e35\u0e22\u0e19\u0e2d\u0e2d\u0e19\u0e44\u0e25\u0e19\u0e4c", "\u0985\u09a8\u09b2\u09be\u0987\u09a8 \u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be"};
    public static String[] help = new String[]{"Help", "\u0e0a\u0e48\u0e27\u0e22\u0e14\u0e49\u0e27\u0e22", "\u09b8\u09b9\u09be\u09df \u09b2\u0993\u0981\u0995"};
    public static String[] settings = new String[]{"Settings", "\u0e01\u0e32\u0e23\u0e15\u0e31\u0e49\u0e07\u0e04\u0e48\u0e32", "\u099b\u09c7\u099f\u09bf\u0982\u099b"};
    public static String[] share = new String[]{"Share", "\u0e2b\u0e38\u0e49\u0e19", "\u09b6\u09cd\u09ac\u09c7\u09df\u09be\u09f0 \u0995\u09f0\u0995"};
    public static String[] classroom = new String[]{"Classroom", "\u0e2b\u0e49\u0e2d\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19", "\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u0995\u09cb\u09a0\u09be"};
    /**
     * The word "Google" stays unchanged in all three entries, and only the following word varies.
     */
    public static String[] google_classroom = new String[]{"Google \nClassroom", "Google \u0e2b\u0e49\u0e2d\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19", "Google \u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u0995\u09cb\u09a0\u09be"};
    public static String[] school_diary = new String[]{"School \nDiary", "\u0e42\u0e23\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19 \u0e44\u0e14\u0e2d\u0e32\u0e23\u0e35\u0e48", "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \n\u09a6\u09bf\u09a8\u09b2\u09bf\u09aa\u09bf"};
    public static String[] examination = new String[]{"Examination", "\u0e01\u0e32\u0e23\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a", "\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be"};
    public static String[] announcement = new String[]{"Announcement", "\u0e01\u0e32\u0e23\u0e1b\u0e23\u0e30\u0e01\u0e32\u0e28", "\u0998\u09cb\u09b7\u09a3\u09be"};
    public static String[] birthday = new String[]{"Birthday", "\u0e27\u0e31\u0e19\u0e40\u0e01\u0e34\u0e14", "\u099c\u09a8\u09cd\u09ae\u09a6\u09bf\u09a8"};



    /**
     * Public, static and not final, so the process holds one shared value. Any assignment is seen
     * by every later reader, and because it is not a compile-time constant, readers get the
     * current value rather than an inlined copy.
     */
    public static String PRE_USER_ACTIVE = "0";
    /**
     * Same value as SHAREPREFRENCE.COUNTRY_CODE, but a separate, assignable field with no leading
     * plus.
     */
    public static String COUNTRY_CODE = "91";
}
