/*
 * Fetches exams, classes, a student marks list and exam scores through Retrofit and holds each
 * result in a public field. Every callback stores its result before calling the
 * MarksResponseListener with an API_RESPONSE code, so on success the listener can read the field
 * at once. The getters build spinner lists with a placeholder label first and need the matching
 * field set. subjResponse is not assigned by any method here, so the caller must set it before
 * getSubjNames. The enum and listener are separate types from the like-named ones in
 * MarksListViewHolder.
 */
package com.lanvaria.schoolzoneint.ViewHolders;

import android.util.Log;

import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.model.ClassList;
import com.lanvaria.schoolzoneint.model.ClassListResponse;
import com.lanvaria.schoolzoneint.model.ExamList;
import com.lanvaria.schoolzoneint.model.ExamResponseResult;
import com.lanvaria.schoolzoneint.model.StudentMarkResponse;
import com.lanvaria.schoolzoneint.model.SubjectListParentStudent;
import com.lanvaria.schoolzoneint.model.SubjectListParentStudentResponse;

import java.util.ArrayList;

import okhttp3.Headers;

import retrofit2.Call;

public class ParentStudentMarksListViewHolder {

    /**
     * Null until apiGetExam succeeds; getExamNames dereferences it.
     */
    public ExamResponseResult examResponse;

    public ClassListResponse classResponse;

    /**
     * Public and assigned by no method here. getSubjNames dereferences it, so a caller must set it
     * first or that call throws.
     */
    public SubjectListParentStudentResponse subjResponse;

    /**
     * Filled by apiGetStudExamList before SUC_MARKS_LIST is sent.
     */
    public StudentMarkResponse marksResponse;

    /**
     * Filled by apiGetMarksList before SUC_SCORE_LIST is sent; it holds the same response type as
     * marksResponse, but it comes from the scores endpoint.
     */
    public StudentMarkResponse scoreResponse;

    /**
     * Static, so these labels are shared by every instance of this class, but they are separate
     * from the statics in MarksListViewHolder. They are null until set, and then the lists start
     * with null.
     */
    private static String spinnerClass, spinnerSubject, spinnerExam;

    /**
     * Dereferenced by each callback, so it must be non-null before any request finishes.
     */
    private MarksResponseListener marksResponseListener;

    public ParentStudentMarksListViewHolder(MarksResponseListener marksResponseListener){
        this.marksResponseListener = marksResponseListener;
    }

    public void setSpinnerClassText(String spCLass){
        // Writes the shared static field, so the value is not per instance.
        this.spinnerClass = spCLass;
    }

    public void setSpinnerSubjectText(String spSubject){
        this.spinnerSubject = spSubject;
    }

    public void setSpinnerExamText(String spExam){
        this.spinnerExam = spExam;
    }

