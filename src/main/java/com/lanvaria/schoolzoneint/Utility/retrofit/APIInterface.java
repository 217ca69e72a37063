/*
 * Declares the Retrofit endpoints the app calls; RetrofitClient.getAPIInterface() turns this
 * interface into a live implementation. Every method takes the full endpoint, query string
 * included, through @Url. Callers therefore build each URL themselves, and the Retrofit base URL
 * only applies when that string is relative. Each returned Call does nothing until the caller runs
 * execute() or enqueue(). Its JSON body is then mapped by the Gson converter into the declared
 * Bean or model type. Most calls carry no body: the form-encoded variants add fields from a
 * TreeMap, and the multipart ones upload file parts built by RetrofitUtil.
 */
package com.lanvaria.schoolzoneint.Utility.retrofit;

import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.AbsentReportItem;
import com.lanvaria.schoolzoneint.Bean.AddStudentItem;
import com.lanvaria.schoolzoneint.Bean.AddSubscriptionItem;
import com.lanvaria.schoolzoneint.Bean.AnnouncementItem;
import com.lanvaria.schoolzoneint.Bean.AppUpdateItem;
import com.lanvaria.schoolzoneint.Bean.AssignmentRemarkItem;
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmitResponse;
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmittedStudent;
import com.lanvaria.schoolzoneint.Bean.Attachment;
import com.lanvaria.schoolzoneint.Bean.AttendanceStatusTeacher;
import com.lanvaria.schoolzoneint.Bean.AttendanceTeacher;
import com.lanvaria.schoolzoneint.Bean.BreakingNewsItem;
import com.lanvaria.schoolzoneint.Bean.CalanderAssignmentItem;
import com.lanvaria.schoolzoneint.Bean.CalanderAttendanceItem;
import com.lanvaria.schoolzoneint.Bean.CalanderClassWorkItem;
import com.lanvaria.schoolzoneint.Bean.CalanderEventItem;
import com.lanvaria.schoolzoneint.Bean.CalanderHomeWorkItem;
import com.lanvaria.schoolzoneint.Bean.CalanderRemarkItem;
import com.lanvaria.schoolzoneint.Bean.ClassworkSubmitResponse;
import com.lanvaria.schoolzoneint.Bean.HolidayItem;
import com.lanvaria.schoolzoneint.Bean.HomeworkRemarkItem;
import com.lanvaria.schoolzoneint.Bean.HomeworkSubmitResponse;
import com.lanvaria.schoolzoneint.Bean.HomeworkSubmittedStudent;
import com.lanvaria.schoolzoneint.Bean.ModuleItem;
import com.lanvaria.schoolzoneint.Bean.NotificationItem;
import com.lanvaria.schoolzoneint.Bean.OTPVerifyParentProfileItem;
import com.lanvaria.schoolzoneint.Bean.OnlineClassModel;
import com.lanvaria.schoolzoneint.Bean.OnlineClassParentModel;
import com.lanvaria.schoolzoneint.Bean.PaymentHistoryItem;
import com.lanvaria.schoolzoneint.Bean.ProfileViewParentItem;
import com.lanvaria.schoolzoneint.Bean.ProfileViewTeacherItem;
import com.lanvaria.schoolzoneint.Bean.QuestionModel;
import com.lanvaria.schoolzoneint.Bean.QuizListModel;
import com.lanvaria.schoolzoneint.Bean.QuizRoomModel;
import com.lanvaria.schoolzoneint.Bean.RemarksRepliesItem;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Bean.Result;
import com.lanvaria.schoolzoneint.Bean.StripeKeyItem;
import com.lanvaria.schoolzoneint.Bean.SubjectRespose;
import com.lanvaria.schoolzoneint.Bean.SubscriptionItem;
import com.lanvaria.schoolzoneint.Bean.SubscriptionPromotionItem;
import com.lanvaria.schoolzoneint.EduForumItemModel;
import com.lanvaria.schoolzoneint.GKNewsItemModel;
import com.lanvaria.schoolzoneint.PayU.FeesModel;
import com.lanvaria.schoolzoneint.model.ClassListResponse;
import com.lanvaria.schoolzoneint.model.ExamListStudentParentResponse;
import com.lanvaria.schoolzoneint.model.ExamResponseResult;
import com.lanvaria.schoolzoneint.model.StudentMarkResponse;
import com.lanvaria.schoolzoneint.model.SubjectListParentStudentResponse;
import com.lanvaria.schoolzoneint.model.SubjectListResponse;

