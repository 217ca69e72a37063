/*
 * Holds the server addresses the app calls. Each address is built once by joining one shared base
 * address with an endpoint path, and many sit beside a short label string. All members are static
 * fields, so callers read them directly, with no instance and no order of calls. Most URLs end in
 * '?', so a caller can append its query text straight after them; a few do not. The base is
 * private and is joined only at class initialization, so every URL here carries the same host.
 */
package com.lanvaria.schoolzoneint.Utility;

public class URLConstants {
    /**
     * This must stay declared above every field that uses it, because Java rejects a forward
     * reference to it by simple name in these initializers. The URLs are built from its value
     * once, when the class initializes.
     */
    private static String HOST_NAME = "https://api.portal.example/api/";

    /**
     * Each *_TAG value is a plain label and is never joined to the base address; the URL beside it
     * is what points at the server.
     */
    public static String SEND_OTP_TAG   = "SendOTPTag";
    /**
     * The trailing '?' lets a caller append parameters directly: appending "a=1&b=2" gives the
     * base, then the path, then ?a=1&b=2.
     */
    public static String SEND_OTP_URL = HOST_NAME + "sendOTPParent?";
    /**
     * Not every URL has a tag; this one and many below stand alone.
     */
    public static String URL_FEE_HISTORY = HOST_NAME + "FeesHistory?";

    public static String SEND_OTP_TEACHER_TAG   = "SendOTPTeacherTag";
    public static String SEND_OTP_TEACHER_URL = HOST_NAME + "sendOTP?";

    public static String VERIFY_OTP_TEACHER_TAG   = "VerifyOTPTeacherTag";
    public static String VERIFY_OTP_TEACHER_URL = HOST_NAME + "verifyOTP?";

    public static String VERIFY_OTP_TAG   = "VerifyOTPTag";
    public static String VERIFY_OTP_URL = HOST_NAME + "verifyOTPParent?";

    public static String ADV_TAG   = "AdvTag";
    public static String ADV_URL = HOST_NAME + "GetSlides?";

    public static String MODULES_TAB_TAG   = "TabTag";
    /**
     * MODULES_TAB_URL and MODULES_URL differ only in the Tabs suffix of the path, and
     * GET_MODULES_WITH_BADGE_URL further down is a third path, ending in V3.
     */
    public static String MODULES_TAB_URL = HOST_NAME + "GetModuleNamesTabs?";

    public static String MODULES_TAG   = "ModulesTag";
    public static String MODULES_URL = HOST_NAME + "GetModuleNames?";

    public static String NEWS_TAG   = "NewsTag";
    public static String NEWS_URL = HOST_NAME + "GetNews?";

    public static String NEWS_TEACHER_URL = HOST_NAME + "GetNewsTeacher?";

    public static String RESOURCE_TAG   = "ResourceTag";
    public static String RESOURCE_URL = HOST_NAME + "GetResources?";

    public static String DIRECTORY_TAG   = "DirectoryTag";
    public static String DIRECTORY_URL = HOST_NAME + "GetDirectory?";

    public static String SELECT_BUS_TAG   = "SelectBusTag";
    public static String SELECT_BUS_URL = HOST_NAME + "GetBusNumberSchoolWise?";

    public static String GET_BUS_TAG   = "GetBusTag";
    public static String GET_BUS_URL = HOST_NAME + "GetBuslocation?";

    public static String GET_DROP_TAG   = "GetDropTag";
    public static String GET_DROP_URL = HOST_NAME + "GetBusRoute?";

    public static String GET_ABOUT_TAG   = "GetAboutTag";
    public static String GET_ABOUT_URL = HOST_NAME + "GetSchoolAboutUs?";

    public static String LUNCH_MENU_TAG   = "LunchMenuTag";
    public static String LUNCH_MENU_URL = HOST_NAME + "GetLunchMenu?";

    public static String EVENTS_TAG   = "EventsTag";
    public static String EVENTS_URL = HOST_NAME + "GetEvents?";

    public static String FUNDRAISING_TAG   = "FundraisingTag";
    public static String FUNDRAISING_URL = HOST_NAME + "GetFundraising?";

    public static String MEDIA_TAG   = "MediaTag";
    public static String MEDIA_URL = HOST_NAME + "GetMedia?";

