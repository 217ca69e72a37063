/*
 * Shows one student's mark sheet: a header with name, photo, class and exam details, plus a list
 * of per-subject results drawn by AdapExamResult. Data arrives through newInstance arguments. A
 * fragment created without arguments keeps an empty list and only shows a no-score toast. Labels
 * follow a stored language preference, and exam type can then override the rank label.
 */
package com.lanvaria.schoolzoneint.views;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdapExamResult;
import com.lanvaria.schoolzoneint.ParentTeacherActivity;
import com.lanvaria.schoolzoneint.R;
import com.lanvaria.schoolzoneint.databinding.FragmentExamResultBinding;
import com.lanvaria.schoolzoneint.model.StudentMarksList;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Fragment to show exam results
 */
public class FragmentExamResult extends Fragment {

    private FragmentExamResultBinding dataBinding;

    /**
     * Starts empty rather than null, so a fragment created with plain new shows the no-score
     * message instead of failing.
     */
    private ArrayList<StudentMarksList> studentList = new ArrayList<>();
    private String examName;
    private String examType;

    private String classNameSelected;

    /**
     * Packs the list and exam details into the argument Bundle, which Android keeps across
     * fragment recreation, unlike constructor fields.
     */
    public static FragmentExamResult newInstance(ArrayList<StudentMarksList> studentList, String examName, String examType, String classNameSelected) {

        FragmentExamResult fragment = new FragmentExamResult();

        Bundle args = new Bundle();
        args.putParcelableArrayList("studentList", studentList);
        args.putString("examName", examName);
        args.putString("examType", examType);
        args.putString("classNameSelected", classNameSelected);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the fragment can also be created without arguments
        if (getArguments() != null) {
            // Returns null if the Bundle lacks the key; the check in onCreateView covers that
            // case.
            studentList = getArguments().getParcelableArrayList("studentList");
            examName = getArguments().getString("examName");
            examType = getArguments().getString("examType");
            classNameSelected = getArguments().getString("classNameSelected");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_exam_result, container, false);

        // The title is set only when the host is one of these two activity types; any other host
        // keeps its own title.
        if (getActivity() instanceof ExamMarksContainerActivity) {
            ((ExamMarksContainerActivity) getActivity()).getSupportActionBar()
                    .setTitle(getString(R.string.mark_sheet));
        }

        if (getActivity() instanceof ParentTeacherActivity) {
            ((ParentTeacherActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.mark_sheet));
        }

        // The header name and photo come from the first entry, so all entries are expected to
        // belong to one student.
        if (studentList != null && studentList.size() != 0) {
            dataBinding.tVStName.setText(studentList.get(0).getStudentName());
            // Language values "2" and "1" select alternate fixed label texts; any other value,
            // including the default "0", gives English.
            if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                dataBinding.tvClassName.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0: " + classNameSelected);
                dataBinding.tvExamDetails.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09a8\u09be\u09ae: " + examName + "\n" + "\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09a7\u09f0\u09a3: " + examType);
                dataBinding.tvRankLabel.setText("\u09aa\u09cd\u09f0\u09be\u09aa\u09cd\u09a4 \u09a8\u09ae\u09cd\u09ac\u09f0");
            } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                dataBinding.tvClassName.setText("\u0e0a\u0e31\u0e49\u0e19: " + classNameSelected);
                dataBinding.tvExamDetails.setText("\u0e0a\u0e37\u0e48\u0e2d\u0e01\u0e32\u0e23\u0e2a\u0e2d\u0e1a: " + examName + "\n" + "\u0e1b\u0e23\u0e30\u0e40\u0e20\u0e17\u0e01\u0e32\u0e23\u0e2a\u0e2d\u0e1a: " + examType);
                dataBinding.tvRankLabel.setText("\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22\u0e1b\u0e25\u0e2d\u0e14\u0e20\u0e31\u0e22");
            } else {
                dataBinding.tvClassName.setText("Class: " + classNameSelected);
                dataBinding.tvExamDetails.setText("Exam Name: " + examName + "\nExam Type: " + examType);
                dataBinding.tvRankLabel.setText("Marks Secured");
            }

            AdapExamResult adapExamResult = new AdapExamResult(studentList, examType);

            LinearLayoutManager lLayout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            dataBinding.rvResultItem.setLayoutManager(lLayout);
            dataBinding.rvResultItem.setAdapter(adapExamResult);
            dataBinding.rvResultItem.addItemDecoration(new DividerItemDecoration(getActivity(), lLayout.getOrientation()));

            // NO_CACHE skips the memory cache, so the photo is fetched again each time. male_icon
            // shows while loading and if the load fails.
            Picasso.with(getActivity())
                    .load(studentList.get(0).getProfileImage())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.drawable.male_icon)
                    .placeholder(R.drawable.male_icon)
                    .into(dataBinding.imgStudent);

            // examType must be non-null here. The max-marks label is hidden for every type other
            // than Marks, compared case-insensitively.
            if (!examType.equalsIgnoreCase("Marks")) {
                dataBinding.maxMarksLabel.setVisibility(View.GONE);
            }

            // Grade and Percentage replace the language-specific rank label with English text. For
            // example, a type of "grade" hides max marks and shows "Grade".
            if (examType.equalsIgnoreCase("Grade")) {
                dataBinding.tvRankLabel.setText("Grade");
            }

            if (examType.equalsIgnoreCase("Percentage")) {
                dataBinding.tvRankLabel.setText("Percentage");
            }
        } else showMsg(getString(R.string.no_score_fnd));

        return dataBinding.getRoot();
    }

    /**
     * Short toast shown against the host activity.
     */
    private void showMsg(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

}
