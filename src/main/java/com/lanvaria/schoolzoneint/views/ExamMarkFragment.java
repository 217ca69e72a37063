/*
 * Runs a teacher's marks-entry screen. Three spinners are chosen in order, exam then class then
 * subject, and each choice sends a request through MarksListViewHolder. The result comes back to
 * onMarksResponseSucces or onMarksResponseFailure, which fills the next spinner or the student
 * list held by AdapExamMarks. When a row's marks change the adapter calls onMarksEnter, and Submit
 * then either adds marks for the whole list or updates the saved ones. A blocking loader covers
 * each request until its answer arrives, and a throttled search box filters the loaded list by
 * name prefix.
 */
package com.lanvaria.schoolzoneint.views;

import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdapExamMarks;
import com.lanvaria.schoolzoneint.Functions;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.ViewHolders.MarksListViewHolder;
import com.lanvaria.schoolzoneint.databinding.FragmentExamMarksViewBinding;
import com.lanvaria.schoolzoneint.model.ClassList;
import com.lanvaria.schoolzoneint.model.ClassListResponse;
import com.lanvaria.schoolzoneint.model.ExamList;
import com.lanvaria.schoolzoneint.model.ExamResponseResult;
import com.lanvaria.schoolzoneint.model.GradeList;
import com.lanvaria.schoolzoneint.model.StudentMarkResponse;
import com.lanvaria.schoolzoneint.model.StudentMarksList;
import com.lanvaria.schoolzoneint.model.SubjectList;
import com.lanvaria.schoolzoneint.model.SubjectListResponse;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Both interfaces call back into this fragment. MarksListViewHolder reports each network result by
 * response kind, and AdapExamMarks reports the row whose marks were edited.
 */
public class ExamMarkFragment extends Fragment implements MarksListViewHolder.MarksResponseListener, AdapExamMarks.OnValueChanged {


    /**
     * The three chosen ids stay null until their spinner picks a real entry. searchMarksList sends
     * no request until all three are set.
     */
    private String examIdSelected = null;
    private String classIdSelected = null;
    private String subjectIdSelected = null;
    /**
     * Read from preferences in loadExamData, with "0" when absent, and passed only to the string
     * form of the add-marks request.
     */
    private String studentIdSharedPref;
    /**
     * createLoader replaces this on every call, so the response handlers dismiss only the most
     * recently created loader.
     */
    private LoadingView loaderInfinite;

    private FragmentExamMarksViewBinding dataBinding;

    private String schoolId;
    private String teacherId;

    /**
     * Sends every request and keeps the last parsed responses (examResponse, classResponse,
     * subjResponse, marksResponse, responseMarksSubmit), which the success handlers read after the
     * callback arrives.
     */
    private MarksListViewHolder marksViewHolder;
    private AdapExamMarks adapterStudentMarks;
    /**
     * The row last reported by onMarksEnter. It is null until the first edit, and Submit then only
     * shows marks_not_updated.
     */
    private StudentMarksList studentMarksForSubmit;
    /**
     * The saved marks studentMarksForSubmit had before the last submit. A failed submit puts them
     * back.
     */
    private String marksBeforeSubmit;
    /**
     * startTime is stamped on every keystroke and endTime whenever a search runs, and the gap
     * between them decides the throttle. Both start at construction, so an early search within 500
     * ms of the fragment's creation is also delayed.
     */
    private long startTime=System.currentTimeMillis(), endTime=System.currentTimeMillis();
    /**
     * Searches the text the search box holds when it runs. A throttled keystroke posts it for
     * 500 ms later, and the next keystroke takes it back.
     */
    private final Runnable searchLater = new Runnable() {
        @Override
        public void run() {
            searchForTextInMarkList(dataBinding.eTStsearch.getText().toString().trim());
            endTime=System.currentTimeMillis();
        }
    };
    /**
     * Copied from the chosen exam and handed to the adapter with every list update, together with
     * the grade list and the exam itself.
     */
    private String examSelectedMaxMarks,examTypeSelected;
    private List<GradeList> gradeForSelected ;
    private ExamList examForSelected;


    public ExamMarkFragment() {

    }