    public static String CLASS_WORK_ADD_CLASS_TAG   = "ClassWorkAddClassTag";
    public static String CLASS_WORK_ADD_CLASS_URL = HOST_NAME + "ClassV2?";

    /**
     * This is a different endpoint path from CLASS_WORK_ADD_CLASS_URL above, which ends in V2.
     */
    public static String GET_CLASS_URL = HOST_NAME + "Class?";

    /**
     * This is one of the few fields declared final, so code cannot reassign it; the other public
     * fields here are not final.
     */
    public static final String URL_ADD_QUERY = HOST_NAME + "AddQuery?";
    public static String GET_HOMEWORK_URL = HOST_NAME + "homework?";
    public static String REGISTER_DEVICE_URL = HOST_NAME + "RegisterDeviceV2?";
    public static String GET_SUBSCRIPTION_PROMOTION_URL = HOST_NAME + "GetSubscriptionPromotion?";
    public static String ADD_SUBSCRIPTION_URL = HOST_NAME + "AddSubscription?";
    /**
     * The version suffix is part of the endpoint path, so switching to another version means
     * editing this string; every caller reads it from this field.
     */
    public static String GET_HOLIDAY_URL = HOST_NAME + "GetHolidayV2?";

    public static String GET_REMARKS_PARENT_URL = HOST_NAME + "GetRemarksParent?";
    public static String GET_ASSIGNMENTS_PARENT_URL = HOST_NAME + "GetAssignmentParent?";
    public static String GET_HOMEWORK_PARENT_URL = HOST_NAME + "GetHomeWorkParent?";
    public static String GET_VIDEOS_URL = HOST_NAME + "GetVideos?";
    public static String GET_BIRTHDAY_URL = HOST_NAME + "GetBirthday?";
    public static String ADD_HOMEWORK_READ_URL = HOST_NAME + "AddHomeworkRead?";
    public static String GET_CART_URL = HOST_NAME + "Cart?";
    public static String UPDATE_PROFILE_IMAGE_STUDENT_URL = HOST_NAME + "UpdateProfileImageStudent?";
    public static String ADD_ANNOUNCEMENT_URL = HOST_NAME + "AddAnnouncement?";
    public static String ADD_TOPIC_URL = HOST_NAME + "AddTopic?";
    public static String GET_CALENDAR_URL= HOST_NAME + "GetCalendar?";
    public static String ADD_ASSIGNMENT_READ_URL= HOST_NAME + "AddAssignmentRead?";
    public static String ADD_ASSIGNMENT_URL= HOST_NAME + "AddAssignment?";

    public static String CLASS_WORK_ADD_SUBJECT_TAG   = "ClassWorkAddSubjectTag";
    public static String CLASS_WORK_ADD_SUBJECT_URL = HOST_NAME + "SubjectV2?";

    public static String CLASS_WORK_ADD_TITLE_TAG   = "ClassWorkAddBookTitleTag";
    public static String CLASS_WORK_ADD_TITLE_URL = HOST_NAME + "Book?";

    public static String CLASS_WORK_ADD_CHAPTER_TAG   = "ClassWorkAddBookChapterTag";
    public static String CLASS_WORK_ADD_CHAPTER_URL = HOST_NAME + "BookChapter?";

    public static String CLASS_WORK_TAG   = "ClassWorkAddTag";
    public static String CLASS_WORK_URL = HOST_NAME + "Classwork?";

    /**
     * This points at AddClassworkV4, while CLASS_WORK_URL above uses Classwork; the two are
     * separate endpoint paths.
     */
    public static String CLASS_WORK_ADD_URL = HOST_NAME + "AddClassworkV4?";
    public static String HOME_WORK_TAG   = "HomeWorkAddTag";
    public static String HOME_WORK_URL = HOST_NAME + "Homework?";

    public static String PROFILE_UPDATE_TAG   = "ProfileUpdateTag";
    public static String PROFILE_UPDATE_URL = HOST_NAME + "UpdateProfile?";

    public static String ASSIGNMENT_TAG   = "AssignmentTag";
    public static String ASSIGNMENT_URL = HOST_NAME + "Assignment?";

