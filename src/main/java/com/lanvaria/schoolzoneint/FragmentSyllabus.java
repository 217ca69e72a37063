/*
 * Lists exam syllabus documents for the user's class and opens a tapped entry in fragment_webview.
 * onCreateView sets the title and the single-column grid with its adapter, then calls callApi.
 * callApi reads the class id from the private SharedPreferences file and the school id from
 * EasyPreference, then issues a GET through volly. volly parses the "Syllabus" array into
 * SyllabusItem objects and replaces the adapter's contents. onResume sets the action bar title to
 * the localized syllabus title, and onDestroy puts the school name back.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.SyllabusAdapter;
import com.lanvaria.schoolzoneint.Bean.SyllabusItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSyllabus extends Fragment implements
        SyllabusAdapter.ItemListener {
    private GridLayoutManager lLayout;
    SyllabusAdapter rcAdapter;
    List<SyllabusItem> list;
    View itemView;
    MainScreen  activity;
    /**
     * Assigned in onCreateView before callApi reads ClassID from it, so callApi has to run after
     * that point.
     */
    private SharedPreferences pref = null;

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title again on each resume, for example after returning from the web view
        // through the back stack.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle(syllabusTitle());
            }
        }
    }

    /**
     * Uses the same language mapping as onCreateView: "2" for Assamese, "1" for Thai, and English
     * for anything else.
     */
    private String syllabusTitle() {
        String lang = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");
        if (lang.equalsIgnoreCase("2")) {
            return "পৰীক্ষাৰ পাঠ্যক্ৰম";
        } else if (lang.equalsIgnoreCase("1")) {
            return "หลักสูตรการสอบ";
        }
        return "Exam Syllabus";
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                // Puts the school name back as the action bar title when this screen is destroyed.
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the instance is retained, onCreate is skipped on configuration changes, but
        // onCreateView still runs, so the layout is rebuilt and callApi is repeated.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast only when the context is an Activity, and the cast requires a
        // MainScreen.
        if (context instanceof Activity)
            this.activity = (MainScreen) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_examination_result, container, false);
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        // ClassID comes from this separate private file, not from the "schoolzone" EasyPreference
        // store.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", getActivity().MODE_PRIVATE);
        // A span count of 1 makes the grid a single column.
        lLayout = new GridLayoutManager(getActivity(), 1);
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            //Assamese version
            activity.setTitle("পৰীক্ষাৰ পাঠ্যক্ৰম", false, true);
        }else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            //Thai version
            activity.setTitle("หลักสูตรการสอบ", false, true);
        }else {
            //English Version
            activity.setTitle("Exam Syllabus", false, true);
        }

        activity.txtPowered.setVisibility(View.GONE);
        final RecyclerView rView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rcAdapter = new SyllabusAdapter(getActivity(), this);
        rView.setAdapter(rcAdapter);
        callApi();
        return itemView;
    }


    private void callApi() {
        // Both ids default to "1" when they have not been stored.
        String standard = pref.getString("ClassID", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        String URL_M = URLConstants.GET_SYLLABUS_URL + "schoolid=" + schoolId + "&classid=" + standard;

        // A GET request with no parameters, tagged "tag" so that the callback below handles it.
        volly("tag", Request.Method.GET, URL_M, null);
    }

    private void volly(final String tag, final int method, String url, HashMap<String, String> param) {
        Volley volley = new Volley(getActivity());
        volley.makeStringReq(tag, method, url, param, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int respcode, String response) {

                if (tag == "tag") {
                    // A response code of 1 means data came back; any other code shows the
                    // no-records toast.
                    if (respcode == 1) {
                        JSONObject jsonObject = null;
                        try {
                            // A new list is built for each response and replaces the adapter's
                            // contents, rather than being added to them.
                            list = new ArrayList<>();
                            jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Syllabus");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                SyllabusItem item = new SyllabusItem();
                                // Every element must have syllabus_path, syllabus_name and
                                // syllabus_id. A missing key throws, the catch shows the try-again
                                // toast, and the adapter keeps its previous list.
                                item.setDocUrl(jsonArray.getJSONObject(i).getString("syllabus_path"));
                                item.setExamName(jsonArray.getJSONObject(i).getString("syllabus_name"));
                                item.setId(jsonArray.getJSONObject(i).getString("syllabus_id"));
                                list.add(item);
                            }

                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onVolleyError(String error) {
                // Network errors show the same try-again toast as parse failures.
                Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(String url) {
        Bundle args1 = new Bundle();
        // The document URL is passed under the "website" key, which is the key the other screens
        // also use when opening fragment_webview.
        args1.putString("website", url);
        fragment_webview webViewFragment = new fragment_webview();
        webViewFragment.setArguments(args1);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, webViewFragment, "WEBDETAILS")
                .addToBackStack(null)
                .commit();
        Functions.iNumberOfLoadedFragments++;
    }
}