    /**
     * Both parameters are ignored and the argument bundle stays empty.
     */
    public static ExamMarkFragment newInstance(String param1, String param2) {
        ExamMarkFragment fragment = new ExamMarkFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so the language setting is applied before onCreateView inflates the
        // layout.
        Util.setSelectedLang(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dataBinding= DataBindingUtil.inflate(inflater,R.layout.fragment_exam_marks_view,container,false);
        // Created before loadExamData runs, because the first exam request goes through it.
        // Passing this makes the fragment the receiver of every result.
        marksViewHolder=new MarksListViewHolder(this);
        // The language preference is stored as a string code. "2" and "1" each pick their own set
        // of prompt texts, and any other value, including the default "0", keeps the English
        // prompts.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            marksViewHolder.setSpinnerClassText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            marksViewHolder.setSpinnerSubjectText("\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            marksViewHolder.setSpinnerExamText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            marksViewHolder.setSpinnerClassText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19");
            marksViewHolder.setSpinnerSubjectText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07");
            marksViewHolder.setSpinnerExamText("\u0e01\u0e32\u0e23\u0e2a\u0e2d\u0e1a");
        }else{
            marksViewHolder.setSpinnerClassText("Select Class");
            marksViewHolder.setSpinnerSubjectText("Select Subject");
            marksViewHolder.setSpinnerExamText("Select Exam");
        }

        // The spinner and button listeners are attached before the exam request is sent, so they
        // are already in place when its answer fills the first spinner.
        listeners();
        loadExamData();

        // Submit starts hidden. Elsewhere in this class only its enabled state and alpha are
        // changed.
        dataBinding.btnSubmit.setVisibility(View.GONE);

        return dataBinding.getRoot();
    }