import java.util.List;
import java.util.TreeMap;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Method names and HTTP verbs do not line up here: several send* methods use GET and several
 * others use POST, so check the annotation, not the name, before changing how an endpoint is
 * called.
 */
public interface APIInterface {

    /**
     * Plain GET reads where the URL string carries every parameter; the declared return type must
     * match the server's JSON shape, since fields absent from the JSON keep their Java defaults.
     */
    @GET
    Call<SubscriptionItem> sendSubscription(@Url String url);

    @GET
    Call<SubscriptionPromotionItem> sendSubscriptionPromotion(@Url String url);

    @GET
    Call<StripeKeyItem> sendStripeKey(@Url String url);

    @POST
    Call<AddSubscriptionItem> sendAddSubscription(@Url String url);

    @GET
    Call<APIResponse> getFee(@Url String url);

    @GET
    Call<ProfileViewTeacherItem> sendProfileViewTeacher(@Url String url);

    @GET
    Call<ProfileViewParentItem> sendProfileViewParent(@Url String url);

    @GET
    Call<RemarksRepliesItem> sendRemarksReplies(@Url String url);

    @GET
    Call<AbsentReportItem> sendAbsentReport(@Url String url);

    @GET
    Call<ClassListResponse> getExamsClass(@Url String url);

    @GET
    Call<SubjectListResponse> getExamsSubjects(@Url String url);

    @GET
    Call<ExamResponseResult> getExams(@Url String url);

    @GET
    Call<StudentMarkResponse> getMarksList(@Url String url);

    @FormUrlEncoded
    @POST("")
    Call<JSONObject> updateStudentMarks(@FieldMap TreeMap<String, String> params,@Url String url);

    /**
     * Overload without fields; Java picks it when only a URL is passed, while the next declaration
     * sends the marks as form fields.
     */
    @POST("")
    Call<String> addStudentMarks(@Url String query);

    @FormUrlEncoded
    @POST("")
    Call<String> addStudentMarks(@FieldMap TreeMap<String, String> params,@Url String url);

    @GET
    Call<EduForumItemModel> sendEduNews(@Url String url);

    @GET
    Call<GKNewsItemModel> sendGKNews(@Url String url);

    @GET
    Call<BreakingNewsItem> sendBreakingNews(@Url String url);

    @GET
    Call<AnnouncementItem> sendAnnouncementList(@Url String url);

    @GET
    Call<HolidayItem> sendHolidayList(@Url String url);

    @GET
    Call<NotificationItem> sendNotifications(@Url String url);

    @GET
    Call<PaymentHistoryItem> sendPaymentHistory(@Url String url);

    @GET
    Call<ResponseResult> sendMobileNumberOTPParent(@Url String url);

    @GET
    Call<OTPVerifyParentProfileItem> sendOTPParentVerify(@Url String url);

    @POST
    Call<ResponseResult> sendRegisterDevice(@Url String url);

    @POST
    Call<AddStudentItem> sendAddStudent(@Url String url);

    @POST
    Call<ResponseResult> sendAddBookChapter(@Url String url);

    @GET
    Call<AppUpdateItem> sendAppUpdate(@Url String url);

    @POST
    Call<ResponseResult> sendRemarkAdd(@Url String url);

    @POST
    Call<ResponseResult> sendRemark(@Url String url);

    @GET
    Call<SubjectRespose> sendSubject(@Url String url);

    @POST
    Call<ResponseResult> sendAttendance(@Url String url);

    @POST
    Call<ResponseResult> sendAddAbsentReport(@Url String url);

    @POST
    Call<ResponseResult> sendAddReview(@Url String url);

    @GET
    Call<CalanderEventItem> sendCalanderEvent(@Url String url);

    @GET
    Call<CalanderHomeWorkItem> sendCalanderHomeWork(@Url String url);

    @GET
    Call<CalanderClassWorkItem> sendCalanderClassWork(@Url String url);

    @GET
    Call<CalanderAttendanceItem> sendCalanderAttendance(@Url String url);

    @GET
    Call<CalanderRemarkItem> sendCalanderRemark(@Url String url);

    @GET
    Call<CalanderAssignmentItem> sendCalanderAssignment(@Url String url);

    @POST
    Call<APIResponse> updatePaymentStatus(@Url String url);

    /**
     * The Accept header asks the server for JSON, which the Gson converter needs to build the
     * response object; the three submit methods differ only in URL and response type.
     */
    @Headers({"Accept: application/json"})
    @POST
    Call<HomeworkSubmitResponse> submitHomework(@Url String url);

    @Headers({"Accept: application/json"})
    @POST
    Call<AssignmentSubmitResponse> submitAssignment(@Url String url);

