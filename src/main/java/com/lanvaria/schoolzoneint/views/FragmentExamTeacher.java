/*
 * Lets the user pick an exam and then opens that exam's marks. onCreateView sets a localized title
 * and calls loadExamData, which reads the school, student and class ids from two preference stores
 * into fields and requests the exam list. A non-empty exam list fills a non-cancelable selection
 * dialog. Its Done button uses the stored ids and the chosen exam to request the marks, then hands
 * them to FragmentExamResult or ExamMarksContainerActivity. Each request replaces loaderInfinite
 * with a new loader, and every callback path dismisses it.
 */
package com.lanvaria.schoolzoneint.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdaptLanguageSelect;
import com.lanvaria.schoolzoneint.MainScreen;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.databinding.FragmentExamResultBinding;
import com.lanvaria.schoolzoneint.model.ExamList;
import com.lanvaria.schoolzoneint.model.ExamResponseResult;
import com.lanvaria.schoolzoneint.model.StudentMarkResponse;
import com.lanvaria.schoolzoneint.model.StudentMarksList;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;


/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentExamTeacher extends Fragment {

    /**
     * Set in onAttach by casting the host context, so the host must be a MainScreen; onCreateView
     * calls its setTitle.
     */
    MainScreen activity;
    private FragmentExamResultBinding dataBinding;
    private String schoolId;
    private String studentId;
    /**
     * Read once in loadExamData and later sent as the classid of the marks query;
     * classNameSelected is passed on with the results for display.
     */
    private String classIdSelected;
    private String classNameSelected;
    /**
     * Built by createExamPopUp and reopened by btnShowExam, so the same selection dialog can be
     * shown again after it is dismissed.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder dialogLanguage;
    private LoadingView loaderInfinite;
    private StudentMarksList studentList;

    public FragmentExamTeacher() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The exam container is hidden right after inflation, and nothing in this fragment makes
        // it visible again.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_exam_result, container, false);
        dataBinding.containerExam.setVisibility(View.INVISIBLE);

        // The language preference defaults to "0", which falls through to the English title below.
        final String lang = EasyPreference.with(getActivity(),"schoolzone").getString("language","0");

        // mark sheet title
        if (lang.equalsIgnoreCase("2")) {
            activity.setTitle("নম্ব তালিকা",false,true);
        } else if (lang.equalsIgnoreCase("1")) {
            activity.setTitle("ทำเครื่องหมายแผ่นงาน",false,true);
        } else {
            activity.setTitle("Marksheet",false,true);
        }

        // loadExamData starts the network call; listeners only wires the button, which does
        // nothing useful until the exam dialog exists.
        loadExamData();
        listeners();

        return dataBinding.getRoot();
    }

    private void listeners(){

        dataBinding.btnShowExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes createExamPopUp has already assigned alertDialog; that method assigns it
                // before it makes this button visible.
                alertDialog.show();
            }
        });
    }


    private void loadExamData() {
        // Student and class ids come from the login preference file, while the school id comes
        // from the "schoolzone" EasyPreference store.
        final SharedPreferences preferencesLogin = getActivity().getSharedPreferences(
                "zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE );
        schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id","1");

        studentId = preferencesLogin.getString("StudentID", "0");
        classIdSelected = preferencesLogin.getString("ClassID", "0");
        classNameSelected = preferencesLogin.getString("ClassName", "");

        // With the defaults this yields "schoolid=1&studentid=0&classid=", with classid left
        // empty; the string is appended to EXAMS_SEARCH_TS.
        String subUrl = "schoolid=" + schoolId + "&studentid=" + studentId +
                "&classid=";
        // The loader is created and shown before enqueueing, and each of the three callbacks
        // dismisses it.
        createLoader();
        apiGetExam(URLConstants.EXAMS_SEARCH_TS + subUrl);
    }


    private void apiGetExam(String url) {
        Log.d("VOLLEY", url);

        final Call<ExamResponseResult> call = RetrofitClient.getAPIInterface().getExams(url);
        new RetrofitRequest<>(call, new ResponseListener<ExamResponseResult>() {
            @Override
            public void onResponse(ExamResponseResult data, Headers headers) {
                // Dismissed before the response is inspected, so the spinner closes whether or not
                // exams are found.
                loaderInfinite.dismissLoading();
                Log.d("VOLLEY", data.getResponse().getReason());
                onExamResponse(data);
            }

            @Override
            public void onError(String errMsg) {
                loaderInfinite.dismissLoading();
                Log.d("VOLLEY", "error ExamResponseResult---->");
                // getString needs the fragment to be attached, so the error toast is skipped once
                // the fragment has lost its activity.
                if (getActivity() == null) {
                    return;
                }
                showMsg(getString(R.string.internal_error));
            }

            @Override
            public void onFailure(Throwable throwable) {
                loaderInfinite.dismissLoading();
                Log.d("VOLLEY", "failure ExamResponseResult---->");
                if (getActivity() == null) {
                    return;
                }
                showMsg(getString(R.string.internal_error));
            }
        }).enqueue();
    }

    private void onExamResponse(ExamResponseResult data) {
        // The popup is built only when the body is present, the exam list is non-empty and the
        // response value is nonzero; any other case shows the no-exam message.
        if (data != null && data.getExamList() != null && data.getExamList().size() != 0
                && data.getResponse().getResponseVal() != 0) {
            createExamPopUp(data);
        } else {
            showMsg(getString(R.string.no_exm_fnd));
        }
    }

    /**
     * Keeps the order of examLists, so a row position in the dialog maps to the same index in the
     * exam list.
     */
    private ArrayList<String> getExamNames(List<ExamList> examLists) {
        ArrayList<String> examNames = new ArrayList<>();
        for (ExamList examList : examLists) {
            examNames.add(examList.getExamName());
        }
        return examNames;
    }

    private void createExamPopUp(final ExamResponseResult data) {

        dialogLanguage = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_language, null);
        dialogLanguage.setView(view);

        // Reuses the language-selection layout for exams, hiding its own title and using the
        // dialog title instead.
        view.findViewById(R.id.tvMainTitle).setVisibility(View.INVISIBLE);
        dialogLanguage.setCancelable(false);
        dialogLanguage.setTitle(getString(R.string.exam_name));

        final RecyclerView rvLanguageList = (RecyclerView) view.findViewById(R.id.rvLanguageList);
        final Button btnDone = (Button) view.findViewById(R.id.btnLangDone);

        // The adapter receives only names. The Done handler maps the selected position back to
        // data.getExamList(), so the rows must stay in list order.
        final AdaptLanguageSelect adaptLanguageSelect = new AdaptLanguageSelect(Util.getExames(getExamNames(data.getExamList())), "");

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvLanguageList.setLayoutManager(mLayoutManager);
        rvLanguageList.setAdapter(adaptLanguageSelect);
        rvLanguageList.addItemDecoration(new DividerItemDecoration(getActivity(), mLayoutManager.getOrientation()));

        // Created before the Done listener runs so the listener can dismiss it.
        alertDialog = dialogLanguage.create();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedPos = adaptLanguageSelect.getSelectedLangPos();
                // For example, selecting the second row gives position 1 and picks the second
                // ExamList returned by the server.
                ExamList selectedExamList = data.getExamList().get(selectedPos);
                Log.d("VOLLEY", "Exam: " + selectedExamList.getExamName());

                apiQueryMrksList(selectedExamList);

                alertDialog.dismiss();
            }
        });

        // The dialog opens automatically on the first load. The button revealed below lets the
        // user reopen the same dialog after choosing an exam.
        alertDialog.show();
        dataBinding.btnShowExam.setVisibility(View.VISIBLE);
    }


    private void apiQueryMrksList(ExamList selectedExamList) {
        // subjectid is left empty, and examid comes from the chosen exam while the other ids come
        // from fields set in loadExamData.
        String subUrl = "schoolid=" + schoolId + "&examid=" + selectedExamList.getExaminationId()
                + "&classid=" + classIdSelected + "&studentid=" + studentId + "&subjectid=";
        createLoader();
        apiGetMarksList(URLConstants.EXAM_SCORE_SEARCH_PS + subUrl);
    }

    private void apiGetMarksList(String url) {
        Log.d("VOLLEY", url);

        final Call<StudentMarkResponse> call = RetrofitClient.getAPIInterface().getExamsScoresPS(url);
        new RetrofitRequest<>(call, new ResponseListener<StudentMarkResponse>() {
            @Override
            public void onResponse(StudentMarkResponse data, Headers headers) {
                loaderInfinite.dismissLoading();
                Log.d("VOLLEY", data.getResponse().getReason());
                List<StudentMarksList> studentMarksLists= data.getStudentMarksList();
                if (studentMarksLists != null && studentMarksLists.size() != 0) {

                    // The list is copied into an ArrayList because both newInstance and
                    // putParcelableArrayListExtra take that type.
                    ArrayList<StudentMarksList> studentMarksListsTemp = new ArrayList<>();
                    studentMarksListsTemp.addAll(studentMarksLists);

                    FragmentExamResult toSend = FragmentExamResult.newInstance(studentMarksListsTemp, data.getExamName(),
                    data.getExamType(),classNameSelected);
                    // A "fromParent" argument key sends the marks to a separate activity;
                    // otherwise the result fragment is added on top of this one inside
                    // frame_container.
                    if(getArguments().containsKey("fromParent")){

                        Intent i = new Intent(getActivity(),ExamMarksContainerActivity.class);
                        i.putParcelableArrayListExtra("studentMarksListsTemp",studentMarksListsTemp);
                        i.putExtra("getExamName",data.getExamName());
                        i.putExtra("getExamType",data.getExamType());
                        i.putExtra("classNameSelected",classNameSelected);
                        // The extra named fromParentStudent carries the same class name as
                        // classNameSelected.
                        i.putExtra("fromParentStudent",classNameSelected);
                        startActivity(i);

                    }else{
                        // The fragment is added rather than replaced, and back-stacked, so
                        // pressing back returns to this exam picker.
                        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.frame_container,toSend).addToBackStack(null).commit();

                    }


                } else {
                    showMsg(getString(R.string.no_score_fnd));
                }
            }

            @Override
            public void onError(String errMsg) {
                loaderInfinite.dismissLoading();
                Log.d("VOLLEY", "error StudentMarkResponse---->");
                if (getActivity() == null) {
                    return;
                }
                showMsg(getString(R.string.internal_error));
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A transport failure is handled like a server error: the loader is closed and the
                // same internal-error toast is shown if still attached.
                loaderInfinite.dismissLoading();
                Log.d("VOLLEY", "failure StudentMarkResponse---->");
                if (getActivity() == null) {
                    return;
                }
                showMsg(getString(R.string.internal_error));
            }
        }).enqueue();
    }

    private void showMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }




    /***************************************************************************
     * create infinite loader
     **************************************************************************/

    private void createLoader() {
        // A fresh non-cancelable loader is made per request, replacing any earlier reference held
        // in the field.
        loaderInfinite = new LoadingView(getActivity());
        loaderInfinite.setCancalabe(false);
        // Showing a dialog-style view on a finishing activity is avoided, but the loader is still
        // assigned so later dismiss calls have a target.
        if (!getActivity().isFinishing()) {
            loaderInfinite.showLoading();
        }

    }
}
