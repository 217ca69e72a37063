/*
 * Shows the teacher's homework in a RecyclerView, fetched from the server with the teacher and
 * school ids kept in shared preferences. onCreateView wires the views and buttons, then calls
 * loadHomeWorkList, which builds a GET query and passes it to volly. The Volley callback parses
 * the JSON array into HomeWorkItem objects, sorts them newest first and hands them to the adapter
 * through loadData. The add button starts an activity for a result, and onActivityResult fetches
 * the list again when that activity reports a data change.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.HomeWorkAdapter;
import com.lanvaria.schoolzoneint.Bean.HomeWorkItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeWorkFragment extends Fragment {
    private SharedPreferences pref = null;
    private Button btnAdd;
    private Button btnCalander;
    private RecyclerView recyclerView;
    private HomeWorkAdapter adapter;
    private ImageView imgNoRecord;
    /**
     * Replaced by a new list on each successful response, so a reload never adds rows twice.
     */
    private List<HomeWorkItem> list;
    /**
     * Scratch holder that the parse loop overwrites for each row; every list entry is still its
     * own object because a new one is made each time.
     */
    private HomeWorkItem homeWorkItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_work, container, false);
        // loadHomeWorkList reads the TeacherID and School_id keys from this preference file.
        pref = getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnAdd = view.findViewById(R.id.btn_add);
        btnCalander = view.findViewById(R.id.btn_calander);
        imgNoRecord = view.findViewById(R.id.img_no_record);
        adapter = new HomeWorkAdapter(getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyPreference.with(getActivity(), "schoolzone").addInt("currentTab",1).save();

                Intent homeWork = new Intent(getActivity(), HomeWorkAddActivity.class);
                // This request code must match the check in onActivityResult, or adding homework
                // will not refresh the list.
                startActivityForResult(homeWork, Constant.SHAREPREFRENCE.INTENT_HOMEWORK_FRAG_ADD);
            }
        });
        btnCalander.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent calander = new Intent(getActivity(), CalanderActivity.class);
                startActivity(calander);
            }
        });

        // Fetches as soon as the view exists, so the adapter and the views it toggles must already
        // be set up above.
        loadHomeWorkList();
        return view;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {

        super.setMenuVisibility(menuVisible);
        if(menuVisible){
            isResumed();
        }
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    public void loadHomeWorkList() {
        String data = "";
        String tag = URLConstants.HOME_WORK_TAG;

        // A missing key returns the default "" as well, so a missing id and a blank id both skip
        // the request and show the no-record image.
        if (pref.getString("TeacherID", "").equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), "home db size 0", Toast.LENGTH_SHORT).show();
            imgNoRecord.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imgNoRecord.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // For example, TeacherID "12" and School_id "3" give "teacherid=12&schoolid=3", which
            // is appended as is to HOME_WORK_URL.
            data += "teacherid=" + pref.getString("TeacherID", "") + "&schoolid="
                    + pref.getString("School_id", "");
            volly(tag, Request.Method.GET, URLConstants.HOME_WORK_URL + data, null);
        }
    }

    private void volly(final String tag, int method, String url, final HashMap<String, String> params) {
        new Volley(getActivity()).makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {
                // A reference comparison, which matches here because loadHomeWorkList passes the
                // same constant object as the tag.
                if (tag == URLConstants.HOME_WORK_TAG) {
                    // Any status other than 1 is treated as having no data, and the placeholder
                    // image is shown.
                    if (status == 1) {
                        try {
                            list = new ArrayList<>();
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("HomeWorkList");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Every key below is read with getString, so one missing field
                                // throws, and the catch block then drops the whole response.
                                homeWorkItem = new HomeWorkItem();
                                homeWorkItem.setId(jsonArray.getJSONObject(i).getString("id"));
                                homeWorkItem.setSubjectName(jsonArray.getJSONObject(i).getString("Subject_name"));
                                homeWorkItem.setBook(jsonArray.getJSONObject(i).getString("Book"));
                                homeWorkItem.setClassName(jsonArray.getJSONObject(i).getString("Class_name"));
                                homeWorkItem.setChapter(jsonArray.getJSONObject(i).getString("Chapter_Name"));
                                homeWorkItem.setChapterIndex(jsonArray.getJSONObject(i).getString("Chapter_index"));
                                homeWorkItem.setCompletationDate(jsonArray.getJSONObject(i).getString("Completion_date"));
                                homeWorkItem.setRemarks(jsonArray.getJSONObject(i).getString("Remarks"));
                                homeWorkItem.setTeacherName(jsonArray.getJSONObject(i).getString("TeacherName"));
                                // A blank date is replaced with a string in the dd-MM-yyyy shape
                                // so the comparator can still parse it.
                                if(jsonArray.getJSONObject(i).getString("Date").equalsIgnoreCase("")) {
                                    homeWorkItem.setDate("00-00-0000");
                                }else {
                                    homeWorkItem.setDate(jsonArray.getJSONObject(i).getString("Date"));
                                }
                                homeWorkItem.setDocPath1(jsonArray.getJSONObject(i).getString("Doc_path"));
                                homeWorkItem.setDocPath2(jsonArray.getJSONObject(i).getString("Doc_path2"));
                                homeWorkItem.setDocPath3(jsonArray.getJSONObject(i).getString("Doc_path3"));
                                homeWorkItem.setStatus(jsonArray.getJSONObject(i).getString("Status"));

                                list.add(homeWorkItem);
                            }


                            // Newest date first
                            Collections.sort(list, new Comparator<HomeWorkItem>() {

                                @Override
                                public int compare(HomeWorkItem o1, HomeWorkItem o2) {
                                    // A date that fails to parse keeps Long.MIN_VALUE, the
                                    // earliest possible Date, so that item sorts after every dated
                                    // one.
                                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    Date date1 = new Date(Long.MIN_VALUE);
                                    Date date2 = new Date(Long.MIN_VALUE);
                                    try {
                                        date1 = f.parse(o1.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        date2 = f.parse(o2.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Arguments are swapped for descending order: "05-03-2020"
                                    // against "12-01-2021" gives a positive result, so the 2021
                                    // item comes first.
                                    return date2.compareTo(date1);

                                }
                            });
                            // Only reached when parsing and sorting both succeed, so a bad
                            // response never leaves the adapter half updated.
                            loadData(list);


                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure hides the list the same way a failed status does.
                            imgNoRecord.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        imgNoRecord.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onVolleyError(String error) {
                // On a network error only a dialog is shown, and the current rows and view
                // visibility stay as they were.
                Dilog dilog = new Dilog(getActivity());
                dilog.show(Util.DILOG_FAIL, "Try again");
            }
        });
    }

    private void loadData(List<HomeWorkItem> list) {
        // The whole list is swapped out, so the full-refresh notify is used instead of per-item
        // notifications.
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so backing out of the add screen without a data change does not
        // trigger a new fetch.
        if (requestCode == Constant.SHAREPREFRENCE.INTENT_HOMEWORK_FRAG_ADD && resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
            loadHomeWorkList();
        }
    }
}
