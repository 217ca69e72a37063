/*
 * Each time its view is made, it sets the host MainScreen's title in the stored language and at
 * once opens the system share chooser with the app's name and a store link built from the package
 * name.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Constant;

/**
 * The "Share" tab of MainScreen: offers the app's store link to other apps through the system
 * chooser.
 */
public class ShareFragment extends Fragment {
    MainScreen activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a MainScreen, whose txtPowered and
        // setTitle onCreateView relies on.
        activity = (MainScreen) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        activity.txtPowered.setVisibility(View.GONE);
        // Codes "1" and "2" pick Constant.share entries 1 and 2; an unset or any other code falls
        // back to entry 0.
        String language = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        if (language.equalsIgnoreCase("2")) {
            activity.setTitle(Constant.share[2], false, true);
        } else if (language.equalsIgnoreCase("1")) {
            activity.setTitle(Constant.share[1], false, true);
        } else {
            activity.setTitle(Constant.share[0], false, true);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        // The chooser opens every time onCreateView runs, not only on a tap.
        startActivity(Intent.createChooser(share, "Share using"));
        return view;
    }
}
