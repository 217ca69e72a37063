/*
 * Shows the current school's video folders in a two-column grid and opens a folder's video list on
 * tap. onCreateView sets a localized title, wires the grid to an AlbumVideoAdapter that reports
 * clicks back to this fragment, and calls callApi, which issues a GET through the Volley wrapper
 * under the tag "tag". The response handler reads each folder's title, description and id from
 * "VideoFolder" into the adapter. onItemClick passes the chosen id to a new FragmentVideo as its
 * "id" argument and pushes it on the back stack, where FragmentVideo uses it as the folderid of
 * its own request.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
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
import com.lanvaria.schoolzoneint.Adapter.AlbumVideoAdapter;
import com.lanvaria.schoolzoneint.Bean.AlbumVideoItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentVideoAlbum extends Fragment implements AlbumVideoAdapter.ItemListener {
    private GridLayoutManager lLayout;
    AlbumVideoAdapter rcAdapter;
    /**
     * Rebuilt on each successful response and handed to the adapter, which then holds the current
     * folders.
     */
    List<AlbumVideoItem> list;
    MainScreen activity;
    View itemView = null;

    @Override
    public void onDestroy() {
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
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                appCompatActivity.getSupportActionBar().setTitle("Videos");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so onCreate and onDestroy are skipped then, while
        // onCreateView and its request run again.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The cast requires a MainScreen host; the toasts and the title code all go through
            // this field.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_video_album, container, false);

        // Two columns per row.
        lLayout = new GridLayoutManager(getActivity(), 2);

        RecyclerView rView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

        // "2" and "1" choose localized titles; every other value, including the default "0", shows
        // "Video Album".
        if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("ভিডিঅ' এল্বাম", false, true);
        } else if (EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("วีดีโอ อัลบั้ม", false, true);
        } else {
            activity.setTitle("Video Album", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        rcAdapter = new AlbumVideoAdapter(getActivity(), FragmentVideoAlbum.this);
        rView.setAdapter(rcAdapter);
        callApi();

        return itemView;

    }

    private void callApi() {
        String schoolId = EasyPreference.with(getActivity(), "schoolzone")
                .getString("school_id", "1");
        // Example: a stored school_id "7" gives GET_VIDEO_FOLDER_URL followed by "schoolid=7";
        // without a stored id, "1" is sent.
        String url = URLConstants.GET_VIDEO_FOLDER_URL + "schoolid=" + schoolId;

        // A GET carries no body parameters here, so the map is null.
        volly("tag", Request.Method.GET, url, null);
    }

    /**
     * The tag decides how a response is handled. Only "tag" is processed, and responses under any
     * other tag are dropped. method is passed straight through as the request method.
     */
    private void volly(final String tag, int method, String url,
                       final HashMap<String, String> hashMap) {

        Volley request = new Volley(
                getActivity());
        request.makeStringReq(tag, method, url, hashMap,
                new VolleyListner() {

                    @Override
                    public void onVolleyRespondString(int status, String response) {

                        if (tag.equals("tag")) {
                            // In this handler, status == 1 means the response is usable. Every
                            // other value shows the no-records toast.
                            if (status == 1) {
                                try {
                                    list = new ArrayList<>();
                                    // A malformed body or a missing key in any entry lands in the
                                    // catch and shows "Try again" without touching the grid.
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("VideoFolder");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        AlbumVideoItem item = new AlbumVideoItem();
                                        item.setDesc(jsonArray.getJSONObject(i).getString("VideoFolderDesc"));
                                        item.setTitle(jsonArray.getJSONObject(i).getString("VideoFolderTitle"));
                                        item.setId(jsonArray.getJSONObject(i).getString("id"));
                                        list.add(item);
                                    }
                                    // The adapter's list is replaced only on success; the error
                                    // paths leave the folders shown before.
                                    rcAdapter.updateList(list);
                                    rcAdapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
                                }
                            } else {

                                Toast.makeText(activity, activity.getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }

                    @Override
                    public void onVolleyError(String error) {
                        // A network failure shows the same "Try again" toast as a parse failure.
                        Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onItemClick(String id) {
        // FragmentVideo reads "id" in readBundle and sends it as folderid, so the key must stay
        // "id" on both sides.
        Bundle args = new Bundle();
        args.putString("id", id);

        Fragment fragment = new FragmentVideo();
        fragment.setArguments(args);

        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();
        // replace removes this fragment's view; addToBackStack(null) lets Back bring the album
        // back, and "Video" is the tag the new fragment can be found by.
        transaction.replace(R.id.fragmentContainer, fragment, "Video");
        transaction.addToBackStack(null);
        transaction.commit();
        // Adds one to the shared static counter in Functions for the fragment just pushed onto the
        // back stack.
        Functions.iNumberOfLoadedFragments = Functions.iNumberOfLoadedFragments + 1;
    }
}