    /**
     * The URL goes unchanged to getExams. The result arrives later through the listener, never as
     * a return value, so examResponse may still be null right after this call.
     */
    public void apiGetExam(String url) {
        Log.d("VOLLEY", url);

        Call<ExamResponseResult> call = RetrofitClient.getAPIInterface().getExams(url);
        RetrofitRequest<ExamResponseResult> request = new RetrofitRequest<ExamResponseResult>(call, new ResponseListener<ExamResponseResult>() {
                                                                                                   @Override
                                                                                                   public void onResponse(ExamResponseResult response, Headers headers) {
                                                                                                       // Logging reads getResponse() first, so the field is
                                                                                                       // stored and the listener called only after that
                                                                                                       // read succeeds.
                                                                                                       Log.d("VOLLEY", response.getResponse().getReason());
                                                                                                       examResponse = response;
                                                                                                       marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_EXAM_API);
                                                                                                   }

                                                                                                   @Override
                                                                                                   public void onError(String error) {
                                                                                                       // onError and onFailure both send ERR_EXAM_API, so
                                                                                                       // the listener gets no detail of the cause.
                                                                                                       Log.d("VOLLEY", "error ExamResponseResult---->");
                                                                                                       marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_EXAM_API);
                                                                                                   }

                                                                                                   @Override
                                                                                                   public void onFailure(Throwable t) {
                                                                                                       Log.d("VOLLEY", "failure ExamResponseResult---->");
                                                                                                       marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_EXAM_API);
                                                                                                   }
                                                                                               }
        );
        request.enqueue();
    }

    /**
     * Same flow through getExamsClass, filling classResponse and reporting SUC_EXAM_CLASS or
     * ERR_EXAM_CLASS.
     */
    public void apiGetExamClass(String requestUrl) {
        Log.d("VOLLEY", requestUrl);

        Call<ClassListResponse> call = RetrofitClient.getAPIInterface().getExamsClass(requestUrl);
        RetrofitRequest<ClassListResponse> request = new RetrofitRequest<ClassListResponse>(call, new ResponseListener<ClassListResponse>() {
                                                                                                 @Override
                                                                                                 public void onResponse(ClassListResponse response, Headers headers) {
                                                                                                     Log.d("VOLLEY", response.getResponse().getReason());
                                                                                                     classResponse = response;
                                                                                                     marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_EXAM_CLASS);
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onError(String error) {
                                                                                                     Log.d("VOLLEY", "error ClassListResponse ---->");
                                                                                                     marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_EXAM_CLASS);
                                                                                                 }

                                                                                                 @Override
                                                                                                 public void onFailure(Throwable t) {
                                                                                                     Log.d("VOLLEY", "failure ClassListResponse ---->");
                                                                                                     marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_EXAM_CLASS);
                                                                                                 }
                                                                                             }
        );
        request.enqueue();
    }

    /**
     * Uses the same getMarksList endpoint as MarksListViewHolder.apiGetMarksList, but logs
     * getResponse().getReason() instead of getNomarksrecord, so a reply without that block throws
     * here before marksResponse is set.
     */
    public void apiGetStudExamList(String requestUrl) {
        Log.d("VOLLEY", requestUrl);

        Call<StudentMarkResponse> call = RetrofitClient.getAPIInterface().getMarksList(requestUrl);
        RetrofitRequest<StudentMarkResponse> request = new RetrofitRequest<StudentMarkResponse>(call, new ResponseListener<StudentMarkResponse>() {
                                                                                                                   @Override
                                                                                                                   public void onResponse(StudentMarkResponse response, Headers headers) {
                                                                                                                       Log.d("VOLLEY", response.getResponse().getReason());
                                                                                                                       marksResponse = response;
                                                                                                                       marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_MARKS_LIST);
                                                                                                                   }

                                                                                                                   @Override
                                                                                                                   public void onError(String error) {
                                                                                                                       Log.d("VOLLEY", "error StudentMarkResponse---->");
                                                                                                                       marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_MARKS_LIST);
                                                                                                                   }

                                                                                                                   @Override
                                                                                                                   public void onFailure(Throwable t) {
                                                                                                                       Log.d("VOLLEY", "failure StudentMarkResponse---->");
                                                                                                                       marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_MARKS_LIST);
                                                                                                                   }
                                                                                                               }
        );
        request.enqueue();
    }

    /**
     * Despite its name, this calls getExamsScoresPS and fills scoreResponse with the SCORE_LIST
     * codes. The marks list itself comes from apiGetStudExamList.
     */
    public void apiGetMarksList(String requestUrl) {
        Log.d("VOLLEY", requestUrl);

        Call<StudentMarkResponse> call = RetrofitClient.getAPIInterface().getExamsScoresPS(requestUrl);
        RetrofitRequest<StudentMarkResponse> request = new RetrofitRequest<StudentMarkResponse>(call, new ResponseListener<StudentMarkResponse>() {
                                                                                                                   @Override
                                                                                                                   public void onResponse(StudentMarkResponse response, Headers headers) {
                                                                                                                       Log.d("VOLLEY", response.getResponse().getReason());
                                                                                                                       scoreResponse = response;
                                                                                                                       // SUC_SCORE_LIST, not SUC_MARKS_LIST, tells the
                                                                                                                       // listener to read scoreResponse rather than
                                                                                                                       // marksResponse.
                                                                                                                       marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_SCORE_LIST);
                                                                                                                   }

                                                                                                                   @Override
                                                                                                                   public void onError(String error) {
                                                                                                                       Log.d("VOLLEY", "error StudentMarkResponse---->");
                                                                                                                       // Both failure paths report ERR_SCORE_LIST, so the
                                                                                                                       // listener can only tell that the scores request
                                                                                                                       // failed.
                                                                                                                       marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_SCORE_LIST);
                                                                                                                   }

                                                                                                                   @Override
                                                                                                                   public void onFailure(Throwable t) {
                                                                                                                       Log.d("VOLLEY", "failure StudentMarkResponse---->");
                                                                                                                       marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_SCORE_LIST);
                                                                                                                   }
                                                                                                               }
        );
        request.enqueue();
    }

    /**
     * The exam label comes first, then names in server order. With label "Select" and exams A and
     * B the list is [Select, A, B], so spinner position i > 0 maps to getExamList() index i - 1.
     */
    public ArrayList<String> getExamNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(0, spinnerExam);
        for (ExamList result:examResponse.getExamList()) {
            nameList.add(result.getExamName());
        }
        return nameList;
    }

    /**
     * Reads getSubject from each SubjectListParentStudent entry after the subject label. It throws
     * if subjResponse was never assigned.
     */
    public ArrayList<String> getSubjNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(0, spinnerSubject);
        for (SubjectListParentStudent result:subjResponse.getSubjectList()) {
            nameList.add(result.getSubject());
        }
        return nameList;
    }

    /**
     * The class label first, then each getClassSection, so position i > 0 matches getClassList()
     * index i - 1.
     */
    public ArrayList<String> getClaaNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(0, spinnerClass);
        for (ClassList result:classResponse.getClassList()) {
            nameList.add(result.getClassSection());
        }
        return nameList;
    }

    /**
     * The constants are listed in a different order from MarksListViewHolder.API_RESPONSE, so
     * ordinals and values do not carry across between the two enums. No request here sends the
     * EXAM_SUBJ codes.
     */
    public enum API_RESPONSE{
        ERR_EXAM_API,
        ERR_EXAM_SUBJ,
        ERR_EXAM_CLASS,
        ERR_SCORE_LIST,
        ERR_MARKS_LIST,
        SUC_EXAM_API,
        SUC_EXAM_SUBJ,
        SUC_EXAM_CLASS,
        SUC_SCORE_LIST,
        SUC_MARKS_LIST}

    /**
     * Each callback in this class calls exactly one of these, with the code naming its request.
     */
    public interface MarksResponseListener {
        void onMarksResponseSucces(API_RESPONSE response);

        void onMarksResponseFailure(API_RESPONSE response);
    }
}
