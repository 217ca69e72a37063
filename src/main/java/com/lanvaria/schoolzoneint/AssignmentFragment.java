/*
 * Lists the current teacher's assignments, newest first, in a RecyclerView, and opens the add
 * screen from a button. onCreateView wires the adapter and calls loadAssignmentList. That method
 * shows the empty-state image when no TeacherID is stored, and otherwise sends a GET through
 * volly. The response handler turns each JSON entry into an AssignmentItem, sorts the items by
 * date and passes them to the adapter through loadData. A parse failure or a non-success code
 * shows the empty-state image instead, and onActivityResult reloads the list when the add screen
 * reports changed data.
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

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentAdapter;
import com.lanvaria.schoolzoneint.Bean.AssignmentItem;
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

public class AssignmentFragment extends Fragment {

    private RecyclerView recyclerView;
    private Button btnAdd;
    private ImageView imgNoRecord;

    private AssignmentAdapter adapter;
    /**
     * Holds login data from a private preference file. loadAssignmentList reads TeacherID and
     * School_id from it, so onCreateView assigns it before that first call.
     */
    private SharedPreferences pref=null;
    /**
     * Rebuilt from scratch on every successful response, so earlier results are dropped, not
     * merged.
     */
    private List<AssignmentItem> list;

    /**
     * A new AssignmentItem is made for each JSON entry. This field only keeps a reference to the
     * last one.
     */
    private AssignmentItem consults;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_assignment, container, false);
       pref=getActivity().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        btnAdd = (Button) rootView.findViewById(R.id.btn_add);
        imgNoRecord = (ImageView) rootView.findViewById(R.id.img_no_record);
        adapter = new AssignmentAdapter(getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);



        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves tab index 2 in the "schoolzone" preferences before the add screen opens.
                int currentTab = 2;
                EasyPreference.with(getActivity(), "schoolzone").addInt("currentTab", currentTab).save();
                Intent intent = new Intent(getActivity(), AssignmentAddActivity.class);
                // Launched for a result, so onActivityResult can tell when the add screen changed
                // data.
                startActivityForResult(intent, Constant.SHAREPREFRENCE.INTENT_ASSIGNMENT_FRAG_ADD);
            }
        });

        loadAssignmentList();


        return rootView;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            isResumed();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void loadAssignmentList() {
        // With no stored TeacherID, no request is made and only the empty-state image is shown.
        if (pref.getString("TeacherID", "").equalsIgnoreCase("")) {
            imgNoRecord.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imgNoRecord.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // Teacher and school ids are appended as stored to form the query string that follows
            // ASSIGNMENT_URL.
            String para = "teacherid=" + pref.getString("TeacherID", "") + "&schoolid=" + pref.getString("School_id", "");

            volly(URLConstants.ASSIGNMENT_TAG, Request.Method.GET, URLConstants.ASSIGNMENT_URL+para, null);
        }
    }
    private void loadData(List<AssignmentItem> list) {
        // The adapter's contents are replaced first, and notifyDataSetChanged then redraws every
        // row.
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();
    }
    private void volly(final String tag, final int method, String URL, final HashMap<String, String> params) {
        new Volley(getActivity()).makeStringReq(tag, method, URL, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int rescode, String response) {
                // Only responses for the assignment tag are handled here.
                if (tag == URLConstants.ASSIGNMENT_TAG) {
                    // A rescode of 1 is treated as success. Any other code shows the empty-state
                    // image.
                    if (rescode == 1) {
                        try {
                            list = new ArrayList<>();
                            JSONObject jsonData = new JSONObject(response);
                            // getString throws when a key is missing. The catch below then drops
                            // the whole response and shows the empty-state image.
                            JSONArray consultArray = jsonData.getJSONArray("Assignments");
                            for (int i = 0; i < consultArray.length(); i++) {
                                consults = new AssignmentItem();
                                consults.setId(consultArray.getJSONObject(i).getString("id"));
                                consults.setDescription(consultArray.getJSONObject(i).getString("Description"));
                                consults.setSubjectName(consultArray.getJSONObject(i).getString("Subject_name"));
                                consults.setClassName(consultArray.getJSONObject(i).getString("Class_name"));
                                consults.setTeacherName(consultArray.getJSONObject(i).getString("TeacherName"));
                                consults.setDocPath1(consultArray.getJSONObject(i).getString("Doc_path"));
                                consults.setDocPath2(consultArray.getJSONObject(i).getString("Doc_path2"));
                                consults.setDocPath3(consultArray.getJSONObject(i).getString("Doc_path3"));
                                // An empty date is replaced with an all-zero placeholder in the
                                // same day-month-year shape, so the comparator and the detail
                                // screen can still parse it.
                                if (consultArray.getJSONObject(i).getString("Date").equalsIgnoreCase("")) {
                                    consults.setDate("00-00-0000");
                                } else {
                                    consults.setDate(consultArray.getJSONObject(i).getString("Date"));
                                }
                                list.add(consults);
                            }
                            // Sorts in descending date order. Each comparison builds its own
                            // SimpleDateFormat and parses both dates again.
                            Collections.sort(list, new Comparator<AssignmentItem>() {
                                @Override
                                public int compare(AssignmentItem o1, AssignmentItem o2) {
                                    DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                    // If a date fails to parse, it keeps the earliest possible
                                    // Date, so that item sorts after every dated one.
                                    Date d1 = new Date(Long.MIN_VALUE);
                                    try {
                                        d1 = f.parse(o1.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    Date d2 = new Date(Long.MIN_VALUE);
                                    try {
                                        d2 = f.parse(o2.getDate());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // The arguments are reversed, so a later o1 gives a negative
                                    // result and comes first. The list therefore runs newest to
                                    // oldest.
                                    return d2.compareTo(d1);
                                }
                            });
                            loadData(list);
                        } catch (Exception e) {
                            e.printStackTrace();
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
                // A failed request shows a retry dialog and leaves the current list and visibility
                // unchanged.
                new Dilog(getActivity()).show(Util.DILOG_FAIL, "Try again");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded only when the add screen answers this request code with the
        // data-changed result.
        if (requestCode == Constant.SHAREPREFRENCE.INTENT_ASSIGNMENT_FRAG_ADD) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                loadAssignmentList();
            }
        }
    }
}
