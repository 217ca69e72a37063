/*
 * Shows a three-choice language picker and saves the choice as code "0", "1" or "2" under
 * "language" in the "schoolzone" preferences. On creation it reads the stored code, relabels the
 * three option texts in that language, checks the matching radio button and sets the host title. A
 * missing or unknown code falls back to the English labels. Each radio listener repeats that
 * relabeling, unchecks the other two buttons, saves its code and calls the host's
 * onlanguageChange. The listeners are attached only after the initial check is applied, so opening
 * the screen neither saves nor notifies.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

public class FragmentLanguage extends Fragment {
    private View view;
    /**
     * Host screen, cast in onAttach. onCreateView and the listeners call its title, txtPowered and
     * language-change members, so the fragment only works inside a MainScreen.
     */
    private MainScreen activity;
    private TextView txtLanguageEng,txtLanguageThai,txtLanguageAs;
    private RadioButton radio1,radio2, radio3;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other host.
        activity = (MainScreen) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_language, container, false);
        // Hides the host's txtPowered view while this screen is shown.
        activity.txtPowered.setVisibility(View.GONE);

        txtLanguageEng = (TextView) view.findViewById(R.id.lang);
        txtLanguageThai = (TextView) view.findViewById(R.id.lang2);
        txtLanguageAs = (TextView) view.findViewById(R.id.lang3);

        radio1 = (RadioButton) view.findViewById(R.id.radio1);
        radio2 = (RadioButton) view.findViewById(R.id.radio2);
        radio3 = (RadioButton) view.findViewById(R.id.radio3);

        // The empty default means a device with no saved code takes the final else branch and
        // shows English, the same labels that code "0" from radio1 produces.
        final String currentLanguage = EasyPreference.with(getActivity(), "schoolzone").getString("language","");
        if (currentLanguage.equals("1"))
        {
            txtLanguageEng.setText("อังกฤษ");
            txtLanguageThai.setText("ไทย");
            txtLanguageAs.setText("อาหม");
            radio2.setChecked(true);
            activity.setTitle("ภาษา", false, true);
        }
        else if (currentLanguage.equals("2"))
        {
            txtLanguageEng.setText("ইংৰাজী");
            txtLanguageThai.setText("থাই");
            txtLanguageAs.setText("\u0985\u09b8\u09ae\u09c0\u09df\u09be");
            radio3.setChecked(true);
            activity.setTitle("ভাষা", false, true);
        }
        else
        {
            txtLanguageEng.setText("English");
            txtLanguageThai.setText("Thai");
            txtLanguageAs.setText("Assamese");
            activity.setTitle("Language", false, true);
            radio1.setChecked(true);
        }


        // Calling setChecked(false) on the other buttons fires their listeners with isChecked
        // false. Those listeners fall through their if and do nothing, so only the newly checked
        // button saves its code and notifies the host.
        radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    txtLanguageEng.setText("English");
                    txtLanguageThai.setText("Thai");
                    txtLanguageAs.setText("Assamese");
                    radio2.setChecked(false);
                    radio3.setChecked(false);
                    EasyPreference.with(getActivity(), "schoolzone").addString("language", "0").save();
                    activity.onlanguageChange();
                    activity.setTitle("Language", false, true);
                }
            }
        });

        radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    txtLanguageEng.setText("อังกฤษ");
                    txtLanguageThai.setText("ไทย");
                    txtLanguageAs.setText("อาหม");
                    radio1.setChecked(false);
                    radio3.setChecked(false);
                    EasyPreference.with(getActivity(), "schoolzone").addString("language", "1").save();
                    activity.onlanguageChange();
                    activity.setTitle("ภาษา", false, true);

                }
            }
        });

        radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    txtLanguageEng.setText("ইংৰাজী");
                    txtLanguageThai.setText("থাই");
                    txtLanguageAs.setText("\u0985\u09b8\u09ae\u09c0\u09df\u09be");


                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    EasyPreference.with(getActivity(), "schoolzone").addString("language", "2").save();
                    activity.onlanguageChange();
                    activity.setTitle("ভাষা", false, true);
                }
            }
        });




        return  view;
    }
}
