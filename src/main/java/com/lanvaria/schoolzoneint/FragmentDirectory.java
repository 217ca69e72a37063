/*
 * Shows a searchable list of school directory entries fetched from a web service for the school id
 * saved in the "schoolzone" preferences, and opens a details screen for the entry that is tapped.
 * initializeNewsList sends a Volley GET request and passes the response's "Directories" array to
 * setupDirectoryList. That method rebuilds lstDirectory and either hands it to the existing
 * adapter (on refresh) or binds a new RecyclerView, adapter and touch listener. The search box
 * filters lstDirectory by title into the adapter, and collapsing the search puts the full list
 * back. Because the instance is retained, lstDirectory and rvAdapter outlive the view, so a
 * recreated view is rebound from them without a new request. RecyclerTouchListener turns single
 * taps into clicks that replace the fragment container with FragmentDirectoryDetails, passing on
 * the entry's website.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelDirectory;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDirectory extends Fragment {

    /**
     * Set in onAttach; the context is cast to MainScreen whenever it is an Activity, so the title,
     * slider and txtPowered calls below need a MainScreen host.
     */
    MainScreen activity;
    DirectoryAdapter rvAdapter;
    LinearLayoutManager mLayoutManager;
    View itemView;
    /**
     * The full, unfiltered list from the last response; search filters are built from it, and
     * collapsing the search restores it.
     */
    ArrayList<ModelDirectory> lstDirectory;
    SearchView searchView;
    SwipeRefreshLayout swipeRefreshLayout;
    MenuItem item;
    /**
     * Used only by the POST loader in initializeDirectoryList; initializeNewsList builds its own
     * local URL from URLConstants.
     */
    private final String URL = "http://ws.directory-service.example/vzons.asmx/SelectSchoolDirectoryJsn";

    @Override
    public void onResume() {

        super.onResume();

        // Language is read from the "schoolzone" preferences and defaults to "0".
        String language = EasyPreference.with(getActivity(), "schoolzone")
                .getString("language", "0");

        // "2" and "1" each select their own fixed title, and any other value, including the
        // default "0", gives the English one.
        if (language.equalsIgnoreCase("2")) {
            activity.setTitle("\u09AC\u09AC\u09BF\u09A6\u09CD\u09AF\u09BE\u09B2\u09DF\u09F0 \u09A4\u09A5\u09CD\u09AF", false, true);
        } else  if(language.equalsIgnoreCase("1")){
            activity.setTitle("\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E42\u0E23\u0E07\u0E40\u0E23\u0E35\u0E22\u0E19", false, true);
        }else{
            activity.setTitle("School Information", false, true);
        }

    }

    @Override
    public void onDestroy() {

        // Turns the activity's slider off as this screen goes away; FragmentDirectoryDetails turns
        // it back on in its own onDestroy.
        activity.sliderEnable(false);

        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps lstDirectory and rvAdapter across activity recreation, which
        // onCreateView relies on to skip the network request; onAttach points activity at the new
        // host.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.search_menu, menu);

        // The search item and its SearchView exist only once the menu is inflated, which needs
        // setHasOptionsMenu from onViewCreated.
        item = menu.findItem(R.id.action_search);

        searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false keeps the SearchView's default submit handling; filtering
                // happens only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Both stay null until the first response arrives, so typing before then changes
                // nothing.
                if (lstDirectory == null || rvAdapter == null) {
                    return false;
                }
                // The query "Ab" becomes "ab", which keeps titles "Abbey" and "Lab" but drops
                // "North".
                ArrayList<ModelDirectory> filteredModel = filter(lstDirectory, newText);
                // ArrayList.equals compares element by element in order, so an unchanged result
                // skips the full redraw that setData triggers.
                if (!rvAdapter.getData().equals(filteredModel)) {
                    rvAdapter.setData(filteredModel);
                }
                return false;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // setData copies, so after this the adapter holds its own list, separate from
                // lstDirectory.
                if (rvAdapter != null && !rvAdapter.getData().equals(lstDirectory)) {
                    rvAdapter.setData(lstDirectory);
                }
                return true;
            }
        });
    }

    /**
     * Keeps the models whose lower-cased title contains the lower-cased query, in their original
     * order; an empty query matches every model, since contains("") is true.
     */
    private ArrayList<ModelDirectory> filter(ArrayList<ModelDirectory> models, String query) {
        query = query.toLowerCase();

        final ArrayList<ModelDirectory> filteredModelList = new ArrayList<>();
        for (ModelDirectory model : models) {
            final String text = model.getTitle().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment registers for the options menu here, so onCreateOptionsMenu is called once
        // the view exists.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_directory, container, false);

        // Hides the activity's txtPowered view while this list is shown.
        activity.txtPowered.setVisibility(View.GONE);

        swipeRefreshLayout = null;
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.directorySwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the list is emptied and reloaded with refreshing
                // set to true, so setupDirectoryList reuses the adapter through setData.
                swipeRefreshLayout.setRefreshing(false);
                clear_list();
                initializeNewsList(true);
            }
        });

        // Functions.current_item records the current section; the slider is enabled and the
        // activity's adapter is refreshed only when entering Directory from another section.
        if (!Functions.current_item.equalsIgnoreCase("Directory")) {
            Functions.current_item = "Directory";
            activity.sliderEnable(true);
            activity.adapter.notifyDataSetChanged();
        }

        // The list was retained, so the old data is bound to the new RecyclerView without a
        // network request, through a new adapter for the new activity.
        if (rvAdapter != null) {

            // These are the same binding steps as the first-load branch of setupDirectoryList,
            // applied to the newly inflated RecyclerView.
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.rvDirectory);
            mLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(mLayoutManager);
            rvAdapter = new DirectoryAdapter(getActivity(), lstDirectory);
            rvAdapter.setData(lstDirectory);
            rv.setAdapter(rvAdapter);

            // Each new RecyclerView needs its own touch listener, since the old one belonged to
            // the destroyed view.
            setupClickListener(rv);

            return itemView;
        }

        // First creation: refreshing is false, so the response builds the RecyclerView and
        // adapter.
        initializeNewsList(false);
        // onResume runs after this and replaces the title with the one for the chosen language.
        activity.setTitle("Directory", false, true);

        return itemView;
    }

    /**
     * Does nothing before the first load; it otherwise empties lstDirectory and the adapter's
     * list, which are either one shared list or two separate copies after setData.
     */
    private void clear_list() {
        if (lstDirectory == null)
            return;
        // The size is taken before clearing so the removal notice has a count; with 12 rows shown,
        // positions 0 through 11 are removed.
        int size = rvAdapter.getData().size();
        this.lstDirectory.clear();
        rvAdapter.getData().clear();
        rvAdapter.notifyItemRangeRemoved(0, size);
    }

    private void initializeNewsList(final boolean refreshing) {

        // The request URL is URLConstants.DIRECTORY_URL followed by "schoolid=" and the stored
        // school id, which defaults to "1".
        String schoolIDPrefix = "schoolid=";
        String schoolID = EasyPreference.with(getActivity(), "schoolzone")
                .getString("school_id", "1");

        String paramSchoolID = schoolIDPrefix + schoolID;

        String URL = URLConstants.DIRECTORY_URL + paramSchoolID;

        StringRequest postRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        try {

                            // The response must be a JSON object holding a "Directories" array; a
                            // JSONException from bad JSON or a missing key is printed, and the
                            // list stays as it was.
                            JSONObject jsonObj = new JSONObject(response);

                            JSONArray jsonArray = jsonObj.getJSONArray("Directories");
                            setupDirectoryList(jsonArray, refreshing);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        // The request goes on the shared Volley queue under the tag "directory".
        VolleySingleton.getInstance().addToRequestQueue(postRequest, "directory");
    }

    /**
     * An alternative loader that POSTs school_id from Functions.getSchoolID and passes a JSON
     * array result to the same setupDirectoryList.
     */
    private void initializeDirectoryList(final boolean refreshing) {

        NetworkJSONLoader loader = new NetworkJSONLoader(getContext(), URL);

        Map<String, String> postParam = new HashMap<>();
        postParam.put("school_id", Functions.getSchoolID(getContext()));

        loader.requestJSONArrayPOST(new NetworkJSONLoader.VolleyCallbackArray() {
            @Override
            public void onSuccess(JSONArray result) {

                Log.d("SCZ", "Success: " + result.toString());
                setupDirectoryList(result, refreshing);
            }

            @Override
            public void onError(String error) {

                Log.d("SCZ", "Error: " + error);

                // On failure, an info dialog shows the no-records message.
                new LovelyInfoDialog(getContext())
                        .setConfirmButtonText(getString(R.string.ok))
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle("OurSchoolZone")
                        .setMessage(getString(R.string.no_recrds_fnd))
                        .show();
            }
        }, true, postParam);
    }

    /**
     * Always replaces lstDirectory with a new list; an entry missing "directoryname", "website" or
     * "logo" is logged and skipped, so 5 entries with one lacking "logo" give 4 rows.
     */
    private void setupDirectoryList(JSONArray jsonArray, boolean refreshing) {
        lstDirectory = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                ModelDirectory md = new ModelDirectory();

                md.setTitle(obj.getString("directoryname"));
                md.setURL(obj.getString("website"));
                md.setImagePath(obj.getString("logo"));

                lstDirectory.add(md);
            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());
            }
        }

        // A refresh with an existing adapter only swaps the data; otherwise the RecyclerView is
        // set up from scratch in itemView.
        if (refreshing && rvAdapter != null) {
            rvAdapter.setData(lstDirectory);
        } else {
            RecyclerView rv = (RecyclerView) itemView.findViewById(R.id.rvDirectory);
            mLayoutManager = new LinearLayoutManager(getContext());
            rv.setLayoutManager(mLayoutManager);
            // The constructor does not copy, so until setData runs the adapter and lstDirectory
            // are the same list. clear_list empties both either way.
            rvAdapter = new DirectoryAdapter(getActivity(), lstDirectory);
            rv.setAdapter(rvAdapter);

            setupClickListener(rv);
        }
    }

    /**
     * Feeds every intercepted touch to a GestureDetector, which reports taps as clicks and long
     * presses as long clicks for the child view under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up makes gestureDetector.onTouchEvent return true for
                    // that event, which fires onClick in onInterceptTouchEvent once per tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of short-circuit evaluation, the detector only sees events that land on a
            // child while a listener is set.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes the touch stream, so scrolling and child views still get
            // their events.
            return false;
        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }

    private interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Abstract, so onCreateViewHolder makes it concrete with an anonymous subclass.
     */
    private abstract class DirectoryViewHolder extends RecyclerView.ViewHolder {

        public TextView directoryTitle;
        public ImageView directoryPic;

        public DirectoryViewHolder(View v) {
            super(v);
            directoryTitle = (TextView) v.findViewById(R.id.directoryTitle);
            directoryTitle.setClickable(true);

            // Here itemView is the ViewHolder's own field (the inflated row v), which shadows the
            // fragment's itemView.
            directoryPic = (ImageView) itemView.findViewById(R.id.directoryIcon);
        }
    }

    private class DirectoryAdapter extends RecyclerView.Adapter<DirectoryViewHolder> {

        private Context context;
        /**
         * Starts as the very list passed in, and setData later replaces it with a copy.
         */
        ArrayList<ModelDirectory> data;

        public DirectoryAdapter(Context context, ArrayList<ModelDirectory> data) {
            this.context = context;
            this.data = data;
        }

        private ArrayList<ModelDirectory> getData() {
            return data;
        }

        /**
         * Copies newData so that later changes to the caller's list don't reach the adapter, then
         * redraws every row.
         */
        private void setData(final ArrayList<ModelDirectory> newData) {
            data = new ArrayList<ModelDirectory>();
            data.addAll(newData);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public void onBindViewHolder(DirectoryViewHolder holder, int position) {

            holder.directoryTitle.setText(data.get(position).getTitle());

            // Only a non-empty logo path is loaded; NO_CACHE skips the memory-cache lookup, so
            // each bind fetches the image again at 60x60, with one drawable used as both
            // placeholder and error.
            if (data.get(position).getImagePath().length() > 0) {
                Picasso.with(context)
                        .load(data.get(position).getImagePath())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .resize(60, 60)
                        .error(R.drawable.errorsssss)
                        .placeholder(R.drawable.errorsssss)
                        .into(holder.directoryPic);
            }
        }

        @Override
        public DirectoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_list_item_directory, parent, false);

            // An anonymous subclass is needed to instantiate the abstract holder; its toString
            // just delegates.
            return new DirectoryViewHolder(v) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
    }

    /**
     * A tapped row opens the details screen for that entry and adds it to the back stack, so Back
     * returns to this list.
     */
    private void setupClickListener(RecyclerView rv) {

        rv.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position is looked up in the adapter's current data, so while a search is
                // active it refers to the filtered list.
                ModelDirectory md = rvAdapter.getData().get(position);
                Bundle extras = new Bundle();
                extras.putString("website", md.getURL());
                Fragment fragment = new FragmentDirectoryDetails();
                fragment.setArguments(extras);

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragmentContainer, fragment, "DIRECTORYDETAILS");
                ft.addToBackStack(null);
                ft.commit();

                // Bumps the shared count of loaded fragments kept in Functions.
                Functions.iNumberOfLoadedFragments++;
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }
}
