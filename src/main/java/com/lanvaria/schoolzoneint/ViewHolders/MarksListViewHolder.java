/*
 * Runs the Retrofit requests for exam marks and keeps their results: exams, classes, subjects and
 * a student marks list are fetched, and new or changed marks are submitted. No request method
 * returns a result. Each callback stores the parsed result in a public field, then tells the
 * MarksResponseListener which request succeeded or failed through an API_RESPONSE code. The name
 * getters turn a stored result into spinner entries, so they should run only after the matching
 * success code. The helpers at the end turn a list of StudentMarksList rows into indexed query
 * text or parameter maps for the submit calls.
 */
package com.lanvaria.schoolzoneint.ViewHolders;

import android.util.Log;

import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.model.ClassList;
import com.lanvaria.schoolzoneint.model.ClassListResponse;
import com.lanvaria.schoolzoneint.model.ExamList;
import com.lanvaria.schoolzoneint.model.ExamResponseResult;
import com.lanvaria.schoolzoneint.model.Response;
import com.lanvaria.schoolzoneint.model.StudentMarkResponse;
import com.lanvaria.schoolzoneint.model.StudentMarksList;
import com.lanvaria.schoolzoneint.model.SubjectList;
import com.lanvaria.schoolzoneint.model.SubjectListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import okhttp3.Headers;

import org.json.JSONObject;

import retrofit2.Call;

public class MarksListViewHolder {

    /**
     * Null until the exams request succeeds; getExamNames dereferences it, so call that only after
     * SUC_EXAM_API.
     */
    public ExamResponseResult examResponse;

    /**
     * Set only by apiGetExamClass before SUC_EXAM_CLASS is sent; getClaaNames reads it.
     */
    public ClassListResponse classResponse;

    /**
     * Set only by apiGetExamSubject before SUC_EXAM_SUBJ is sent; getSubjNames reads it.
     */
    public SubjectListResponse subjResponse;

    /**
     * Filled on SUC_MARKS_LIST; no method here reads it, so callers take it from the field.
     */
    public StudentMarkResponse marksResponse;

    /**
     * Static, so every instance shares these labels: a setter called on one instance changes the
     * first spinner entry built by any other. Until a setter runs, the label is null and lists
     * start with null.
     */
    private static String spinnerClass, spinnerSubject, spinnerExam;

    /**
     * Each callback dereferences this, so a null listener throws when a request finishes.
     */
    private MarksResponseListener marksResponseListener;

    /**
     * Replaced by the add and update callbacks: "Marks Saved" on success, the error text on
     * onError. onFailure does not touch it, so it keeps the previous value or stays null.
     */
    public Response responseMarksSubmit;

    public MarksListViewHolder(MarksResponseListener marksResponseListener) {
        this.marksResponseListener = marksResponseListener;
    }

    public void setSpinnerClassText(String spCLass) {
        // Writes the shared static field through this, so the value is not per instance.
        this.spinnerClass = spCLass;
    }

    public void setSpinnerSubjectText(String spSubject) {
        this.spinnerSubject = spSubject;
    }

    public void setSpinnerExamText(String spExam) {
        this.spinnerExam = spExam;
    }

    /**
     * The URL is passed whole to getExams. The result comes back only through the listener, so
     * examResponse is still the old value when this returns.
     */
    public void apiGetExam(String url) {
        Log.d("VOLLEY", url);
        Call<ExamResponseResult> call = RetrofitClient.getAPIInterface().getExams(url);
        RetrofitRequest<ExamResponseResult> request = new RetrofitRequest<ExamResponseResult>(call, new ResponseListener<ExamResponseResult>() {
            @Override
            public void onResponse(ExamResponseResult response, Headers headers) {
                // The reason is read before the field is stored, so the listener sees examResponse
                // already set when SUC_EXAM_API arrives.
                Log.d("VOLLEY", response.getResponse().getReason());
                examResponse = response;
                marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_EXAM_API);
            }

            @Override
            public void onError(String error) {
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
     * Same flow as apiGetExam, but it calls getExamsClass and fills classResponse, reporting
     * SUC_EXAM_CLASS or ERR_EXAM_CLASS.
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
     * Same flow again, through getExamsSubjects, filling subjResponse with the SUB_EXAM_SUBJ and
     * ERR_EXAM_SUBJ codes.
     */
    public void apiGetExamSubject(String requestUrl) {
        Log.d("VOLLEY", requestUrl);
        Call<SubjectListResponse> call = RetrofitClient.getAPIInterface().getExamsSubjects(requestUrl);
        RetrofitRequest<SubjectListResponse> request = new RetrofitRequest<SubjectListResponse>(call, new ResponseListener<SubjectListResponse>() {
            @Override
            public void onResponse(SubjectListResponse response, Headers headers) {
                Log.d("VOLLEY", response.getResponse().getReason());
                subjResponse = response;
                marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_EXAM_SUBJ);
            }

            @Override
            public void onError(String error) {
                Log.d("VOLLEY", "error SubjectListResponse ---->");
                marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_EXAM_SUBJ);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("VOLLEY", "failure SubjectListResponse ---->");
                marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_EXAM_SUBJ);
            }
        }
        );
        request.enqueue();
    }

