/*
 * Loads the school's student and teacher birthdays with a Volley GET and lists them in a
 * RecyclerView. onCreateView sets up the title, views and adapter, then starts apiCall. Its
 * response handler hides the spinner and either shows "no data" or passes the JSON to
 * setupNewsList. setupNewsList merges both arrays into one list of the same model, sorts it by
 * date of birth with the latest first, sets the header date and hands the list to the adapter.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.BirthdayAdapter;
import com.lanvaria.schoolzoneint.Bean.BirthdayModel;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.loopj.android.http.AsyncHttpClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBirthday extends Fragment {
    private View view;
    private TextView txt_no_data_found;
    private ProgressBar circular_progress;
    private RecyclerView recyclerView;
    private BirthdayAdapter adapter;
    private TextView txt_date;
    private EditText et_search;
    /**
     * Static, so one client would be shared by every instance of this fragment.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Static and created lazily in apiCall from the application context, so it is shared across
     * instances and holds no reference to a destroyed activity.
     */
    private static RequestQueue requestQueue;
    private MainScreen activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_birthday, container, false);
        // Only preference value "2" gets the alternate title; every other value shows the English
        // one.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("জন্মদিন", false, true);
        } else {
            activity.setTitle("BirthDay", false, true);
        }

        activity.txtPowered.setVisibility(View.GONE);
        activity.toolShop.setVisibility(View.GONE);
        circular_progress = (ProgressBar) view.findViewById(R.id.circular_progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        txt_date = (TextView) view.findViewById(R.id.txt_date);
        txt_no_data_found = (TextView) view.findViewById(R.id.txt_no_data_found);
        txt_no_data_found.setVisibility(View.GONE);
        // The adapter starts empty; rows appear only after setupNewsList pushes data into it.
        adapter = new BirthdayAdapter(getActivity());


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        String school_id = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        apiCall(URLConstants.GET_BIRTHDAY_URL + "schoolid=" + school_id);

        return view;
    }


    /**
     * Expects the full URL with its query string. Both callbacks hide the progress bar, and any
     * outcome other than a parsed ResponseVal of 1 ends with the no-data text visible.
     */
    private void apiCall(String url) {
        Log.e("URL", "*****" + url);
        StringRequest jsonObjReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                Log.e("Results", "" + s);
                try {
                    circular_progress.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject jsonObjectResponse = jsonObject.getJSONObject("Response");
                    int responseCode = jsonObjectResponse.getInt("ResponseVal");
                    // ResponseVal 1 means the body carries birthday arrays; any other code is
                    // treated as empty.
                    if (responseCode == 1) {
                        setupNewsList(jsonObject);
                    } else {
                        txt_no_data_found.setVisibility(View.VISIBLE);
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    txt_no_data_found.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                txt_no_data_found.setVisibility(View.VISIBLE);
                circular_progress.setVisibility(View.GONE);
            }
        });
        // One request queue is shared by all calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(activity.getApplicationContext());
        }
        requestQueue.add(jsonObjReq);
    }

    /**
     * A missing "StudentBirthday" key throws before anything is added, leaving an empty list. A
     * missing "TeacherBirthday" key keeps the students but skips the header date and the sort. In
     * every case the adapter still receives whatever list was built.
     */
    private void setupNewsList(JSONObject jsonObject) {
        List<BirthdayModel.Studentbirthday> birthdayList = new ArrayList<>();

        try {
            JSONArray jsonArrayStudent = jsonObject.getJSONArray("StudentBirthday");
            DateFormat destDf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // No locale is given, so the month name follows the device's default language, for
            // example "12 May".
            DateFormat destDfs = new SimpleDateFormat("dd MMMM");
            String newDateString = "";
            Date date = null;
            if (jsonArrayStudent != null && jsonArrayStudent.length() > 0) {
                try {
                    // The header date comes from the first entry, which the server is assumed to
                    // order; a first teacher entry later overrides it.
                    date = destDf.parse(jsonArrayStudent.getJSONObject(0).getString("dob"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < jsonArrayStudent.length(); i++) {
                    JSONObject object = jsonArrayStudent.getJSONObject(i);

                    BirthdayModel.Studentbirthday studentbirthday = new BirthdayModel.Studentbirthday();
                    // Teachers and students share one model, so fields that do not apply are
                    // filled with "0": the teacher id for students, and the roll and class for
                    // teachers.
                    studentbirthday.setTeacherid("0");
                    studentbirthday.setRoll(object.getString("roll_number"));
                    studentbirthday.setClass(object.getString("classsec"));
                    studentbirthday.setName(object.getString("name"));
                    studentbirthday.setMobile(object.getString("mobile"));
                    studentbirthday.setEmail(object.getString("email"));
                    studentbirthday.setDob(object.getString("dob"));
                    studentbirthday.setGender(object.getString("gender"));
                    studentbirthday.setProfileImage(object.getString("profile_image"));
                    birthdayList.add(studentbirthday);
                }
            }

            JSONArray jsonArrayTeacher = jsonObject.getJSONArray("TeacherBirthday");
            if (jsonArrayTeacher != null && jsonArrayTeacher.length() > 0) {
                try {
                    // If teachers are present, their first dob replaces the student date in the
                    // header; if it fails to parse, the student date stays.
                    date = destDf.parse(jsonArrayTeacher.getJSONObject(0).getString("dob"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < jsonArrayTeacher.length(); i++) {
                    JSONObject object = jsonArrayTeacher.getJSONObject(i);

                    BirthdayModel.Studentbirthday studentbirthday = new BirthdayModel.Studentbirthday();
                    studentbirthday.setTeacherid(object.getString("teacherid"));
                    studentbirthday.setRoll("0");
                    studentbirthday.setClass("0");
                    studentbirthday.setName(object.getString("name"));
                    studentbirthday.setMobile(object.getString("mobile"));
                    studentbirthday.setEmail(object.getString("email"));
                    studentbirthday.setDob(object.getString("dob"));
                    studentbirthday.setGender(object.getString("gender"));
                    studentbirthday.setProfileImage(object.getString("profile_image"));
                    birthdayList.add(studentbirthday);
                }
            }

            // With no parsable date, txt_date keeps its layout text.
            if (date != null) {
                newDateString = destDfs.format(date);
                txt_date.setText("" + newDateString);
            }

            // Sorts on the full date including the year, so dates are in descending order:
            // "12-05-2010" comes before "03-01-2008".
            Collections.sort(birthdayList, new Comparator<BirthdayModel.Studentbirthday>() {
                public int compare(BirthdayModel.Studentbirthday o1, BirthdayModel.Studentbirthday o2) {
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    Date date1 = null;
                    try {
                        date1 = dateFormat.parse(o1.getDob());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date date2 = null;
                    try {
                        date2 = dateFormat.parse(o2.getDob());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An unparsable dob sorts last: if only o1 is null, 1 - 0 = 1 puts it after
                    // o2; if both are null, 1 - 1 = 0 keeps them equal.
                    if (date1 == null || date2 == null) {
                        return (date1 == null ? 1 : 0) - (date2 == null ? 1 : 0);
                    }
                    return date2.compareTo(date1);
                }
            });

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The no-data text is hidden even when both arrays were empty, so an empty list shows a
        // blank screen rather than the message.
        txt_no_data_found.setVisibility(View.GONE);
        adapter.updateValue(birthdayList);
        adapter.notifyDataSetChanged();
    }
}
