/*
 * Lists the stored school's media videos in a RecyclerView. onCreateView finds the list, sets a
 * title from the saved language code, hides the host's txtPowered view and installs an empty
 * YoutubeAdapter. It then calls initializeNewsList, which builds the MEDIA_URL query from the
 * "school_id" preference and sends it through apiCall. The response's "Media" array goes to
 * setupYoutubeList, which trims each MediaURL to a video id, wraps it in a YoutubeItem and hands
 * the whole list to the adapter at once. Parse or network failures show the try_agn string as a
 * toast, and destroying the fragment resets the action bar title to the school name.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.URLConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMedia  extends Fragment {
    private View itemView;
    /**
     * Set in onAttach and used for the title, the txtPowered view and the failure toasts, so these
     * require a MainScreen host.
     */
    MainScreen activity;
    private RecyclerView recyclerView;
    private YoutubeAdapter adapter;
    private YoutubeItem youtubeItem;
    private List<String> arrayList;

    public FragmentMedia() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The title is reset only when the host is an AppCompatActivity with a support action bar;
        // other hosts are left unchanged.
        if (getActivity() instanceof AppCompatActivity)
        {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null)
            {
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes. onCreate therefore runs once, while
        // onCreateView runs again for each new view, creating a fresh adapter and sending a new
        // request each time.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof Activity)
            this.activity = (MainScreen) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        itemView = inflater.inflate(R.layout.fragment_media, container, false);

        initView();
        // Only code "2" gets the alternative title; "0", "1" and a missing value all show "Media".
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language","0").equalsIgnoreCase("2"))
        {
            activity.setTitle("ভিডিঅ'", false, true);        }
        else {
            activity.setTitle("Media", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);

        // The adapter must exist before initializeNewsList queues the request, because
        // setupYoutubeList writes into it.
        adapter = new YoutubeAdapter(getActivity());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        initializeNewsList();
        return itemView;
    }


    private void initView(){
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

    }


    private void setupYoutubeList(JSONArray jsonRes){
        try {

            List<YoutubeItem> youtubeItemList = new ArrayList<>();
            for (int i = 0; i < jsonRes.length(); i++)
            {
                JSONObject obj = jsonRes.getJSONObject(i);
                String link = obj.getString("MediaURL");
                // Reduce the watch link to the bare video id
                String itemsString = link.replace("https://www.youtube.com/watch?v=","");
                // For example, a watch link for id abc123 that carries the feature suffix ends up
                // as "abc123". A link in any other form is kept with only the matching parts
                // removed.
                String finalString = itemsString.replace("&feature=youtu.be","");
                Log.e("***","**** "+link);
                youtubeItem = new YoutubeItem();
                youtubeItem.setUrl(finalString);
                youtubeItemList.add(youtubeItem);
            }
            // The list reaches the adapter only after every entry has parsed, so one bad entry
            // leaves the adapter showing its previous contents.
            adapter.updateValue(youtubeItemList);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
        }
    }


    private void initializeNewsList() {
        String schoolId =  EasyPreference.with(getActivity(), "schoolzone").getString("school_id","1");
        String urlString = URLConstants.MEDIA_URL+"schoolid="+schoolId;
        apiCall(urlString, 1);
    }

    /**
     * iApi selects how the response is handled. Only 1, the value initializeNewsList passes, has a
     * branch, so any other value ignores the body.
     */
    private void apiCall(String url, final int iApi) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        if (iApi==1) {

                            try {

                                JSONObject jsonObj = new JSONObject(response);
                                JSONArray jsonRes = jsonObj.getJSONArray("Media");
                                setupYoutubeList(jsonRes);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the same try_agn toast as parse failures.
                Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
            }
        });
        // Add the request to the RequestQueue.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "media");
    }
}
