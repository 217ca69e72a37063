/*
 * Shows a one-column list of class time-table entries loaded from the server, and opens the chosen
 * entry's document in a web view. onAttach stores the host MainScreen. onCreateView then uses it
 * to hide the powered-by text, enable the slider and set a title picked by the stored language
 * code, so attachment has to come first. onCreateView also builds the RecyclerView and adapter
 * before calling callApi, because the response callback fills the table through rcAdapter. Clicks
 * come back through onItemClick, which pushes a fragment_webview onto the back stack.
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
import com.lanvaria.schoolzoneint.Adapter.ClassTimeTableAdapter;
import com.lanvaria.schoolzoneint.Bean.ClassTimeTableItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentClassTimeTable extends Fragment implements ClassTimeTableAdapter.ItemListener {

    /**
     * A grid with one span per row, so entries stack as a single vertical column.
     */
    private GridLayoutManager lLayout;
    View itemView;
    MainScreen activity;
    ClassTimeTableAdapter rcAdapter;
    /**
     * Chosen per language in onCreateView and read later by the response callback when the server
     * reports no success.
     */
    private String  noData;
    /**
     * Opened in onCreateView; callApi reads ClassID from it, so callApi must not run before this
     * is set.
     */
    private SharedPreferences pref=null;
    /**
     * Replaced with a new list on each successful response, then handed to the adapter.
     */
    List<ClassTimeTableItem> list;

    public FragmentClassTimeTable() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title is set again whenever this fragment becomes active.
        if(getActivity()instanceof AppCompatActivity){
            AppCompatActivity appCompatActivity=(AppCompatActivity)getActivity();
            if(appCompatActivity.getSupportActionBar()!=null){
                appCompatActivity.getSupportActionBar().setTitle("Class Time Table");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Puts the school name back as the title before teardown; the null check covers hosts
        // without a support action bar.
        if(getActivity()instanceof AppCompatActivity){
            AppCompatActivity appCompatActivity=(AppCompatActivity)getActivity();
            if(appCompatActivity.getSupportActionBar()!=null){
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
    super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes; onCreateView still runs
        // again on the new view and calls callApi once more.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            // Any Activity host is cast to MainScreen, so a host of another type throws
            // ClassCastException here.
            this.activity =(MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_class_time_table, container, false);
        activity.txtPowered.setVisibility(View.GONE);
        activity.sliderEnable(true);
        lLayout = new GridLayoutManager(getActivity(), 1);
        pref=getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB",Context.MODE_PRIVATE);
        // Language code "2" and then "1" select localized title and no-data strings; any other
        // value, including the default "0", falls through to English.
        if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            activity.setTitle("\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u09b8\u09ae\u09df\u09b8\u09c2\u099a\u09c0", false, true);
            noData="\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u09a8\u09be\u0987";
        }
        else if(EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("ตารางเวลาเรียน", false, true);
            noData="ไม่พบรายการ";
        }
        else {
            activity.setTitle("Class Time Table", false, true);
            noData="No Data Found";
        }
        activity.txtPowered.setVisibility(View.GONE);
        RecyclerView rView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rcAdapter = new ClassTimeTableAdapter(getActivity(),FragmentClassTimeTable.this);
        rView.setAdapter(rcAdapter);
        // Runs last, so the adapter is already attached when the response arrives.
        callApi();
        return itemView;
    }

    private void callApi() {
        // Both ids default to "1" when unset, so a request is always sent; with school_id 5 and
        // ClassID 3 the URL ends in "schoolid=5&classid=3".
        String classId = pref.getString("ClassID", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        volly("tag", Request.Method.GET, URLConstants.GET_CLASS_TIME_TABLE_URL + "schoolid=" + schoolId + "&classid="+classId , null);
    }

    /**
     * For this GET call the map is null; method, URL and map are passed unchanged to the Volley
     * wrapper.
     */
    private void volly(String tag, final int method, String url, final HashMap<String, String> map) {
        new Volley(getActivity()).makeStringReq(tag, method, url, map, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int success, String result) {
                if (tag == "tag") {
                    // Only a success flag of 1 is parsed; any other value shows the localized
                    // no-data toast and leaves the table as it was.
                    if (success == 1) {
                        try {
                            list=new ArrayList<>();
                            JSONObject mainObject = new JSONObject(result);
                            // Each entry must carry "docpath", "classname" and "id". A missing key
                            // throws, the catch below shows a retry message, and the adapter keeps
                            // its previous rows.
                            JSONArray resultArrayArray = mainObject.getJSONArray("Directories");
                            for (int i = 0; i < resultArrayArray.length(); i++) {
                                ClassTimeTableItem item = new ClassTimeTableItem();
                                item.setDocUrl(resultArrayArray.getJSONObject(i).getString("docpath"));
                                item.setClassName(resultArrayArray.getJSONObject(i).getString("classname"));
                                item.setId(resultArrayArray.getJSONObject(i).getString("id"));
                                list.add(item);
                            }
                            // An empty Directories array yields an empty list, which clears the
                            // table once the adapter is notified.
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(activity,"Try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(activity,""+noData,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onVolleyError(String error) {
                // A network error shows the same retry toast as a parse failure and leaves the
                // rows unchanged.
                Toast.makeText(activity,"Try again",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(String url) {
        // The clicked entry's URL goes to the web view as its "website" argument.
        Bundle bundle=new Bundle();
        bundle.putString("website", url);
        fragment_webview classTimeWebview=new fragment_webview();
        classTimeWebview.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, classTimeWebview,"WEBDETAILS").addToBackStack(null).commit();
        // A counter shared with other screens, raised by one on every fragment pushed onto the
        // back stack.
        Functions.iNumberOfLoadedFragments++;
    }
}
