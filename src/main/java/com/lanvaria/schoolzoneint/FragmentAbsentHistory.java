/*
 * Lists the absence reports filed by the signed-in parent. onCreate retains the instance and
 * applies the saved language through Util. onCreateView finds the RecyclerView, sets a title
 * chosen by the "language" preference and calls initializeNewsList. That method fetches reports
 * through NetworkJSONLoader using the school and user ids from the "schoolzone" preferences, and
 * setupAbsentList turns the AbsentReports array into DataModelAbsentReport rows.
 * RecyclerViewAdapterAbsent shows those rows in a vertical list. A failed request shows an info
 * dialog, and a ResponseVal other than "1" shows a toast.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterAbsent;
import com.lanvaria.schoolzoneint.Bean.DataModelAbsentReport;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FragmentAbsentHistory extends Fragment {

    MainScreen activity;

    private RecyclerView recyclerView;
    private View itemView;
    private List<DataModelAbsentReport> arrayList;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRetainInstance(true) keeps this fragment object when the activity is recreated, but
        // onCreateView still runs again and requests the list anew.
        setRetainInstance(true);
        Util.setSelectedLang(getActivity());

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The cast throws ClassCastException if the host Activity is not a MainScreen; the
            // title calls in onCreateView need activity set.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_absent_history, container, false);
        initView();
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("অনুপস্থিতিৰ অৱগতকৰণৰ সবিশেষ", false, true);
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("ขาดรายงาน", false, true);
        } else {
            activity.setTitle("Absent Report History", false, true);
        }
        initializeNewsList();
        initListner();
        return itemView;
    }

    private void initView() {

        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

    }

    private void initializeNewsList() {
        String userId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        // classid, studentid and absentdate are sent empty, so only school and parent narrow the
        // query; e.g. school 3 and user 12 give
        // ...schoolid=3&parentid=12&classid=&studentid=&absentdate=. Both ids default to "1" when
        // unset.
        String url = URLConstants.GET_ABSENT_REPORT_URL + "schoolid=" + schoolId + "&" + "parentid=" + userId + "&classid=&" + "studentid=&absentdate=";
        Log.e("SCZ", "GET_ABSENT_REPORT_URL: " + url);
        NetworkJSONLoader networkJSONLoader = new NetworkJSONLoader(getContext(), url);
        networkJSONLoader.requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("SCZ", "Success: " + response.toString());
                setupAbsentList(response);
            }

            @Override
            public void onError(String error) {
                Log.d("SCZ", "Error: " + error);
                // The callback can arrive after the fragment is detached; getActivity() is null
                // then and getString would fail, so the dialog is skipped.
                if (getActivity() == null) {
                    return;
                }
                new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd))
                        .show();
            }
        },true);
    }

    private void setupAbsentList(JSONObject response) {
        try {
            // The list is built only when Response.ResponseVal is the string "1". A missing key in
            // any report throws JSONException, which the catch below swallows, so no adapter is
            // set and nothing is shown.
            if (response.getJSONObject("Response").getString("ResponseVal").equals("1")) {
                JSONArray absentReports = response.getJSONArray("AbsentReports");
                // A fresh list per response replaces any earlier rows rather than appending to
                // them.
                arrayList = new ArrayList<>();
                for (int i = 0; i < absentReports.length(); i++) {
                    DataModelAbsentReport dataModel = new DataModelAbsentReport();
                    dataModel.setName(absentReports.getJSONObject(i).getString("StudentName"));
                    dataModel.setDate(absentReports.getJSONObject(i).getString("AbsentDate"));
                    dataModel.setEndDate(absentReports.getJSONObject(i).getString("AbsentEndDate"));
                    dataModel.setClassName(absentReports.getJSONObject(i).getString("ClassName"));
                    dataModel.setReason(absentReports.getJSONObject(i).getString("Reason"));
                    dataModel.setId(absentReports.getJSONObject(i).getString("id"));
                    arrayList.add(dataModel);
                }
                RecyclerViewAdapterAbsent adapter = new RecyclerViewAdapterAbsent(getActivity(), arrayList);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            } else {
                // Any other ResponseVal, e.g. "0", is treated as no records found.
                Toast.makeText(activity, activity.getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content of fragmentContainer with the given fragment under TAG, adds the change
     * to the back stack and then increments the shared Functions.iNumberOfLoadedFragments counter.
     */
    private void loadFragment(Fragment fragment, String TAG) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment, TAG)
                .addToBackStack(null)
                .commit();
        Functions.iNumberOfLoadedFragments++;
    }

    private void initListner() {

    }


}
