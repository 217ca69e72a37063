/*
 * Shows a help menu of three rows, FAQ, feedback and query, each of which starts its own activity
 * when tapped. onAttach sets a localized screen title on the MainScreen host, and onCreateView
 * sets the row labels in the same language, both chosen from the "language" preference.
 * onBackPressed pops the host's fragment back stack.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

public class FragmentWebView extends Fragment {

    MainScreen activity;
    private View view;
    RelativeLayout query, faq, feedback;
    TextView txtQuery, txtFaq, txtFeedback;


    public FragmentWebView() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unchecked cast: the host must be a MainScreen, or attaching throws ClassCastException.
        activity = (MainScreen) context;

        // The title is set here rather than in onCreateView, so it is applied once per attach, not
        // each time the view is rebuilt.
        if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("সহায় লওঁক", false, true);
        } else if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("ช่วยด้วย", false, true);
        } else {
            activity.setTitle("HELP", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_web_view, container, false);
        faq = (RelativeLayout) view.findViewById(R.id.faq);
        feedback = (RelativeLayout) view.findViewById(R.id.feedback);
        query = (RelativeLayout) view.findViewById(R.id.query);
        txtFaq = (TextView) view.findViewById(R.id.txtMyProfile);
        txtFeedback = (TextView) view.findViewById(R.id.txtLang);
        txtQuery = (TextView) view.findViewById(R.id.txtQuery);

        // "2" and "1" choose localized labels; every other value, including the default "0", gives
        // English.
        if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")) {
            txtFaq.setText("সঘনাই সোধা প্রশ্ন");
            txtFeedback.setText("প্রতিক্রিয়া");
            txtQuery.setText("প্ৰশ্ন দাখিল কৰক");
        } else if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")) {
            txtFaq.setText("คำถามที่พบบ่อย");
            txtFeedback.setText("ข้อเสนอแนะ");
            txtQuery.setText("ส่งคำค้นหา");
        } else {
            txtFaq.setText("FAQ");
            txtFeedback.setText("Feedback");
            txtQuery.setText("Submit Query");
        }

        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each row opens a separate activity on top of the host, leaving this fragment in
                // place underneath.
                Intent i = new Intent(getActivity(), FaqForParent.class);
                startActivity(i);
            }
        });

        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ActivityWiteToSchoolTeacher.class);
                startActivity(i);
            }
        });

        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), QueryActivityTeacher.class);
                startActivity(i);
            }
        });

        return view;
    }


    public void onBackPressed() {
        // Removes the top back-stack entry, returning to the fragment shown before it;
        // popBackStack does nothing when the stack is empty.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
