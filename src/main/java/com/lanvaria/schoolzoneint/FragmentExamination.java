/*
 * Shows the examination menu, a screen of four tappable rows that each open another screen in the
 * host's fragment container and push the change on the back stack, so Back returns here. onAttach
 * stores the host as MainScreen, and onCreateView uses that reference for the footer, the title
 * and the fragment manager, so the view can only be built after attachment. The stored language
 * setting picks the title and row labels. Every row tap also increments the shared counter
 * Functions.iNumberOfLoadedFragments.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.views.FragmentExamTeacher;

public class FragmentExamination extends Fragment
{
    /**
     * Row label views, looked up in onCreateView and then given text for the selected language.
     */
    private TextView examTimeTableL,examResultL,examSyllabus,examMarksheet;
    /**
     * Set in onAttach and read by onCreateView and by every click listener to reach txtPowered,
     * setTitle and the support fragment manager.
     */
    MainScreen activity;
    View itemView;
    @Override
    public void onResume()
    {
        super.onResume();
        // getActivity() is null once the fragment is detached, and instanceof is false for null,
        // so the title update is skipped instead of throwing.
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null)
                appCompatActivity.getSupportActionBar().setTitle("Examination");
        }
    }
    @Override
    public void onDestroy()
    {
        // Puts the school name back as the action bar title before super.onDestroy(), undoing the
        // "Examination" title set in onResume.
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null)
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes: onCreate and
        // onDestroy are not repeated on rotation, but onAttach and onCreateView run again for the
        // new activity.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
        {
            // The host must be a MainScreen; any other Activity makes this cast throw
            // ClassCastException.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // attachToRoot is false because the container adds the returned view itself.
        itemView = inflater.inflate(R.layout.fragment_examination, container, false);
        // From the listeners below: rel1 opens results, rel2 the timetable, rel3 the syllabus and
        // rLMarksheet the marksheet screen.
        RelativeLayout layout = (RelativeLayout)itemView.findViewById(R.id.rel1);
        RelativeLayout layout2 = (RelativeLayout)itemView.findViewById(R.id.rel2);
        RelativeLayout layoutSyllabus = (RelativeLayout)itemView.findViewById(R.id.rel3);
        RelativeLayout layoutMarksheet = (RelativeLayout) itemView.findViewById(R.id.rLMarksheet);

        examResultL = (TextView)itemView.findViewById(R.id.examResultL);
        examTimeTableL = (TextView)itemView.findViewById(R.id.examTimeTableL);
        examSyllabus = (TextView) itemView.findViewById(R.id.examSyllabusL);
        examMarksheet = (TextView) itemView.findViewById(R.id.examMarksheetL);

        activity.txtPowered.setVisibility(View.GONE);
        // The value is read from the "schoolzone" preference store and is "0" when unset, which
        // falls to the English branch.
        String selectLang = EasyPreference.with(getActivity(),"schoolzone").getString("language","0");
        // "2" and "1" each select a fixed set of non-English labels. Every other value gets
        // English.
        if (selectLang.equalsIgnoreCase("2"))
        {
            activity.setTitle("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be", false, true);
            examTimeTableL.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0");
            examResultL.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09ab\u09b2\u09be\u09ab\u09b2");
            examSyllabus.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae");
            examMarksheet.setText("\u09a8\u09ae\u09cd\u09ac\u09f0 \u09a4\u09be\u09b2\u09bf\u0995\u09be");
        }
        else if(selectLang.equalsIgnoreCase("1"))
        {
            activity.setTitle("การตรวจสอบ",false,true);
            examTimeTableL.setText("การสอบ ตารางเวลา");
            examResultL.setText("การสอบ ผล");
            examSyllabus.setText("หลักสูตรการสอบ");
            examMarksheet.setText("ทำเครื่องหมายแผ่นงาน");
        }
        else
        {
            // Reached for "0", the default, and for any unrecognised language value.
            activity.setTitle("Examination", false, true);
            examTimeTableL.setText("Exam Timetable");
            examResultL.setText("Exam Result");
            examSyllabus.setText("Exam Syllabus");
            examMarksheet.setText("Marksheet");
        }
        layout2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentExamTimeTable addFragment = new FragmentExamTimeTable();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // replace removes this fragment's view from the container. addToBackStack(null)
                // makes Back reverse it, and onCreateView then runs again to rebuild the labels
                // and listeners.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, addFragment, "Exam Timetable")
                        .addToBackStack(null)
                        .commit();
                // Bumped once per navigation so other screens can tell how many fragments have
                // been pushed.
                Functions.iNumberOfLoadedFragments++;
            }
        });

        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentExaminationResult addFragment = new FragmentExaminationResult();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, addFragment, "Examination Result")
                        .addToBackStack(null)
                        .commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });
        layoutSyllabus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FragmentSyllabus addFragment = new FragmentSyllabus();
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, addFragment, "Exam Timetable")
                        .addToBackStack(null)
                        .commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });

        layoutMarksheet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The marksheet screen gets the argument "fromParent" = "yes" so it can tell it
                // was opened from this menu.
                FragmentExamTeacher addFragment = new FragmentExamTeacher();
                Bundle bundle = new Bundle();
                bundle.putString("fromParent","yes");
                addFragment.setArguments(bundle);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                // Uses add, not replace, so this fragment and its view stay in the container under
                // the new one. Back then pops only the added fragment.
                fragmentManager.beginTransaction()
                        .add(R.id.fragmentContainer, addFragment)
                        .addToBackStack(null)
                        .commit();

                Functions.iNumberOfLoadedFragments++;


            }
        });
        return itemView;
    }
}