    public static String ATTENDENCE_STUDENT_LIST_TAG   = "AttendenceStudentListTag";
    /**
     * This URL and ASSIGNMENT_STUDENT_LIST_URL below resolve to the same endpoint path; only their
     * tags differ.
     */
    public static String ATTENDENCE_STUDENT_LIST_URL = HOST_NAME + "StudentList?";

    public static String ASSIGNMENT_STUDENT_LIST_TAG   = "AssignmentStudentListTag";
    public static String ASSIGNMENT_STUDENT_LIST_URL = HOST_NAME + "StudentList?";

    public static String REMARK_PARENT_TAG   = "RemarkParentTag";
    /**
     * This is the same full URL as GET_REMARKS_PARENT_URL above, under a second name.
     */
    public static String REMARK_PARENT_URL = HOST_NAME + "GetRemarksParent?";

    public static String REMARK_TEACHER_TAG   = "RemarkTeacherTag";
    public static String REMARK_TEACHER_URL = HOST_NAME + "GetRemarksTeacher?";

    public static String ADD_BOOK_TAG = "AddBookTag";
    public static String ADD_BOOK_URL = HOST_NAME + "AddBook?";

    public static String ADD_BOOK_CHAPTER_TAG = "AddBookChapterTag";
    public static String ADD_BOOK_CHAPTER_URL = HOST_NAME + "AddBookChapter?";

    public static String GET_BOOK_TAG = "GetBookTag";
    public static String GET_BOOK_URL= HOST_NAME + "GetBooks?";

    public static String ADD_STUDENT_TAG = "AddStudentTag";
    public static String ADD_STUDENT_URL = HOST_NAME + "AddStudent?";

    public static String ADD_SUBJECT_SYLLABUS_TAG = "AddStudentTag";
    public static String ADD_SUBJECT_SYLLABUS_URL = HOST_NAME + "AddSubjectSyllabus?";

    public static String GET_SUBJECT_SYLLABUS_TAG = "GetStudentTag";
    public static String GET_SUBJECT_SYLLABUS_URL = HOST_NAME + "GetSubjectSyllabus?";

    public static String GET_ALBUM_TAG = "GetStudentTag";
    public static String GET_ALBUM_URL = HOST_NAME + "GetAlbum?";

    /**
     * From here on, the URLs have no TAG partners.
     */
    public static String GET_SCHOOL_LIST_URL = HOST_NAME + "GetSchoolList?";
    public static String GET_ANNOUNCEMENT_TEACHER_URL = HOST_NAME + "GetAnnouncementTeacher?";
    public static String GET_ANNOUNCEMENT_URL = HOST_NAME + "GetAnnouncementV2?";
    public static String ADD_PAYMENT_URL = HOST_NAME + "AddPayment?";
    public static String GET_SHOPPING_URL = HOST_NAME + "Shopping?";
    public static String GET_FEE_URL = HOST_NAME + "Fee?";
    public static String GET_EXAM_TIME_TABLE_URL = HOST_NAME + "GetExamTimeTableV2?";
    public static String GET_STUDENT_PROFILE_URL = HOST_NAME + "getStudentProfile?";
    public static String GET_CLASSWORK_PARENT_URL = HOST_NAME + "GetClassworkParent?";
    public static String UPDATE_PROFILE_IMAGE_URL = HOST_NAME + "UpdateProfileImage?";
    /**
     * This ends without '?', so a caller appending parameters must add the '?' itself; the same
     * holds for URL_ADD_ABSENT_REPORT and URL_ADD_REVIEW below.
     */
    public static String GET_STRIPE_API_KEY_URL = HOST_NAME + "GetStripeAPIKey";
    public static String GET_ABSENT_REPORT_URL = HOST_NAME + "GetAbsentReportV2?";
    public static String GET_VIDEO_FOLDER_URL = HOST_NAME + "GetVideoFolder?";
    public static String GET_CLASS_TIME_TABLE_URL = HOST_NAME + "GetClassTimeTable?";
    public static String GET_PROMOTION_URL = HOST_NAME + "GetPromotion?";
    public static String ADD_REMARKS_URL = HOST_NAME + "AddRemarks?";
    public static String GET_APP_USER_STATUS_URL = HOST_NAME + "GetAppUserStatusV2?";
    public static String ADD_ANNOUNCEMENT_READ_URL = HOST_NAME + "AddAnnouncementReadV2?";
    public static String ADD_BREAKING_NEWS_READ_URL = HOST_NAME + "AddBreakingNewsRead?";
    public static String ADD_EDU_BANK_READ_URL = HOST_NAME + "AddEduBankRead?";
    public static String GET_SUBSCRIPTION_CATEGORY_URL = HOST_NAME + "SubscriptionCategory?";
    public static String GET_PAYMENT_HISTORY_URL = HOST_NAME + "GetPaymentHistory?";
    public static String ADD_HOMEWORK_URL = HOST_NAME + "AddHomeworkV4?";
    public static String GET_STUDENT_ATTENDANCE_URL = HOST_NAME + "GetStudentAttendance?";
    public static String GET_PHOTOS_URL = HOST_NAME + "GetPhotos?";
    public static String ADD_STUDENT_ATTENDANCE_URL = HOST_NAME + "AddStudentAttendance?";
    public static String GET_SHOPPING_ORDER_URL = HOST_NAME + "ShoppingOrder?";
    public static String GET_SYLLABUS_URL = HOST_NAME + "GetSyllabusV2?";
    public static String GET_EXAM_RESULT_URL = HOST_NAME + "GetExaminationResultV2?";
    public static String ADD_CLASSWORK_READ_URL = HOST_NAME + "AddClassworkRead?";
    public static String GET_ATTENDANCE_PARENT_URL = HOST_NAME + "GetAttendanceParent?";
    public static String GET_MODULES_WITH_BADGE_URL = HOST_NAME + "GetModuleNamesWithBadgeV3?";
    public static String GET_TEACHER_PROFILE_URL = HOST_NAME + "getTeacherProfile?";
    public static String GET_REVIEW_URL = HOST_NAME + "GetReview?";

