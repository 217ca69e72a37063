/*
 * Shows the School Diary menu: five tiles that each open a detail fragment in the host's
 * fragmentContainer, plus a badge with the stored remark count. onCreateView reads that count from
 * a private SharedPreferences file and the language id from the "schoolzone" preferences, picks
 * matching labels and title, and wires the tiles. onResume and onDestroy set the support action
 * bar title to the diary name and back to the school name, and each tile adds its transaction to
 * the back stack so Back returns here.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

public class FragmentSchoolDiary extends Fragment {

    MainScreen activity;
    View itemView;
    /**
     * Opened in onCreateView from the file zone.project.com.schoolzoneind.DB; the only key read
     * here is RemarkCount, stored as a string.
     */
    public SharedPreferences pref = null;

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle("School Diary");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Restores the school-name title before super.onDestroy, while getActivity() still returns
        // the host.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onDestroy, and with it the title reset, runs only when
        // the fragment is finally removed, not on rotation.
        setRetainInstance(true);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Cast to MainScreen, since the view code calls setTitle, txtPowered and
            // getSupportFragmentManager on it.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_school_diary, container, false);
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);

        final RelativeLayout rel1, rel2, rel3, rel4, rel5;
        rel1 = (RelativeLayout) itemView.findViewById(R.id.rel1);
        rel2 = (RelativeLayout) itemView.findViewById(R.id.rel2);
        rel3 = (RelativeLayout) itemView.findViewById(R.id.rel3);
        rel4 = (RelativeLayout) itemView.findViewById(R.id.rel4);
        rel5 = (RelativeLayout) itemView.findViewById(R.id.rel5);

        TextView txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);

        TextView SchoolCalander = (TextView) itemView.findViewById(R.id.schoolCalander);
        TextView classTimetable = (TextView) itemView.findViewById(R.id.classTimetable);
        TextView HolidayList = (TextView) itemView.findViewById(R.id.holidayList);
        TextView txtRemarks = (TextView) itemView.findViewById(R.id.remarks);
        TextView SubjectSyllabus = (TextView) itemView.findViewById(R.id.subjectSyllabus);

        // The badge shows only for a nonzero count: "0" or a missing key hides it at once, "00"
        // passes the text check but parses to 0 and is hidden, and "3" shows 3. The value must be
        // a decimal integer string, because parseInt runs on it.
        if (!pref.getString("RemarkCount", "0").equalsIgnoreCase("0")) {
            if (Integer.parseInt(pref.getString("RemarkCount", "")) != 0) {

                txt_notify.setVisibility(View.VISIBLE);
                txt_notify.setText("" + pref.getString("RemarkCount", "0"));
            } else {
                txt_notify.setVisibility(View.GONE);
            }
        } else {
            txt_notify.setVisibility(View.GONE);
        }



        String languageID = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");

        // Language ids "2" and "1" each select a fixed set of translated labels and title; any
        // other id, including the default "0", uses English, with the syllabus label taken from
        // resources.
        if (languageID.equalsIgnoreCase("2")) {
            activity.setTitle("বিদ্যালয়ৰ দিনলিপি", false, true);

            SchoolCalander.setText("বিদ্যালয়ৰ দিনপঞ্জী");
            classTimetable.setText("শ্রেণীৰ সময়সূচী");
            HolidayList.setText("বন্ধৰ তালিকা");
            txtRemarks.setText("মন্তব্য");
            SubjectSyllabus.setText("বিষয়ৰ পাঠ্যক্রম");

        } else if (languageID.equalsIgnoreCase("1")) {
            activity.setTitle("ไดอารี่โรงเรียน", false, true);

            SchoolCalander.setText("ปฏิทินโรงเรียน");
            classTimetable.setText("ตารางเวลาเรียน");
            HolidayList.setText("รายการวันหยุด");
            txtRemarks.setText("สังเกต");
            SubjectSyllabus.setText("เนื้อหาวิชา");

        } else {
            activity.setTitle("School Diary", false, true);

            SchoolCalander.setText("School Calendar");
            classTimetable.setText("Class TimeTable");
            HolidayList.setText("Holiday's");
            txtRemarks.setText("Remarks");
            SubjectSyllabus.setText(getResources().getString(R.string.Subject_Syllabus));
        }
        // Hides the host's txtPowered view while this menu is shown.
        activity.txtPowered.setVisibility(View.GONE);

        rel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace swaps this fragment out and addToBackStack lets Back restore it; the
                // shared counter Functions.iNumberOfLoadedFragments then goes up by one for every
                // navigation from here.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentClassTimeTable(), "Class Time Table").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });

        // rel1 opens calendar events, rel3 holidays, rel4 remarks and rel5 the syllabus, each with
        // the same replace, back stack and counter steps as rel2.
        rel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentCalanderEvent(), "Calander Event").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });
        rel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentHoliday(), "Holiday").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });
        rel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentRemark(), "Remark").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });
        rel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new FragmentSubjectSyllabus(), "Remark").addToBackStack(null).commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });

        return itemView;
    }

}
