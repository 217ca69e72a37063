/*
 * Shows a settings screen whose rows open other screens or log the user out, with every label and
 * the title chosen from the "language" value in the "schoolzone" preferences. onAttach keeps the
 * host MainScreen, and onCreateView inflates the layout, finds the rows and labels, applies the
 * text through initView and wires the click handlers. onResume calls initView again, so the text
 * is re-read whenever the screen comes back. The profile, language and subscription rows each push
 * a new fragment into fragmentContainer and bump the shared Functions.iNumberOfLoadedFragments
 * counter. Logout asks for confirmation, rewrites stored preferences and restarts at
 * ParentTeacherActivity in a fresh task.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

public class FragmentSetting extends Fragment {
    /**
     * Host set in onAttach; initView and every click handler use it for the title, shared views
     * and fragment manager, so they rely on onAttach having run first.
     */
    MainScreen activity;
    private RelativeLayout language,whatsnew,student,subscription,logout;
    private View view;
    private TextView txtLang,txtLogout,txtMyProfile,txtWhatIsNew;

    public FragmentSetting() {
    }

    /**
     * The cast has no check, so hosting this fragment in any activity other than MainScreen throws
     * ClassCastException here.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainScreen) context;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        Util.setSelectedLang(getActivity());
        // Hides the host's txtPowered view while this screen is built; this fragment never shows
        // it again.
        activity.txtPowered.setVisibility(View.GONE);
        student=(RelativeLayout)view.findViewById(R.id.student);
        language=(RelativeLayout)view.findViewById(R.id.language);
        subscription=(RelativeLayout)view.findViewById(R.id.subscription);
        logout=(RelativeLayout)view.findViewById(R.id.logout);
        whatsnew=(RelativeLayout)view.findViewById(R.id.whatsnew);
        txtMyProfile = (TextView)view.findViewById(R.id.txtMyProfile);
        txtLang = (TextView)view.findViewById(R.id.txtLang);
        txtLogout = (TextView)view.findViewById(R.id.txtLogout);
        txtWhatIsNew= (TextView)view.findViewById(R.id.textWhatsNew);
        // Labels are set before the listeners are attached; onResume repeats the same call.
        initView();
        whatsnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a separate activity, so unlike the other rows it adds no back-stack entry
                // and leaves the fragment counter alone.
                Intent i=new Intent(getActivity(), WhatsNewActivity.class);
                startActivity(i);

            }
        });
        student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v4.app.FragmentManager fragmentManager1 = activity.getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                android.support.v4.app.Fragment fragment1 = new FragmentSettingProfile();
                // replace removes this fragment from the container, and addToBackStack(null) lets
                // Back restore it; the tag lets the new fragment be found by name.
                fragmentTransaction1.replace(R.id.fragmentContainer, fragment1, "My Profile").addToBackStack(null);
                fragmentTransaction1.commit();
                // One increment per push, matching the back-stack entry just added; the language
                // and subscription rows do the same.
                Functions.iNumberOfLoadedFragments += 1;

            }
        });

        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v4.app.FragmentManager fragmentManager1 = activity.getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                android.support.v4.app.Fragment fragment1 = new FragmentLanguage();
                fragmentTransaction1.replace(R.id.fragmentContainer, fragment1, "Language").addToBackStack(null);
                fragmentTransaction1.commit();
                Functions.iNumberOfLoadedFragments += 1;
            }
        });
        subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.support.v4.app.FragmentManager fragmentManager1 = activity.getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction fragmentTransaction1 = fragmentManager1.beginTransaction();
                android.support.v4.app.Fragment fragment1 = new FragmentSubscription();
                fragmentTransaction1.replace(R.id.fragmentContainer, fragment1, "Subscription").addToBackStack(null);
                fragmentTransaction1.commit();

                Functions.iNumberOfLoadedFragments += 1;
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // English is the default; the two checks below overwrite it for stored codes "2"
                // and "1", and any other code, including the "0" default when nothing is stored,
                // keeps English.
                String title="Log Out From Application";
                String message="Are you sure you want to logout from OurSchoolZone?";
                if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    title="\u098f\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u099a\u09a8\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u0995";
                    message="OurSchoolZone\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u09be\u099f\u09cb \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u09a8\u09c7 ?";
                }
                if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    title="ออกจากระบบจากแอพพลิเคชัน";
                    message="คุณแน่ใจว่าคุณต้องการที่จะออกจากระบบ?";
                }
                new LovelyStandardDialog(activity)
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(R.string.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears every key in the default EasyPreference store, then
                                // writes fixed values into the "schoolzone" store: logo set to
                                // null, both the registration and welcome flags set false, and
                                // school name and address reset to fixed defaults.
                                EasyPreference.with(getActivity()).clearAll().save();
                                EasyPreference.with(getActivity(), "schoolzone")
                                        .addString("School_logo",null)
                                        .addBoolean("alreadyRegistered", false)
                                        .addString("school_name", "www.learnhub.example")
                                        .addString("school_address", "1-800-555-0100")
                                        .addBoolean("shownWelcome",false).save();
                                Intent i = new Intent(getActivity(), ParentTeacherActivity.class);
                                // Together these flags start ParentTeacherActivity as the root of
                                // a new task and discard the existing one, so Back cannot return
                                // to the logged-in screens.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton(R.string.no, new View.OnClickListener() {
                            // Declining leaves every stored value as it was.
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .show();

            }
        });
        return view;
    }

    /**
     * Code "2" and code "1" get fixed localized text; any other value, including the "0" default,
     * gets English, with the profile label taken from string resources.
     */
    private void initView() {
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("চেটিংছ",false,true);
            txtMyProfile.setText("প্ৰ’ফাইল চাওঁক");
            txtLang.setText("ভাষা");
            txtLogout.setText("প্ৰস্থান কৰক");
            txtWhatIsNew.setText("নতুন কি আছে");

        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            activity.setTitle("การตั้งค่า",false,true);
            txtMyProfile.setText("ประวัติของฉัน");
            txtLang.setText("ภาษา");
            txtLogout.setText("ออกจากระบบ");
            txtWhatIsNew.setText("อะไรใหม่");
        } else {
            activity.setTitle("Settings",false,true);
            txtMyProfile.setText(getResources().getString(R.string.PROFILE_SETTINGS));
            txtLang.setText("Language");
            txtLogout.setText("Log Out");
            txtWhatIsNew.setText("What Is New");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Screens pushed from here may set their own title, so re-applying it on resume puts the
        // settings title back after Back.
        initView();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

}
