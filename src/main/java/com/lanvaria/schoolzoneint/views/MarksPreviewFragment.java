/*
 * Drives a marks screen as a chain of server lookups for the school and teacher ids stored in
 * preferences. Exams load first, choosing an exam loads its classes, and choosing a class loads
 * the students' marks. Choosing a student then loads that student's scores and opens a result
 * screen on top. Every request goes through ParentStudentMarksListViewHolder, which reports back
 * through onMarksResponseSucces or onMarksResponseFailure, after which this fragment reads the
 * response the holder kept in its public fields. The chosen exam and class ids, max marks and exam
 * type stay in fields so later requests and adapter updates reuse them, and a search box filters
 * the loaded students by name.
 */
package com.lanvaria.schoolzoneint.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdapMarkPreview;
import com.lanvaria.schoolzoneint.Functions;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.ViewHolders.ParentStudentMarksListViewHolder;
import com.lanvaria.schoolzoneint.databinding.FragmentMarksPreviewBinding;
import com.lanvaria.schoolzoneint.model.ClassList;
import com.lanvaria.schoolzoneint.model.ClassListResponse;
import com.lanvaria.schoolzoneint.model.ExamList;
import com.lanvaria.schoolzoneint.model.ExamResponseResult;
import com.lanvaria.schoolzoneint.model.StudentMarkResponse;
import com.lanvaria.schoolzoneint.model.StudentMarksList;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;

/**
 * Serves as the listener for both the marks adapter and the view holder; each is given this
 * fragment when it is created.
 */
public class MarksPreviewFragment extends Fragment implements AdapMarkPreview.OnValueChanged, ParentStudentMarksListViewHolder.MarksResponseListener {
    /**
     * Both stay null until the user picks an exam and then a class; the student-list and score
     * requests return early while either is null.
     */
    private String examIdSelected = null, classIdSelected = null;
    private LoadingView loaderInfinite;
    private AdapMarkPreview adapterStudentMarks;
    private String schoolId;
    private String studentId;
    private String classId;
    private FragmentMarksPreviewBinding dataBinding;
    private ParentStudentMarksListViewHolder marksViewHolder;
    /**
     * The row the user chose; onMarksEnter sets it just before searchMarksList reads its student
     * id.
     */
    private StudentMarksList studentMarkSelected;
    private String teacherId;
    public Context context;
    Spinner spClassSec;
    private TextView txtNoRecordFound;
    private String classSection = "";
    private String examTypeSelected, examSelectedMaxMarks, classNameSelected;
    /**
     * Time of the latest keystroke and of the latest search run; their gap decides whether a
     * search runs now or is posted for later. Both start at construction time, so typing within
     * 500 ms of that is delayed as well.
     */
    private long startTime = System.currentTimeMillis();
    private long endTime = System.currentTimeMillis();
    /**
     * Searches the text the field holds when it runs. A throttled keystroke posts it for 500 ms
     * later, and the next keystroke takes it back.
     */
    private final Runnable searchLater = new Runnable() {
        @Override
        public void run() {
            searchForTextInMarkList(dataBinding.eTStsearch.getText().toString().trim());
            // Marks this search as done, so the next keystroke measures its gap from this moment.
            endTime = System.currentTimeMillis();
        }
    };


    public MarksPreviewFragment() {
    }