    /**
     * Fetches the marks list through getMarksList and stores it in marksResponse before reporting
     * SUC_MARKS_LIST.
     */
    public void apiGetMarksList(String requestUrl) {
        Log.d("VOLLEY", requestUrl);

        Call<StudentMarkResponse> call = RetrofitClient.getAPIInterface().getMarksList(requestUrl);
        RetrofitRequest<StudentMarkResponse> request = new RetrofitRequest<StudentMarkResponse>(call, new ResponseListener<StudentMarkResponse>() {
            @Override
            public void onResponse(StudentMarkResponse response, Headers headers) {
                // This response type carries its reason under getNomarksrecord rather than
                // getResponse.
                Log.d("VOLLEY", response.getNomarksrecord().getReason());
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
     * Index 0 is the placeholder label, then exam names in server order. With the label "Select"
     * and exams A and B the result is [Select, A, B], so spinner position i > 0 maps to
     * getExamList() index i - 1.
     */
    public ArrayList<String> getExamNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(0, spinnerExam);
        for (ExamList result : examResponse.getExamList()) {
            nameList.add(result.getExamName());
        }
        return nameList;
    }

    /**
     * Same layout as getExamNames: the subject label first, then each getSubjectName in server
     * order.
     */
    public ArrayList<String> getSubjNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(0, spinnerSubject);
        for (SubjectList result : subjResponse.getSubjectList()) {
            nameList.add(result.getSubjectName());
        }
        return nameList;
    }

    /**
     * The class label first, then each entry's getClassSection, so position i > 0 matches
     * getClassList() index i - 1.
     */
    public ArrayList<String> getClaaNames() {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add(0, spinnerClass);
        for (ClassList result : classResponse.getClassList()) {
            nameList.add(result.getClassSection());
        }
        return nameList;
    }

    /**
     * The map and the built URL both go to addStudentMarks.
     */
    public void apiAddNewStudentMarks(TreeMap<String,String> map, String marksQuery) {
        // marksQuery is expected to start with "&", as getUrlFromMarks output does. That gives a query
        // like "?&examination_marks_id[0]=7&marks[0]=40".
        String requestUrl = URLConstants.EXAM_MARKS_LIST_ADD + "?" + marksQuery;
        Log.d("VOLLEY", requestUrl);
        Log.d("VOLLEY", map.toString());
        Call<String> call = RetrofitClient.getAPIInterface().addStudentMarks(map, requestUrl);
        RetrofitRequest<String> request = new RetrofitRequest<String>(call, new ResponseListener<String>() {
            @Override
            public void onResponse(String response, Headers headers) {
                // The reply text is ignored; success always records "Marks Saved" before the
                // listener is told, so onMarksResponseSucces can read responseMarksSubmit.
                responseMarksSubmit = new Response();
                responseMarksSubmit.setReason("Marks Saved");
                marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_MARKS_SUBMIT);
            }

            @Override
            public void onError(String error) {
                Log.d("VOLLEY", "error StudentMarkResponse---->");
                responseMarksSubmit = new Response();
                responseMarksSubmit.setReason(error);
                marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_MARKS_SUBMIT);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("VOLLEY", "failure StudentMarkResponse---->");
                // responseMarksSubmit is left as it was here, so a reader may see the text from an
                // earlier submit.
                marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_MARKS_SUBMIT);
            }
        }
        );
        request.enqueue();
    }

    /**
     * The parameter order is the reverse of apiAddNewStudentMarks. It shares the MARKS_SUBMIT
     * codes with that method, so the listener cannot tell an add from an update.
     */
    public void apiUpdateStudentMarks(String marksQuery, TreeMap<String,String> map) {
        String requestUrl = URLConstants.EXAM_MARKS_LIST_UPDATE + "?" + marksQuery;
        Log.d("VOLLEY", requestUrl);
        Log.d("VOLLEY", marksQuery);
        Call<JSONObject> call = RetrofitClient.getAPIInterface().updateStudentMarks(map, requestUrl);
        RetrofitRequest<JSONObject> request = new RetrofitRequest<JSONObject>(call, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response, Headers headers) {
                // The JSONObject reply is not inspected; any successful response records "Marks
                // Saved".
                responseMarksSubmit = new Response();
                responseMarksSubmit.setReason("Marks Saved");
                marksResponseListener.onMarksResponseSucces(API_RESPONSE.SUC_MARKS_SUBMIT);
            }

            @Override
            public void onError(String error) {
                Log.d("VOLLEY", "error StudentMarkResponse---->" + error);
                responseMarksSubmit = new Response();
                responseMarksSubmit.setReason(error);
                marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_MARKS_SUBMIT);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d("VOLLEY", "failure StudentMarkResponse---->");
                marksResponseListener.onMarksResponseFailure(API_RESPONSE.ERR_MARKS_SUBMIT);
            }
        }
        );
        request.enqueue();
    }

    /**
     * Builds pairs tagged with their list position, each starting with "&". Rows (7, 40) and (8,
     * 35) give "&examination_marks_id[0]=7&marks[0]=40&examination_marks_id[1]=8&marks[1]=35". An
     * empty list gives "".
     */
    public String getUrlFromMarks(ArrayList<StudentMarksList> responseList) {
        HashMap<String, String> addMarks = new HashMap<>();
        int count = 0;
        String marksQuery = "";
        for (StudentMarksList response : responseList) {
            marksQuery = marksQuery + "&examination_marks_id[" + count + "]" + "=" + response.getExaminationMarksId() + "&" + "marks[" + count + "]" + "=" + response.getMarks();
            count++;
        }
        return marksQuery;
    }

    /**
     * Same pairs as getUrlFromMarks but as map entries. A TreeMap orders keys as text, so two rows
     * iterate as examination_marks_id[0], examination_marks_id[1], marks[0], marks[1], and
     * "marks[10]" sorts before "marks[2]".
     */
    public TreeMap<String, String> getUrlFromMarksForUpdate(ArrayList<StudentMarksList> responseList) {
        TreeMap<String, String> addMarks = new TreeMap<>();
        int count = 0;
        for (StudentMarksList response : responseList) {
            addMarks.put("examination_marks_id[" + count + "]", response.getExaminationMarksId());
            addMarks.put("marks[" + count + "]", response.getMarks());
            count++;
        }
        return addMarks;
    }

    /**
     * Like getUrlFromMarksForUpdate, but it keys each row by getStudentId under student_id[i],
     * with getMarks as the mark.
     */
    public TreeMap<String, String> getUrlFromMarksFoAdd(ArrayList<StudentMarksList> responseList) {
        TreeMap<String, String> addMarks = new TreeMap<>();
        int count = 0;
        for (StudentMarksList response : responseList) {
            addMarks.put("student_id[" + count + "]", response.getStudentId());
            addMarks.put("marks[" + count + "]", response.getMarks());
            count++;
        }
        return addMarks;
    }

    /**
     * Uses getNewSecuredMarks, not getMarks. responseList.get(count) is the loop's current row,
     * because count advances once per row. Students 12 and 15 with 40 and 35 give
     * "&student_id[0]=12&marks[0]=40&student_id[1]=15&marks[1]=35". The leading "&" fits the query
     * that apiAddNewStudentMarks builds.
     */
    public String getUrlFromMarksFoAddInString(ArrayList<StudentMarksList> responseList, String id) {
        int count = 0;
        String marksQuery = "";
        for (StudentMarksList response : responseList) {
            String marks = response.getNewSecuredMarks();
            marksQuery = marksQuery + "&student_id[" + count + "]" + "=" + responseList.get(count).getStudentId() + "&" + "marks[" + count + "]" + "=" + marks;
            count++;
        }
        return marksQuery;
    }

    /**
     * One ERR_ and one SUC_ code per request kind; the add and update submits share MARKS_SUBMIT.
     */
    public enum API_RESPONSE {
        ERR_EXAM_API,
        ERR_EXAM_CLASS,
        ERR_EXAM_SUBJ,
        ERR_MARKS_LIST,
        ERR_MARKS_SUBMIT,
        SUC_EXAM_API,
        SUC_EXAM_CLASS,
        SUC_EXAM_SUBJ,
        SUC_MARKS_LIST,
        SUC_MARKS_SUBMIT
    }

    /**
     * Each callback above calls exactly one of these two methods, passing the code for its
     * request.
     */
    public interface MarksResponseListener {
        void onMarksResponseSucces(API_RESPONSE response);

        void onMarksResponseFailure(API_RESPONSE response);
    }
}