    public static String ADD_REMARKS_READ_URL = HOST_NAME + "AddRemarksRead?";
    public static String ADD_REMARKS_REPLY_URL = HOST_NAME + "AddRemarksReplyV2?";
    public static String GET_REMARKS_REPLY_URL = HOST_NAME + "GetRemarksRepliesV2?";
    public static String ADD_NEWS_READ_URL = HOST_NAME + "AddNewsRead?";
    public static String ADD_EVENT_READ_URL = HOST_NAME + "AddEventRead?";
    public static final String URL_ADD_ABSENT_REPORT = HOST_NAME+"AddAbsentReportV2";
    public static final String URL_ADD_REVIEW = HOST_NAME+"AddReview";

    /**
     * The exam fields below follow the same base-plus-path scheme but have no URL suffix in their
     * names.
     */
    public static String EXAMS_SEARCH = HOST_NAME + "GetExams?";
    public static String EXAM_CLASS_SEARCH = HOST_NAME + "GetExamClass?";
    public static String EXAM_SUBJ_SEARCH = HOST_NAME + "GetTeacherExamSubjects?";
    public static String EXAM_MARKS_LIST = HOST_NAME + "GetStudentsMarks?";
    /**
     * Like GET_STRIPE_API_KEY_URL, this one and EXAM_MARKS_LIST_UPDATE below end without '?',
     * unlike the search URLs around them.
     */
    public static String EXAM_MARKS_LIST_ADD = HOST_NAME + "GiveScore";
    public static String EXAM_MARKS_LIST_UPDATE = HOST_NAME + "UpdateGiveScore";
    /**
     * The _TS and _PS suffixes are kept as they stand; each of these fields still resolves to its
     * own distinct endpoint path.
     */
    public static String EXAMS_SEARCH_TS = HOST_NAME + "GetStudentsExams?";
    public static String EXAMS_SEARCH_PS = HOST_NAME + "GetStudentExam?";
    public static String EXAM_SUBJ_SEARCH_PS = HOST_NAME + "GetStudentsExamSubjects?";
    /**
     * This is the last URL built during class initialization; a new field needs only the same
     * HOST_NAME + path form.
     */
    public static String EXAM_SCORE_SEARCH_PS = HOST_NAME + "GetStudentsScore?";
}