    public static MarksPreviewFragment newInstance(String param1, String param2) {
        // The arguments bundle stays empty; param1 and param2 are not stored anywhere.
        MarksPreviewFragment fragment = new MarksPreviewFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.setSelectedLang(getActivity());
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        spClassSec = container.findViewById(R.id.spinner_class);
        // Inflated without attaching to the container; the root is returned at the end for the
        // system to attach.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_marks_preview, container, false);
        txtNoRecordFound = dataBinding.getRoot().findViewById(R.id.txt_no_record_found);
        // Passing this fragment makes every API call made through the holder report back to the
        // two response callbacks below.
        marksViewHolder = new ParentStudentMarksListViewHolder(this);
        ((ExamMarksContainerActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.marksheet));

        // Language values "2" and "1" each set their own fixed prompt texts on the holder; any
        // other value, including the default "0", gets the English prompts.
        if (EasyPreference.with(getActivity(), "schoolzone").
                getString("language", "0").equalsIgnoreCase("2")) {
            marksViewHolder.setSpinnerClassText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            marksViewHolder.setSpinnerSubjectText("\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
            marksViewHolder.setSpinnerExamText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995");
        } else if (EasyPreference.with(getActivity(), "schoolzone").
                getString("language", "0").equalsIgnoreCase("1")) {
            marksViewHolder.setSpinnerClassText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19");
            marksViewHolder.setSpinnerSubjectText("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e40\u0e23\u0e37\u0e48\u0e2d\u0e07");
            marksViewHolder.setSpinnerExamText("\u0e01\u0e32\u0e23\u0e2a\u0e2d\u0e1a");
        } else {
            marksViewHolder.setSpinnerClassText("Select Class");
            marksViewHolder.setSpinnerSubjectText("Select Subject");
            marksViewHolder.setSpinnerExamText("Select Exam");
        }
        // Starts the chain with the exam request, then attaches the listeners, so the spinners
        // react once their adapters are filled.
        loadExamData();
        listeners();
        return dataBinding.getRoot();
    }

    private void loadExamData() {
        txtNoRecordFound.setVisibility(View.GONE);
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        // Each id defaults to "0" when missing and is joined into the request query strings below.
        schoolId = prefs.getString("School_id", "0");
        studentId = prefs.getString("StudentID", "0");
        classId = prefs.getString("ClassID", "0");
        teacherId = prefs.getString("TeacherID", "0");
        String uri = "schoolid=" + schoolId + "&teacherid=" + teacherId;
        createLoader();
        // A loader is shown first; it is dismissed when the holder reports success or failure.
        marksViewHolder.apiGetExam(URLConstants.EXAMS_SEARCH + uri);
    }

    private void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void listeners() {
        dataBinding.getRoot().getContext();
        dataBinding.spClassSec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row, so list item n sits at spinner position n+1; for
                // example, position 3 picks the third exam, at index 2.
                if (position == 0) return;
                if (marksViewHolder.examResponse == null || marksViewHolder.examResponse.getExamList() == null ||
                        marksViewHolder.examResponse.getExamList().size() == 0) return;
                ExamList examSelected = marksViewHolder.examResponse.getExamList().get(position - 1);
                examIdSelected = examSelected.getExaminationId();
                examSelectedMaxMarks = examSelected.getMaxMarks();
                examTypeSelected = examSelected.getExamType();
                // The spinner bound as spClassSec lists exam names, so a choice here requests the
                // classes for that exam.
                createLoader();
                String uri = "schoolid=" + schoolId + "&examid=" + examIdSelected + "&teacherid=" + teacherId;
                marksViewHolder.apiGetExamClass(URLConstants.EXAM_CLASS_SEARCH + uri);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dataBinding.spSubjectParent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) return;
                ClassListResponse classListResponse = marksViewHolder.classResponse;
                if (classListResponse == null || classListResponse.getClassList() == null ||
                        classListResponse.getClassList().size() == 0) return;
                // Same offset as the exam spinner: position minus one indexes the class list.
                ClassList classSelected = classListResponse.getClassList().get(position - 1);
                classIdSelected = classSelected.getClassId();
                classNameSelected = classSelected.getClassSection();
                createLoader();
                // The loader is shown here because searchStudentExamList does not create one
                // itself.
                searchStudentExamList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dataBinding.eTStsearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String search = charSequence.toString().trim();
                startTime = System.currentTimeMillis();
                dataBinding.eTStsearch.removeCallbacks(searchLater);
                // An empty box restores the adapter's full list. A one-character text matches
                // neither branch, so the list stays as it was last filtered.
                if (search.length() == 0) {
                    adapterStudentMarks.searchUpdate(adapterStudentMarks.getStListTemp());
                } else if (!TextUtils.isEmpty(search) && search.length() >= 2) {
                    // throttle searches to at most one per 500 ms; a throttled text is searched
                    // 500 ms later unless another keystroke comes first
                    if ((startTime - endTime) <= 500) {
                        // For example, with the last search ending at t=1000, a keystroke at
                        // t=1300 gives 300 ms and posts the search for t=1800. A keystroke at
                        // t=1400 removes that post through removeCallbacks above and posts again
                        // for t=1900, while a keystroke at t=1700 gives 700 ms and searches at
                        // once.
                        dataBinding.eTStsearch.postDelayed(searchLater, 500);
                        return;
                    }
                    searchForTextInMarkList(search);
                    endTime = System.currentTimeMillis();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * Filters the adapter's full list by case-insensitive name prefix, so "ra" keeps "Ravi" but
     * not "Kara"; null entries and blank names are skipped. The source is read from getStListTemp
     * on every call, so widening the text after narrowing it starts again from the full list.
     */
    private void searchForTextInMarkList(String searchText) {
        ArrayList<StudentMarksList> listTemp = new ArrayList<>();
        Log.d("VOLLEY", "SIZE: " + adapterStudentMarks.getStListTemp().size());
        for (StudentMarksList data : adapterStudentMarks.getStListTemp()) {
            if (data != null && !TextUtils.isEmpty(data.getStudentName())) {
                if (data.getStudentName().toLowerCase().startsWith(searchText.toLowerCase())) {
                    listTemp.add(data);
                }
            }
        }
        adapterStudentMarks.searchUpdate(listTemp);

    }

    private void searchStudentExamList() {
        // Clears the shown list first, so students of an earlier class disappear even when the
        // request below is skipped or fails.
        ArrayList<StudentMarksList> listTemp = new ArrayList<>();
        adapterStudentMarks.update(listTemp, examSelectedMaxMarks, examTypeSelected);
        txtNoRecordFound.setVisibility(View.GONE);
        if (examIdSelected == null || classIdSelected == null) return;
        String uri = "schoolid=" + schoolId + "&examid=" + examIdSelected + "&classid=" + classIdSelected + "&teacherid=" + teacherId;
        marksViewHolder.apiGetStudExamList(URLConstants.EXAMS_SEARCH_PS + uri);
    }

    private void searchMarksList() {
        txtNoRecordFound.setVisibility(View.GONE);
        if (examIdSelected == null || classIdSelected == null) return;
        // The subjectid parameter is sent with no value.
        String uri = "schoolid=" + schoolId + "&examid=" + examIdSelected + "&classid=" + classIdSelected + "&studentid=" +
                studentMarkSelected.getStudentId() + "&subjectid=";
        createLoader();
        marksViewHolder.apiGetMarksList(URLConstants.EXAM_SCORE_SEARCH_PS + uri);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it uses dataBinding, which onCreateView sets.
        initRecycler();
    }

    private void initRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dataBinding.rvStMarks.setLayoutManager(mLayoutManager);
        adapterStudentMarks = new AdapMarkPreview(this);
        dataBinding.rvStMarks.setAdapter(adapterStudentMarks);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                mLayoutManager.getOrientation());
        dataBinding.rvStMarks.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void onMarksResponseSucces(ParentStudentMarksListViewHolder.API_RESPONSE api_response) {
        // An answer that comes after the screen was left is dropped.
        if (getActivity() == null) return;
        Log.d("VOLLEY", api_response.name());
        // Only the latest loader can be dismissed, since createLoader replaces the reference on
        // each request.
        if (loaderInfinite != null && !getActivity().isFinishing()) loaderInfinite.dismissLoading();
        // The holder keeps each kind of response in its own field; the enum says which one has
        // just arrived.
        switch (api_response) {
            case SUC_EXAM_API:
                onExamSuccessResponse();
                break;
            case SUC_EXAM_CLASS:
                onClassSuccessResponse();
                break;
            case SUC_MARKS_LIST:
                onMarksSuccessResponse();
                break;
            case SUC_SCORE_LIST:
                onScoreSuccessResponse();
                break;
        }
    }

    /**
     * An empty score result shows an info dialog instead of opening a screen. Otherwise the scores
     * are copied into a new list, and a result fragment is added in frame_container with a
     * back-stack entry, so Back returns to this list.
     */
    private void onScoreSuccessResponse() {
        if (marksViewHolder.scoreResponse == null || marksViewHolder.scoreResponse.getStudentMarksList() == null ||
                marksViewHolder.scoreResponse.getStudentMarksList().size() == 0) {
            LovelyInfoDialog dialog = new LovelyInfoDialog(getContext());
            dialog
                    .setConfirmButtonText(getString(R.string.ok))
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setTitle("OurSchoolZone")
                    .setMessage(getResources().getString(R.string.no_score_fnd))
                    .show();
            return;
        }
        txtNoRecordFound.setVisibility(View.GONE);
        ArrayList<StudentMarksList> listTemp = new ArrayList<>();
        listTemp.addAll(marksViewHolder.scoreResponse.getStudentMarksList());
        FragmentExamResult frm = FragmentExamResult.newInstance(listTemp,
                marksViewHolder.scoreResponse.getExamName(), marksViewHolder.scoreResponse.getExamType(), classNameSelected);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.frame_container, frm).addToBackStack(null).commit();
    }

