/*
 * Lists the YouTube videos of one video folder for the current school. onCreateView reads the
 * folder id from the arguments, sets a localized title, builds the request URL and starts a JSON
 * request through NetworkJSONLoader. The success callback hands the response to setupVideoList,
 * which turns each entry's VideoUrl into a bare video id and pushes the list into the
 * RecyclerView's YoutubeAdapter. A network error, an empty list or a parse failure each end in the
 * same no-records info dialog. onResume and onDestroy switch the action bar title between "Video"
 * and the school name.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVideo extends Fragment {

    ArrayList arrayList;
    Dialog dialog;
    RecyclerView recyclerView;
    private YoutubeItem youtubeItem;
    private YoutubeAdapter adapter;
    private float MIN_ZOOM = 1f, MAX_ZOOM = 1f;
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    MainScreen activity;
    // We can be in one of these 3 states
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;
    // Remember some things for zooming
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    private static final String TAG = "Touch";
    /**
     * Folder id taken from the "id" argument; it stays "" when no arguments are given, and becomes
     * null when the bundle lacks the key, which the URL concatenation writes out as "null".
     */
    String id = "";
    View itemView = null;

    @Override
    public void onDestroy() {
        // With a retained instance this runs only on final destruction, not on rotation, and puts
        // back the school name that onResume replaced.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so coming back to this screen from elsewhere on the back
        // stack restores this title.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle("Video");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object across configuration changes, so id and the other fields
        // survive and onCreate and onDestroy are skipped then, while onCreateView still runs again
        // and repeats the request.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a MainScreen host; any other Activity throws ClassCastException here,
        // and onCreateView relies on activity being set.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_video, container, false);

        // This must run before initializeVideoList, because the request URL is built from id.
        readBundle(getArguments());

        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

        String language = EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "");
        String folderId = getArguments().getString("id");
        // Language "2" picks one localized title and "1" another; any other value, including the
        // default "0", falls back to English.
        if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("ভিডিঅ'", false, true);
        } else if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("วิดีโอ", false, true);
        } else {
            activity.setTitle("Videos", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);

        initializeVideoList();
        adapter = new YoutubeAdapter(getActivity());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        return itemView;
    }

    private void readBundle(Bundle bundle) {
        if (bundle != null) {
            id = bundle.getString("id");
        }
    }

    private void initializeVideoList() {

        String schoolId = EasyPreference.with(getActivity(), "schoolzone")
                .getString("school_id", "1");

        // Example: school_id "7" and folder id "12" give GET_VIDEOS_URL followed by
        // "schoolid=7&folderid=12"; without a stored school_id the default "1" is sent.
        String url = URLConstants.GET_VIDEOS_URL + "schoolid=" + schoolId + "&folderid=" + id;

        Log.e("URL", "URL: " + url);

        new NetworkJSONLoader(getContext(), url).requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.d("SCZ", "Success: " + response.toString());
                setupVideoList(response);
            }

            @Override
            public void onError(String errorString) {
                Log.d("SCZ", "Error: " + errorString);
                // The callback can arrive after the fragment has been detached; getString and
                // getContext need an attached fragment, so the dialog is skipped then.
                if (getActivity() == null) {
                    return;
                }

                LovelyInfoDialog loInfo = new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd));
                loInfo.show();
            }
        }, true);
    }

    private void setupVideoList(JSONObject response) {
        try {
            arrayList = new ArrayList<>();

            List<YoutubeItem> list = new ArrayList<>();
            String videoId = "";
            // getJSONArray throws when "Video" is missing, and the catch below turns that into the
            // same no-records dialog as an empty array.
            JSONArray jsonArray = response.getJSONArray("Video");
            for (int i = 0; i < jsonArray.length(); i++) {
                videoId = jsonArray.getJSONObject(i).getString("VideoUrl").replace("https://www.youtube.com/watch?v=", "").replace("&feature=youtu.be", "");
                youtubeItem = new YoutubeItem();
                youtubeItem.setUrl(videoId);
                list.add(youtubeItem);
            }
            // Only a non-empty list replaces the adapter's data; an empty one leaves the earlier
            // rows in place and shows the dialog.
            if (list.size() > 0) {
                adapter.updateValue(list);
                adapter.notifyDataSetChanged();
            } else {
                LovelyInfoDialog loInfo = new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd));
                loInfo.show();
            }
        } catch (Exception e) {
            // Any JSON error, including a missing "VideoUrl" in a single entry, abandons the whole
            // list and shows the same dialog as an empty result.
            e.printStackTrace();
            LovelyInfoDialog loInfo = new LovelyInfoDialog(getContext())
                    .setConfirmButtonText(getString(R.string.ok))
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setTitle("OurSchoolZone")
                    .setMessage(getString(R.string.no_recrds_fnd));
            loInfo.show();
        }
    }


}
