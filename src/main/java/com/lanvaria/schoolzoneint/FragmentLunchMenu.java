/*
 * Fetches the breakfast and lunch menu links for the stored school and shows each as a button that
 * opens it in a web view fragment. onCreateView sets a localized title, hides the host's
 * txtPowered view, enables the slider and then calls setView. setView shows a blocking spinner and
 * queues a Volley GET keyed by the "school_id" preference. The response listener parses the
 * "LunchMenu" array, then reveals a button for each link that ModelLunchMenu's static getters
 * return as non-null. The spinner is also kept in loadingDialog so onDestroyView can dismiss it if
 * the screen is torn down before the request finishes.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelLunchMenu;
import com.lanvaria.schoolzoneint.Utility.URLConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLunchMenu extends Fragment {

    private View view;
    MainScreen activity;
    private String title;
    private final String URL = "http://ws.lunchapp.example/vzons.asmx/getLunchmenuJsn";
    ArrayList<ModelLunchMenu> directorylist;
    private ProgressDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // onCreateView dereferences this field, so the host must be a MainScreen.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lunch_menu, container, false);

        // The codes match those saved by FragmentLanguage. "2" and "1" pick the two alternative
        // titles, and anything else picks the English title, including the "0" default used when
        // nothing is stored.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language","0").equalsIgnoreCase("2"))
        {
            activity.setTitle("\u0996\u09c1\u09f1\u09be\u09f0 \u09a4\u09be\u09b2\u09bf\u0995\u09be", false, true);        }
        else if (EasyPreference.with(getActivity(), "schoolzone").getString("language","0").equalsIgnoreCase("1"))
        {
            activity.setTitle("เมนูอาหารกลางวัน", false, true);
        }
        else {
            activity.setTitle("Lunch Menu", false, true);
        }

        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);

        setView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // loadingDialog stays null until setView runs. Dismissing it here stops the dialog from
        // outliving its view when the user leaves mid-request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }



    private void setView() {
        final ProgressDialog progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Loading...");
        progressBar.setTitle("ProgressDialog");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // The dialog is not cancellable, so the user waits until the success or error listener
        // dismisses it.
        progressBar.setCancelable(false);
        loadingDialog = progressBar;

        // Falls back to school id "1" when none is stored. For example, id 7 gives LUNCH_MENU_URL
        // followed by "schoolid=7".
        final String schoolId =  EasyPreference.with(getActivity(), "schoolzone").getString("school_id","1");
        String finalUrl = URLConstants.LUNCH_MENU_URL+"schoolid="+schoolId;
        StringRequest jsonRequest1 = new StringRequest(Request.Method.GET, finalUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a malformed response still releases the
                        // screen even though its JSONException is only logged.
                        progressBar.dismiss();
                        ModelLunchMenu modelLunchMenu;
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jsonDir = jsonObj.getJSONArray("LunchMenu");
                            // Each array entry builds a fresh ModelLunchMenu. The code below reads
                            // the links back only through the class's static getters, not through
                            // these instances.
                            for (int i = 0; i<jsonDir.length(); i++)
                            {
                                 JSONObject jon = jsonDir.getJSONObject(i);
                                modelLunchMenu =  new ModelLunchMenu();
                                modelLunchMenu.setBreakfast_link(jon.getString("BreakFastURL"));
                                modelLunchMenu.setLunch_link(jon.getString("LunchMenuURL"));
                            }

                            // When no breakfast link is returned, the button keeps whatever
                            // visibility the layout gave it.
                            if(ModelLunchMenu.getBreakfast_link()!=null)
                            {
                                Button b = (Button) view.findViewById(R.id.button3);
                                b.setVisibility(View.VISIBLE);
                                b.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("website", ModelLunchMenu.getBreakfast_link());
                                        Fragment newFragment = new fragment_webview();
                                        newFragment.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, newFragment, "WEBDETAILS").addToBackStack(null).commit();
                                        // Each opened page increments the shared
                                        // Functions.iNumberOfLoadedFragments counter alongside the
                                        // back-stack entry added just above.
                                        Functions.iNumberOfLoadedFragments = Functions.iNumberOfLoadedFragments + 1;
                                    }
                                });
                            }
                            if (ModelLunchMenu.getLunch_link() != null) {
                                Button b = (Button) view.findViewById(R.id.button4);
                                b.setVisibility(View.VISIBLE);
                                b.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("website", ModelLunchMenu.getLunch_link());
                                        Fragment newFragment = new fragment_webview();
                                        newFragment.setArguments(bundle);
                                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, newFragment, "WEBDETAILS").addToBackStack(null).commit();
                                        Functions.iNumberOfLoadedFragments = Functions.iNumberOfLoadedFragments + 1;
                                    }
                                });
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.dismiss();
                // Once the fragment is detached, getActivity returns null, so the toast, which
                // needs a context, is skipped.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getContext().getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The school id already travels in the GET query string; this map also supplies it
                // as a request parameter.
                params.put("schoolid", schoolId);
                return params;
            }
        };

        // The "lunch_menu" tag labels this request in the shared Volley queue.
        VolleySingleton.getInstance().addToRequestQueue(jsonRequest1, "lunch_menu");

    }
}