    private void onMarksSuccessResponse() {
        StudentMarkResponse st = marksViewHolder.marksResponse;
        if (st == null || st.getStudentMarksList() == null || st.getStudentMarksList().size() == 0) {
            txtNoRecordFound.setVisibility(View.VISIBLE);
            txtNoRecordFound.setText(getResources().getString(R.string.no_recrds_fnd));
            return;
        }
        txtNoRecordFound.setVisibility(View.GONE);
        ArrayList<StudentMarksList> listTemp = new ArrayList<>();
        listTemp.addAll(st.getStudentMarksList());
        // The stored max marks and exam type of the chosen exam go to the adapter along with the
        // students.
        adapterStudentMarks.update(listTemp, examSelectedMaxMarks, examTypeSelected);
    }


    /**
     * Runs after an exam is chosen. It empties the student list, then fills the class spinner, or
     * shows the no-record text when no classes came back.
     */
    private void onClassSuccessResponse() {
        ArrayList<StudentMarksList> listTemp = new ArrayList<>();
        adapterStudentMarks.update(listTemp, examSelectedMaxMarks, examTypeSelected);
        ClassListResponse classListResponse = marksViewHolder.classResponse;
        if (classListResponse == null || classListResponse.getClassList() == null ||
                classListResponse.getClassList().size() == 0) {
            txtNoRecordFound.setVisibility(View.VISIBLE);
            return;
        }
        txtNoRecordFound.setVisibility(View.GONE);
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, marksViewHolder.getClaaNames());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataBinding.spSubjectParent.setAdapter(dataAdapter);
    }

    private void onExamSuccessResponse() {
        ExamResponseResult examsResponse = marksViewHolder.examResponse;
        // An empty exam list shows the same no-score dialog as an empty score result; otherwise
        // the exam names fill the spinner bound as spClassSec.
        if (examsResponse == null || examsResponse.getExamList() == null || examsResponse.getExamList().size() == 0) {
            LovelyInfoDialog dialog = new LovelyInfoDialog(getContext());
            dialog
                    .setConfirmButtonText(getString(R.string.ok))
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setTitle("OurSchoolZone")
                    .setMessage(getResources().getString(R.string.no_score_fnd))
                    .show();
            return;
        }
        txtNoRecordFound.setVisibility(View.GONE);
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, marksViewHolder.getExamNames());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataBinding.spClassSec.setAdapter(dataAdapter);
    }

    @Override
    public void onMarksResponseFailure(ParentStudentMarksListViewHolder.API_RESPONSE api_response) {
        if (getActivity() == null) return;
        // The no-record text is shown only while a loader exists and the activity is still
        // running; otherwise it is hidden.
        if (loaderInfinite != null && !getActivity().isFinishing()) {
            loaderInfinite.dismissLoading();
            txtNoRecordFound.setVisibility(View.VISIBLE);
        } else {
            txtNoRecordFound.setVisibility(View.GONE);
        }
    }

    private void createLoader() {
        // Each call makes a new non-cancelable loader and overwrites the field, so a loader shown
        // earlier and not yet dismissed loses its reference.
        loaderInfinite = new LoadingView(getActivity());
        loaderInfinite.setCancalabe(false);
        if (!getActivity().isFinishing()) loaderInfinite.showLoading();
    }

    @Override
    public void onMarksEnter(StudentMarksList stSelected) {
        // Stores the chosen row before searchMarksList, which reads its student id for the score
        // request.
        this.studentMarkSelected = stSelected;
        searchMarksList();
    }
}