    private void listeners() {


        // The Edit button is shown only when the loaded list reports saved marks. It makes the
        // adapter's rows editable and enables Submit at full opacity.
        dataBinding.btnMarksEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterStudentMarks.updateVisible(true);
                dataBinding.btnSubmit.setEnabled(true); dataBinding.btnSubmit.setAlpha(1f);
            }
        });

        dataBinding.tvBtnExamMarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds FragmentExamTeacher over this one in frame_container and puts it on the
                // back stack, so Back returns to this screen.
                getFragmentManager().beginTransaction().add(R.id.frame_container, new FragmentExamTeacher()).addToBackStack(null).commit();
            }
        });
        dataBinding.spExamCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry, so a data entry sits at position - 1. For
                // example, position 3 reads getExamList().get(2). Picking the prompt empties the
                // shown student list.
                if (position == 0) {
                    clearSearch();
                    return;
                }
                // The grade list, maximum marks and type of the chosen exam are kept here for
                // later adapter updates. The class request is then scoped by school, exam and
                // teacher.
                if (marksViewHolder.examResponse != null && marksViewHolder.examResponse.getExamList() != null && marksViewHolder.examResponse.getExamList().size() != 0) {
                    ExamList examList = marksViewHolder.examResponse.getExamList().get(position - 1);
                    List<GradeList> grd = marksViewHolder.examResponse.getGradeList();
                    examIdSelected = examList.getExaminationId();
                    examSelectedMaxMarks=examList.getMaxMarks();
                    examTypeSelected=examList.getExamType();
                    gradeForSelected=grd;
                    examForSelected=examList;

                    String paramStr = "schoolid=" + schoolId + "&examid=" + examIdSelected + "&teacherid=" + teacherId;
                    // The loader is shown before the request and is dismissed in whichever
                    // callback answers.
                    createLoader();
                    marksViewHolder.apiGetExamClass(URLConstants.EXAM_CLASS_SEARCH + paramStr);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dataBinding.spClassSec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same prompt rule as the exam spinner. The guard below also returns when no class
                // list has been loaded, so the stale response is never indexed.
                if (position == 0) {
                    clearSearch();
                    return;
                }

                if(marksViewHolder.classResponse==null || marksViewHolder.classResponse.getClassList()==null || marksViewHolder.classResponse.getClassList().size()==0){
                    return;
                }

                ClassList classes = marksViewHolder.classResponse.getClassList().get(position - 1);
                classIdSelected = classes.getClassId();
                // The subject request carries the chosen exam and class, so examIdSelected must
                // already be set by the exam spinner.
                String paramStr = "schoolid=" + schoolId + "&examid=" + examIdSelected + "&classid=" + classIdSelected +
                        "&teacherid=" + teacherId;
                createLoader();
                marksViewHolder.apiGetExamSubject(URLConstants.EXAM_SUBJ_SEARCH + paramStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dataBinding.spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A subject choice is the last step. searchMarksList requests the student marks
                // only when exam, class and subject ids are all set.
                if (position == 0) {
                    clearSearch();
                    return;
                }
                SubjectListResponse subjResponse = marksViewHolder.subjResponse;
                if (subjResponse == null || subjResponse.getSubjectList() == null || subjResponse.getSubjectList().size() == 0) {
                    return;
                }
                SubjectList sub = subjResponse.getSubjectList().get(position - 1);
                subjectIdSelected = sub.getSubjectId();
                createLoader();
                searchMarksList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dataBinding.eTStsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed text controls the search. Empty text restores the full list from
                // getStListTemp, while one character leaves the list as it is.
                String txtEntered=s.toString().trim();
                startTime=System.currentTimeMillis();
                // Any pending delayed search is dropped first, so only the newest text can be
                // searched later, even when this keystroke ends early.
                dataBinding.eTStsearch.removeCallbacks(searchLater);
                if(txtEntered.length()==0){
                    adapterStudentMarks.searchUpdate(adapterStudentMarks.getStListTemp());
                    return;
                }
                if(TextUtils.isEmpty(txtEntered) || txtEntered.length()<2){
                    return;
                }
                // Searches fired within 500 ms of the previous one wait 500 ms, unless another
                // keystroke comes first
                if(( startTime- endTime)<=500){
                    dataBinding.eTStsearch.postDelayed(searchLater, 500);
                    return;
                }
                searchForTextInMarkList(txtEntered);
                endTime=System.currentTimeMillis();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dataBinding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject par = new JSONObject();
                try {
                    // Only the last edited row is validated. Its new marks must parse as an
                    // integer between 0 and its total marks, so with a total of "50", "0" and "50"
                    // pass while "-1" and "51" fail. A non-numeric value throws and ends in the
                    // catch block below.
                    if(studentMarksForSubmit==null){
                        showMsg(getString(R.string.marks_not_updated));
                        Log.d("VOLLEY","studentMarksForSubmit is null");
                        return;
                    }

                    if(TextUtils.isEmpty(studentMarksForSubmit.getNewSecuredMarks())){
                        showMsg(getString(R.string.enter_marks));
                        return;
                    }

                    int securedMarksValue=Integer.parseInt(studentMarksForSubmit.getNewSecuredMarks());
                    int totalMarksValue=Integer.parseInt(studentMarksForSubmit.getTotalMarks());

                    if(securedMarksValue<0 || securedMarksValue>totalMarksValue){
                        showMsg(getString(R.string.enter_marks));
                        return;
                    }

                    JSONObject obj;
                    // The row's saved marks are captured before either path overwrites them, so
                    // the failure handler can restore them.
                    marksBeforeSubmit=studentMarksForSubmit.getMarks();

                    // When the edited row has no saved marks, the add path is taken. Every row in
                    // the full list must then have new marks, or nothing is sent.
                    if(TextUtils.isEmpty(studentMarksForSubmit.getMarks())){
                        for (StudentMarksList sl: adapterStudentMarks.getStListTemp()) {
                            if(TextUtils.isEmpty(sl.getNewSecuredMarks())){
                                showMsg("Should enter all marks to submit");
                                return;
                            }
                        }
                        // No Marks Added
                        studentMarksForSubmit.setMarks(studentMarksForSubmit.getNewSecuredMarks());
                        //make Add For Marks
                        String paramStr = "school_id=" + schoolId + "&examination_id=" + examIdSelected + "&class_id=" + classIdSelected +
                                "&subject_id=" + subjectIdSelected;
                        // The add request gets two forms of the whole list: a sorted map of
                        // per-student parameters, to which the four ids are added, and a string
                        // form that also carries studentIdSharedPref.
                        TreeMap<String,String> urlParams= marksViewHolder.getUrlFromMarksFoAdd(adapterStudentMarks.getStListTemp());
                        String urlStr = paramStr + marksViewHolder.getUrlFromMarksFoAddInString(adapterStudentMarks.getStListTemp(),studentIdSharedPref);
                        urlParams.put("school_id", schoolId);
                        urlParams.put("examination_id", examIdSelected);
                        urlParams.put("class_id", classIdSelected);
                        urlParams.put("subject_id", subjectIdSelected);
                        marksViewHolder.apiAddNewStudentMarks(urlParams,urlStr);
                        createLoader();
                        // Submit stays disabled while the request is in flight, so a second tap
                        // cannot send it twice. ERR_MARKS_SUBMIT turns it back on and puts back the
                        // row's saved marks, so a retry takes the add path again.
                        dataBinding.btnSubmit.setEnabled(false);
                        return;
                    }
                    else  if(!TextUtils.isEmpty(studentMarksForSubmit.getMarks()) && studentMarksForSubmit.getMarks().equalsIgnoreCase(studentMarksForSubmit.getNewSecuredMarks())){
                        showMsg(getString(R.string.marks_not_updated));
                        return;
                    }

                    studentMarksForSubmit.setMarks(studentMarksForSubmit.getNewSecuredMarks());
                    // Every saved row whose marks were changed goes out with its new marks, not
                    // only the row edited last.
                    for (StudentMarksList sl: adapterStudentMarks.getStListTemp()) {
                        if(!TextUtils.isEmpty(sl.getMarks()) && !TextUtils.isEmpty(sl.getNewSecuredMarks())){
                            sl.setMarks(sl.getNewSecuredMarks());
                        }
                    }
                    obj = new JSONObject();
                    obj.put("marks", studentMarksForSubmit.getMarks());
                    obj.put("examination_marks_id", studentMarksForSubmit.getExaminationMarksId());
                    par.put("markslist", obj);
                    String paramStr = "examination_marks_id=" + studentMarksForSubmit.getExaminationMarksId() + "&marks=" + studentMarksForSubmit.getMarks();
                    // The update is built from the full list. The check that follows requires
                    // every row to have saved marks before apiUpdateStudentMarks is called.
                    String urlStr = marksViewHolder.getUrlFromMarks(adapterStudentMarks.getStListTemp());

                    for (StudentMarksList sl: adapterStudentMarks.getStListTemp()) {
                        if(TextUtils.isEmpty(sl.getMarks())){
                            showMsg("Should enter all marks to submit");
                            return;
                        }
                    }

                    // The holder receives the list in two forms, its URL string and its update
                    // parameters, and answers with SUC_MARKS_SUBMIT or ERR_MARKS_SUBMIT.
                    marksViewHolder.apiUpdateStudentMarks(urlStr,marksViewHolder.getUrlFromMarksForUpdate(adapterStudentMarks.getStListTemp()));
                    createLoader();
                    dataBinding.btnSubmit.setEnabled(false);


                } catch (Exception e) {
                    showMsg(getString(R.string.internal_error));
                    Log.d("VOLLEY",e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Each call creates a new non-cancelable loader, so the user cannot dismiss it. It is only
     * shown while the activity is not finishing.
     */
    private void createLoader() {
        loaderInfinite=new LoadingView(getActivity());
        loaderInfinite.setCancalabe(false);
        if(!getActivity().isFinishing()) {
            loaderInfinite.showLoading();
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands the adapter an empty list, so no rows are shown. The text-empty search path later
     * restores the full list from getStListTemp.
     */
    private void clearSearch() {
        ArrayList<StudentMarksList> stList = new ArrayList<>();
        adapterStudentMarks.searchUpdate(stList);
    }

    /**
     * Matches a case-insensitive prefix of the student's name. "an" matches "Anita" but not
     * "Diana". Null entries and empty names are skipped.
     */
    private void searchForTextInMarkList(String inString) {
        ArrayList<StudentMarksList> stList = new ArrayList<>();
        for (StudentMarksList student : adapterStudentMarks.getStListTemp()) {
            if(student==null){
                continue;
            }
            inString=inString.toLowerCase();

            if(!TextUtils.isEmpty(student.getStudentName())  &&  student.getStudentName().toLowerCase().startsWith(inString) ){
                stList.add(student);
            }
        }
        adapterStudentMarks.searchUpdate(stList);
    }

    /**
     * All three spinner choices must be non-null. Ids left over from earlier choices still count.
     */
    private boolean allSearchFieldsAvlbl() {
        if(examIdSelected==null || classIdSelected==null || subjectIdSelected==null){
            return false;
        }
        return true;
    }

    private void searchMarksList() {
        if(!allSearchFieldsAvlbl()){
            return;
        }

        // Adds the subject id to the same school, exam, class and teacher parameters used for the
        // class and subject requests.
        String paramStr = "schoolid=" + schoolId + "&examid=" + examIdSelected + "&classid=" + classIdSelected +
                "&teacherid=" + teacherId+"&subjectid="+subjectIdSelected;
        marksViewHolder.apiGetMarksList(URLConstants.EXAM_MARKS_LIST + paramStr);
    }

    private void loadExamData() {
        // School, teacher and student ids come from this preferences file, each defaulting to "0".
        // The exam list request that starts the whole chain uses only school and teacher.
        SharedPreferences pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", getActivity().MODE_PRIVATE);
        schoolId = pref.getString("School_id", "0");
        teacherId = pref.getString("TeacherID", "0");
        studentIdSharedPref=pref.getString("StudentID", "0");
        String paramStr = "schoolid=" + schoolId + "&teacherid=" + teacherId;
        marksViewHolder.apiGetExam(URLConstants.EXAMS_SEARCH + paramStr);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after onCreateView, so any listener that touches
        // adapterStudentMarks depends on this having run.
        initRecycler();
        // Submit is dimmed to half opacity until an edit, the Edit button or an editable list load
        // sets it back to 1.
        dataBinding.btnSubmit.setAlpha(0.5f);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dataBinding.rvStMarks.setLayoutManager(layoutManager);
        adapterStudentMarks = new AdapExamMarks(this);
        dataBinding.rvStMarks.setAdapter(adapterStudentMarks);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                layoutManager.getOrientation());
        dataBinding.rvStMarks.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onMarksResponseSucces(MarksListViewHolder.API_RESPONSE response) {
        // An answer that comes after the screen was left is dropped.
        if (getActivity() == null) return;
        // The loader is dismissed before any result is handled, whatever the response. It is not
        // touched while the activity is finishing.
        Log.d("VOLLEY", response.name());
        if(loaderInfinite!=null) {
            if(!getActivity().isFinishing()) {
                loaderInfinite.dismissLoading();
            }
        }
        // Only the five success kinds are handled here. Any other kind only dismisses the loader.
        switch (response) {
            case SUC_EXAM_API:
                dataBinding.tvNoMarksLoader.setVisibility(View.GONE);
                onExamSuccessResponse();
                break;
            case SUC_EXAM_CLASS:
                onClassSuccessResponse();
                break;
            case SUC_EXAM_SUBJ:
                onSubjSuccessResponse();
                break;
            case SUC_MARKS_LIST:
                onMarksSuccessResponse();
                // The in-list loading container is hidden once the marks answer has been handled.
                dataBinding.lVLoadingContainer.setVisibility(View.GONE);
                break;
            case SUC_MARKS_SUBMIT:
                onMarksUpdateresponse();
                break;

        }
    }

    /**
     * The dialog shows the server's reason from the submit response. Submit is not re-enabled
     * here, so a later edit through onMarksEnter is needed to send again.
     */
    private void onMarksUpdateresponse() {
        LovelyInfoDialog dialog=(LovelyInfoDialog) new LovelyInfoDialog(getActivity())
                .setTopColor(Functions.getBackColor())
                .setIcon(R.drawable.ic_info_outline_white_36dp)
                .setTitle("Success!")
                .setMessage(marksViewHolder.responseMarksSubmit.getReason());
        dialog.show();
    }

    private void onMarksSuccessResponse() {
        StudentMarkResponse marksResponse = marksViewHolder.marksResponse;
        // An empty or missing list shows the no-data text in the list area and a toast, and
        // empties the shown rows.
        if (marksResponse == null || marksResponse.getStudentMarksList() == null || marksResponse.getStudentMarksList().size() == 0) {
            dataBinding.lVLoadingContainer.setVisibility(View.VISIBLE);
            dataBinding.pBloading.setVisibility(View.GONE);
            dataBinding.tvLoadingMarksRV.setText(R.string.msg_no_data);
            showMsg(getString(R.string.no_data_fnd));
            clearSearch();
            return;
        }
        // The adapter receives its own ArrayList, holding the same row objects as the response.
        ArrayList<StudentMarksList> studentMarksLists = new ArrayList<>();
        studentMarksLists.addAll(marksResponse.getStudentMarksList());
        // When getNomarksrecord() reports 1, rows go to the adapter with false, Edit is shown and
        // Submit stays disabled until Edit is tapped. Any other value loads editable rows with
        // Submit enabled.
        if(marksResponse.getNomarksrecord().getResponseVal()==1){
            dataBinding.btnMarksEdit.setVisibility(View.VISIBLE);
            adapterStudentMarks.update(studentMarksLists,examSelectedMaxMarks,examTypeSelected,false,examForSelected,gradeForSelected);
            dataBinding.btnSubmit.setEnabled(false);
        }else{
            dataBinding.btnSubmit.setEnabled(true);
            dataBinding.btnSubmit.setAlpha(1f);
            dataBinding.btnMarksEdit.setVisibility(View.GONE);
            adapterStudentMarks.update(studentMarksLists,examSelectedMaxMarks,examTypeSelected,true,examForSelected,gradeForSelected);
        }


    }

    private void onSubjSuccessResponse() {
        SubjectListResponse subjectListResponse = marksViewHolder.subjResponse;
        if (subjectListResponse == null || subjectListResponse.getSubjectList() == null || subjectListResponse.getSubjectList().size() == 0) {
            showMsg(getString(R.string.failure_loading_data));
            return;
        }
        // The selection handlers read position - 1, so getSubjNames is expected to put a prompt
        // entry before the subject names.
        ArrayAdapter subjectNames = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, marksViewHolder.getSubjNames());
        subjectNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataBinding.spSubject.setAdapter(subjectNames);

    }

    private void onClassSuccessResponse() {
        ClassListResponse classResponse = marksViewHolder.classResponse;
        if (classResponse == null || classResponse.getClassList() == null || classResponse.getClassList().size() == 0) {
            showMsg(getString(R.string.failure_loading_data));
            return;
        }
        // The same position - 1 rule applies to getClaaNames and the class list.
        ArrayAdapter classNames = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, marksViewHolder.getClaaNames());
        classNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            Toast.makeText (getContext(),"TOTOT",Toast.LENGTH_SHORT).show();
        }
        dataBinding.spClassSec.setAdapter(classNames);


    }

    private void onExamSuccessResponse() {
        ExamResponseResult examResponse = marksViewHolder.examResponse;
        if (examResponse == null || examResponse.getExamList() == null || examResponse.getExamList().size() == 0) {
            showMsg(getString(R.string.failure_loading_data));
            return;
        }
        // Guards the ArrayAdapter construction when the fragment is no longer attached.
        if (getContext() == null) {
            return;
        }
        // The exam handler reads position - 1 from this adapter, so getExamNames' first entry is
        // not an exam.
        ArrayAdapter examNames = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, marksViewHolder.getExamNames());
        examNames.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataBinding.spExamCategory.setAdapter(examNames);
    }


    @Override
    public void onMarksResponseFailure(MarksListViewHolder.API_RESPONSE response) {
        if (getActivity() == null) return;
        dataBinding.tvNoMarksLoader.setText(R.string.failure_loading_data);

        if(loaderInfinite!=null) {
            if(!getActivity().isFinishing()) {
                loaderInfinite.dismissLoading();
            }
        }
        switch (response) {
            case ERR_MARKS_SUBMIT:
                showMsg(getString(R.string.error_in_saving));
                // The row's marks go back to the value captured before submit, so a retry chooses
                // between add and update as it did before.
                studentMarksForSubmit.setMarks(marksBeforeSubmit);
                dataBinding.btnSubmit.setEnabled(true);
                break;
            case ERR_MARKS_LIST:
                // A failed list load is reported as no data and empties the shown rows.
                showMsg(getString(R.string.no_data_fnd));
                clearSearch();
                break;
        }
    }

    @Override
    public void onMarksEnter(StudentMarksList studentMarksList) {
        studentMarksForSubmit=studentMarksList;
        dataBinding.btnSubmit.setEnabled(true); dataBinding.btnSubmit.setAlpha(1f);
    }


    /**
     * Each getDemoLabels call appends six more copies of the label to the same list, so a second
     * call returns 12 entries.
     */
    public static class DemoText {
        ArrayList<String> demoList = new ArrayList<>();
        private String label = "Label goes here";

        public ArrayList<String> getDemoLabels() {
            demoList.add(label);
            demoList.add(label);
            demoList.add(label);
            demoList.add(label);
            demoList.add(label);
            demoList.add(label);

            return demoList;
        }
    }

    /**
     * Every demo student has fixed values: roll 11, 65 of 100 marks. Each getStList call appends
     * six new instances to the list, and each new instance starts with an empty list of its own.
     */
    public static class StudentDemo {
        public String name = "Demo Student";
        public int rollNo = 11;
        public int totalMarks = 100, securedMarks = 65;
        ArrayList<StudentDemo> stList = new ArrayList<>();

        public ArrayList<StudentDemo> getStList() {
            stList.add(new StudentDemo());
            stList.add(new StudentDemo());
            stList.add(new StudentDemo());
            stList.add(new StudentDemo());
            stList.add(new StudentDemo());
            stList.add(new StudentDemo());
            return stList;
        }
    }

}
