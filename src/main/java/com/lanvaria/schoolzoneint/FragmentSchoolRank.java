/*
 * Shows a fixed school profile screen. It sets the host title, using one alternative language when
 * the "schoolzone" language id is "1" and English otherwise, hides the host's txtPowered view and
 * turns the slider on. It then fills three text views with constant address, contact and enrolment
 * text, so the screen shows the same content every time.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

public class FragmentSchoolRank extends Fragment {
    MainScreen activity;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // Cast to MainScreen, since onCreateView needs it for setTitle, txtPowered and
            // sliderEnable.
            activity = (MainScreen) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_school_rank, container,
                false);

        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "").equals("1")) {
            activity.setTitle("อันดับของโรงเรียน", false, true);
        } else {
            activity.setTitle("SCHOOL RANK", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);

        final TextView Details = (TextView) view.findViewById(R.id.textView8);
        Details.setText("100 Sample Road, Example Town, CA, 00000\n" +
                "Phone: (000) 555-0100\n" +
                "Principal: Ms Jane Doe\n" +
                "Email: principal@school.example\n" +
                "Male: 52% | Female: 48%");

        final TextView TopGrade = (TextView) view
                .findViewById(R.id.textView10);
        final TextView ListGrade = (TextView) view
                .findViewById(R.id.textView11);
        TopGrade.setText("Grade  |  Enroll");
        // Each line pairs a grade with its enrolment count, under the Grade | Enroll header set
        // just above.
        ListGrade.setText("Grade 9    255\n" + "Grade 10   350\n"
                + "Grade 11   255\n" + "Grade 12   355");

        return view;
    }
}
