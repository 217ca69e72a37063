/*
 * Picks a mode in onCreateView from whether arguments exist. Without arguments it fetches the
 * album list into an AlbumAdapter. With them it fetches one album's photos and installs a
 * RecyclerViewAdapterPhoto once the reply arrives. Both adapters call back into this fragment.
 * Album taps push a new instance of this fragment with the album id. Photo taps build the image
 * viewer from the photos already loaded.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AlbumAdapter;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterPhoto;
import com.lanvaria.schoolzoneint.Bean.AlbumItem;
import com.lanvaria.schoolzoneint.Bean.DataModelPhoto;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.common.data.models.CustomImage;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "Photos" module. Without an "id" argument it shows the school's albums in a two-column grid;
 * tapping an album opens another FragmentPhotosAlbum with that album's id, which shows its photos.
 * Tapping a photo opens it full screen.
 */
public class FragmentPhotosAlbum extends Fragment implements AlbumAdapter.ItemListener, RecyclerViewAdapterPhoto.ItemListener {
    /**
     * Set in onAttach and used unchecked in onCreateView and in the toasts, so the host must be a
     * MainScreen.
     */
    MainScreen activity;
    View itemView = null;
    RecyclerView rView;
    AlbumAdapter rcAdapter;
    /**
     * list is filled only in album mode, and photos only in photo mode; both are replaced whole on
     * each reply.
     */
    List<AlbumItem> list;
    ArrayList<DataModelPhoto> photos;
    /**
     * Rebuilt from photos on every photo tap, so it matches the current album.
     */
    private List<CustomImage> images;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that is not an Activity leaves activity null, and the setTitle call in
        // onCreateView would then throw.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The photo rows hold a SimpleDraweeView, which needs Fresco before it is inflated.
        Fresco.initialize(getContext());
        itemView = inflater.inflate(R.layout.fragment_photos_album, container, false);

        // Language values "2" and "1" pick the entries at those indices of Constant.photo; any
        // other value, including the default "0", shows "Photos".
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle(Constant.photo[2], false, true);
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle(Constant.photo[1], false, true);
        } else {
            activity.setTitle("Photos", false, true);
        }
        activity.txtPowered.setVisibility(View.GONE);

        rView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        rView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Falls back to "1" when no school id is stored. The URL constants are followed directly
        // by "schoolid=", so they must already end with the query separator.
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        if (getArguments() == null) {
            rcAdapter = new AlbumAdapter(getActivity(), FragmentPhotosAlbum.this);
            rView.setAdapter(rcAdapter);
            // In album mode the adapter is set empty first and filled when the reply arrives, so
            // the grid starts out blank.
            volly(URLConstants.GET_ALBUM_TAG, URLConstants.GET_ALBUM_URL + "schoolid=" + schoolId);
        } else {
            // In photo mode no adapter is set until the reply arrives, so the grid stays empty
            // until then, and it stays empty if the request fails.
            volly("photos", URLConstants.GET_PHOTOS_URL + "schoolid=" + schoolId + "&albumid=" + getArguments().getString("id"));
        }
        return itemView;
    }

    /**
     * The tag decides how the reply is parsed. GET_ALBUM_TAG reads "Albums", and any other tag,
     * here "photos", reads "Photos".
     */
    private void volly(final String tag, String url) {
        new Volley(getActivity()).makeStringReq(tag, Request.Method.GET, url, null, new VolleyListner() {

            @Override
            public void onVolleyRespondString(int isError, String response) {
                // Only isError == 1 leads to parsing; any other value shows the no-records toast.
                if (isError == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (tag.equals(URLConstants.GET_ALBUM_TAG)) {
                            list = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("Albums");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AlbumItem item = new AlbumItem();
                                item.setId(jsonArray.getJSONObject(i).getString("id"));
                                item.setName(jsonArray.getJSONObject(i).getString("AlbumName"));
                                item.setImageUrl(jsonArray.getJSONObject(i).getString("AlbumCover"));
                                list.add(item);
                            }
                            // The existing adapter is refilled and notified instead of being
                            // replaced, so the listener passed to it at creation stays in place.
                            rcAdapter.updateList(list);
                            rcAdapter.notifyDataSetChanged();
                        } else {
                            photos = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("Photos");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                photos.add(new DataModelPhoto(jsonArray.getJSONObject(i).getString("PhotoUrl")));
                            }
                            // The adapter is created with the photos list itself, so photos and
                            // the grid share the same order that onItemClick relies on.
                            rView.setAdapter(new RecyclerViewAdapterPhoto(getActivity(), photos, FragmentPhotosAlbum.this));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onVolleyError(String error) {
                // A network-level failure shows the same toast as a parse failure.
                Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An album was tapped: its photos open in a new screen on the back stack.
     */
    @Override
    public void onItemClick(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);

        Fragment fragment = new FragmentPhotosAlbum();
        fragment.setArguments(args);
        // Replacing the container and adding to the back stack lets the back button return to the
        // album grid.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, fragment, "Photos")
                .addToBackStack(null)
                .commit();
        // Incremented together with the back-stack entry pushed above.
        Functions.iNumberOfLoadedFragments++;
    }

    /**
     * A photo was tapped: the album's photos open full screen at that one.
     */
    @Override
    public void onItemClick(DataModelPhoto item, int pos) {
        // Built in the same order as photos, so pos from the tapped row indexes the same photo
        // here. For example, tapping the third photo gives pos 2 and opens the viewer on the third
        // image.
        images = new ArrayList<>();
        for (DataModelPhoto photo : photos) {
            images.add(new CustomImage(photo.text, photo.text));
        }
        // The formatter hands the viewer each image's getUrl() as the address to load.
        new ImageViewer.Builder<>(getActivity(), images)
                .setFormatter(new ImageViewer.Formatter<CustomImage>() {
                    @Override
                    public String format(CustomImage customImage) {
                        return customImage.getUrl();
                    }
                })
                .setStartPosition(pos)
                .show();
    }
}
