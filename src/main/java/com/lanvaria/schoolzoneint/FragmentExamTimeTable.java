/*
 * Fetches the exam timetable entries for the stored school and class and shows them in a
 * one-column grid; tapping an entry opens its document URL in a web view fragment. onCreateView
 * builds the RecyclerView and an empty adapter, then callApi builds the query and volly sends it
 * through the app's Volley wrapper. The wrapper's callback parses the JSON into ExamTimeTableItem
 * objects and hands them to the adapter, which reports taps back through onItemClick. onResume
 * sets the action-bar title and onDestroy sets it back to the school name.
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
import com.lanvaria.schoolzoneint.Adapter.ExamTimeTableAdapter;
import com.lanvaria.schoolzoneint.Bean.ExamTimeTableItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentExamTimeTable extends Fragment implements ExamTimeTableAdapter.ItemListener{
    /**
     * Opened in onCreateView; callApi reads ClassID from it, so callApi must run after that step.
     */
    private SharedPreferences pref = null;
    MainScreen activity;
    List<ExamTimeTableItem> list;
    ExamTimeTableAdapter rcAdapter;
    private GridLayoutManager lLayout;
    View itemView;

    @Override
    public void onResume() {
        super.onResume();
        //main activity set title
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                // onResume runs after onCreateView, so this action-bar title is applied after the
                // activity.setTitle call made there.
                appCompatActivity.getSupportActionBar().setTitle("Examination Result");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                // Puts the school name back as the action-bar title before the fragment is
                // destroyed.
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance and its fields are retained across configuration changes, while
        // its view is rebuilt.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // Casting the context means a host that is not a MainScreen throws ClassCastException
            // here.
            this.activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        itemView = inflater.inflate(R.layout.fragment_exam_time_table, container, false);
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        // Private preferences file that holds the ClassID read by callApi.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB",
                Context.MODE_PRIVATE);
        // A span count of 1 gives a single-column list.
        lLayout = new GridLayoutManager(getActivity(), 1);
        // Language "2" and "1" pick translated titles; any other value, including the default "0",
        // falls back to English.
        if (EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("2")) {
            activity.setTitle("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0",false,true);
        }
        else if (EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            activity.setTitle("การสอบ ตารางเวลา",false,true);
        }
        else {
            activity.setTitle("Exam Timetable",false,true);
        }
        activity.txtPowered.setVisibility(View.GONE);
        RecyclerView rView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        // The adapter starts with no data and is filled by updateList when the response arrives;
        // this fragment receives its item clicks.
        rcAdapter = new ExamTimeTableAdapter(getActivity(), this);
        rView.setAdapter(rcAdapter);

        callApi();

        return itemView;
    }

    private void callApi() {
        // ClassID and school_id default to "1" when not stored. For example, school 7 and class 3
        // give "schoolid=7&classid=3", appended directly to GET_EXAM_TIME_TABLE_URL.
        String standard = pref.getString("ClassID", "1");
        String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
        StringBuilder sb = new StringBuilder();
        sb.append("schoolid=").append(schoolId).append("&classid=")
                .append(standard);
        volly("tag", Request.Method.GET, URLConstants.GET_EXAM_TIME_TABLE_URL+sb.toString(), null);

    }

    @Override
    public void onItemClick(String url) {

        Bundle b = new Bundle();
        // The tapped item's URL is passed to the web view fragment under the "website" key.
        b.putString("website", url);

        fragment_webview webViewFragment = new fragment_webview();
        webViewFragment.setArguments(b);

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,
                webViewFragment, "WEBDETAILS").addToBackStack(null).commit();
        // Increments the shared static fragment counter, as every back-stack push in these
        // fragments does.
        Functions.iNumberOfLoadedFragments++;
    }

    private void volly(final String tag, int method, String Url, HashMap<String, String> params) {


        new Volley(getActivity()).makeStringReq(tag, method, Url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int success, String result) {
                if (tag == "tag") {
                    // Only success == 1 is parsed; any other value shows the no-records toast.
                    if (success == 1) {
                        try {
                            // A new list for each response. Any exception while parsing, such as a
                            // missing "ExamExamTimeTables" array or field, drops the whole update
                            // and shows the retry toast.
                            list = new ArrayList<ExamTimeTableItem>();
                            JSONObject jsonRootObject1 = new JSONObject(result);
                            JSONArray jsonArray1 = jsonRootObject1.getJSONArray("ExamExamTimeTables");
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                ExamTimeTableItem table_item = new ExamTimeTableItem();
                                table_item.setDocUrl(jsonArray1.getJSONObject(i)
                                        .getString("Timetable_Path"));
                                table_item.setExamName(jsonArray1.getJSONObject(i)
                                        .getString("Examination_Name"));
                                table_item.setId(jsonArray1.getJSONObject(i)
                                        .getString("ID"));
                                list.add(table_item);
                            }
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity,
                                    activity.getString(R.string.try_agn),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,
                                activity.getString(R.string.no_recrds_fnd),
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onVolleyError(String e) {
                // Request failures show the retry toast and leave the adapter's current list
                // unchanged.
                Toast.makeText(activity,
                        activity.getString(R.string.try_agn),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

}