    @Headers({"Accept: application/json"})
    @POST
    Call<ClassworkSubmitResponse> submitClasswork(@Url String url);

    /**
     * Multipart upload of a single file part; its form name and file name come from how
     * RetrofitUtil built it, "image" for a single picture.
     */
    @Multipart
    @POST("")
    Call<Result> sendProfileImageUpdate(@Part MultipartBody.Part file, @Url String url);

    @Multipart
    @POST()
    Call<Attachment> submitHomeworkAttachment(@Part MultipartBody.Part file, @Url String url);

    @Multipart
    @POST()
    Call<Attachment> submitClassworkAttachment(@Part MultipartBody.Part file, @Url String url);

    @Multipart
    @POST()
    Call<Attachment> submitAssignmentAttachment(@Part MultipartBody.Part file, @Url String url);

    @Multipart
    @POST()
    Call<Attachment> sendAttachmentAddHomeWork(@Part MultipartBody.Part file, @Url String url);

    /**
     * Takes a list so one request can carry several files; each element is written as its own
     * part, which lets a mix of "image" and "pdf" parts from RetrofitUtil travel together.
     */
    @Multipart
    @POST()
    Call<Attachment> sendAttachmentAddClasswork(@Part List<MultipartBody.Part> file, @Url String url);
    /**
     * Overload with no file parts, for when there are no attachments; the rest of the request
     * still goes in the URL.
     */
    @POST()
    Call<Attachment> sendAttachmentAddClasswork(@Url String url);

    @POST()
    Call<Attachment> sendAttachmentAddTopic(@Url String url);

    @Headers({"Accept: application/json"})
    @POST()
    Call<AssignmentSubmitResponse> addAssignmentRemark(@Url String url);

    @GET
    Call<AssignmentRemarkItem> getAssignmentRemarks(@Url String url);

    @GET
    Call<AssignmentSubmittedStudent> getAssignmentSubmittedStudents(@Url String url);

    @Headers({"Accept: application/json"})
    @POST()
    Call<APIResponse> addAssignmentRemarkReply(@Url String url);

    @POST()
    Call<APIResponse> updateSubmission(@Url String url);

    @Headers({"Accept: application/json"})
    @POST()
    Call<HomeworkSubmitResponse> addHomeworkRemark(@Url String url);

    @Headers({"Accept: application/json"})
    @POST()
    Call<APIResponse> addHomeworkRemarkReply(@Url String url);

    @GET
    Call<HomeworkRemarkItem> getHomeworkRemarks(@Url String url);

    @GET
    Call<HomeworkSubmittedStudent> getHomeworkSubmittedStudents(@Url String url);

    @GET
    Call<AttendanceStatusTeacher> getAttendanceStatusTeacher(@Url String url);

    @GET
    Call<AttendanceTeacher> getAttendanceHistoryTeacher(@Url String url);


    @Headers({"Accept: application/json"})
    @POST()
    Call<APIResponse> postOnlineClass(@Url String url);

    @GET
    Call<OnlineClassModel> getOnlineClass(@Url String url);

    @GET
    Call<OnlineClassParentModel> getOnlineClassParent(@Url String url);

    @GET
    Call<ModuleItem> getModules(@Url String url);

    /**
     * Quiz endpoints: start and answer are bare POSTs returning the generic APIResponse, while
     * room, list and question data come back as their own models.
     */
    @POST()
    Call<APIResponse> startQuiz(@Url String url);

    @GET
    Call<QuizRoomModel> getQuizRoom(@Url String url);

    @GET
    Call<QuizListModel> getQuizList(@Url String url);

    @POST()
    Call<APIResponse> postQuizAnswer(@Url String url);

    @GET
    Call<QuestionModel> getQuizQuestions(@Url String url);

    @GET
    Call<FeesModel> getFeesDetails(@Url String url);



    /**
     * Exam reads with their own response models, separate from getExams and getExamsSubjects
     * above; getExamsScoresPS reuses StudentMarkResponse, the same type getMarksList returns.
     */
    @GET()
    Call<ExamListStudentParentResponse> getExamsPS(@Url String url);

    @GET()
    Call<SubjectListParentStudentResponse> getExamsSubjectsPS(@Url String url);

    @GET()
    Call<StudentMarkResponse> getExamsScoresPS(@Url String url);

    /**
     * Holds header names shared with RetrofitClient's interceptor, so the header it sets and any
     * code reading it use the same string.
     */
    interface Header {
        String AUTHORIZATION = "Authorization";
    }

}
