/*
 * Shows the classroom menu, whose two image buttons open the classwork and homework screens.
 * onAttach keeps the host MainScreen, which onCreateView uses to set the title and hide the
 * powered-by text. initView must run before the labels are set and before initListner attaches
 * click handlers, since both use the views it looks up. Each button replaces the content of
 * fragmentContainer, adds that change to the back stack and raises the shared
 * Functions.iNumberOfLoadedFragments counter.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

public class FragmentClassroom extends Fragment {

    private View itemView;
    private ImageView btnClasswork,btnHomework;
    private TextView tvClasswork,tvHomework;
    MainScreen activity;

    public FragmentClassroom() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes while its view is still rebuilt by
        // onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // Any Activity host is cast to MainScreen, so another host type fails here.
            this.activity =(MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_classroom, container, false);
        // Must come first: the label and listener steps below dereference the views found here.
        initView();
        // Only code "1" selects the localized texts; the default is "" and the match is exact, so
        // every other value, including "2", shows English.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "").equals("1")) {
            activity.setTitle("ห้องเรียน", false, true);
            tvClasswork.setText("ชั้น งาน");
            tvHomework.setText("บ้าน งาน");
        }
        else
        {
            activity.setTitle("Class Room", false, true);
            tvClasswork.setText("Classwork");
            tvHomework.setText("HOME WORK");
        }
        activity.txtPowered.setVisibility(View.GONE);
        initListner();
        return itemView;
    }



    private void initView() {
        btnClasswork = (ImageView) itemView.findViewById(R.id.btn_classwork);
        btnHomework = (ImageView) itemView.findViewById(R.id.btn_homework);
        tvClasswork = (TextView) itemView.findViewById(R.id.tv_classwork);
        tvHomework = (TextView) itemView.findViewById(R.id.tv_homework);
    }

    private void initListner() {

        btnClasswork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentClasswork fragmentClasswork = new FragmentClasswork();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentContainer, fragmentClasswork,"CLASSWORK");
                // Adding to the back stack lets Back return to this menu instead of leaving the
                // screen.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // Keeps the shared count of pushed fragments in step with the back stack.
                Functions.iNumberOfLoadedFragments++;
            }
        });

        btnHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the classwork button; the "HOMEWORK" tag lets the fragment manager
                // find this fragment by tag.
                FragmentHomework fragmentHomework = new FragmentHomework();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fragmentContainer, fragmentHomework,"HOMEWORK");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                Functions.iNumberOfLoadedFragments++;
            }
        });

    }
}
