/*
 * Loads a school's resource list as JSON, turns each entry into a ModelResource and shows it in a
 * RecyclerView through the inner ResourcesAdapter. lstResources holds the full parsed list, while
 * the adapter holds its own copy of either that list or a title-filtered subset picked through the
 * search action in the options menu. A tap on a row, detected by RecyclerTouchListener, opens
 * FragmentResourcesDetails with that row's URL and puts it on the back stack. onAttach must run
 * first to set activity, and itemView must exist before a response arrives, because
 * setupResourcesList binds the adapter to the RecyclerView found in it.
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
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelResource;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//
//  The class handles the Resources list.
//
public class FragmentResources extends Fragment {

    /**
     * POST endpoint read only by initializeResourcesList; the list loaded in onCreateView comes
     * from the GET address in initializeNewsList.
     */
    private final String URL   = "http://ws.campus-hub-ws.example/vzons.asmx/SelectSchoolResourcesJsn";

    /**
     * Full list from the last parsed response, null until the first one. Filtering never changes
     * it; clear_list empties it in place before a refresh.
     */
    ArrayList<ModelResource> lstResources;
    /**
     * Set together with lstResources by setupResourcesList, so once lstResources is non-null this
     * is non-null too, which clear_list relies on.
     */
    ResourcesAdapter rvAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Root of the most recent onCreateView; setupResourcesList looks up the RecyclerView in it, so
     * a late response binds to whatever view is current.
     */
    View itemView;
    /**
     * Set in onAttach and used by onResume and onCreateView for the title, slider and txtPowered.
     */
    MainScreen activity;

    SwipeRefreshLayout swipeRefreshLayout;
    SearchView searchView;
    MenuItem item;

    //
    // Sets the title in the selected language
    //
    @Override
    public void onResume() {
        super.onResume();
        // The "language" preference defaults to "0"; "2" and "1" pick the two localized titles and
        // every other value falls through to the English one.
        String selectedLang = EasyPreference.with(getActivity(), "schoolzone").getString("language", "0");

        if(selectedLang.equalsIgnoreCase("2")) {
            activity.setTitle("সম্পদসমূহ", false, true);
        }
        else if(selectedLang.equalsIgnoreCase("1")) {
            activity.setTitle("ทรัพยากร", false, true);
        }
        else {
            activity.setTitle("Edu Bank", false, true);
        }
    }

    //
    // Called when fragment is destroyed
    //
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    //
    // Activity called when fragment attached so that we can get the activity context
    //
    @Override
    public void onAttach (Context context){
        super.onAttach(context);

        if(context instanceof Activity) {
            // The host must be MainScreen, since any other Activity makes this cast throw.
            activity=(MainScreen) context;
        }
    }

    /**
     * called when fragemnt created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps lstResources and rvAdapter across configuration changes. A
        // recreated view then reuses lstResources in onCreateView instead of fetching again.
        setRetainInstance(true);
    }

    //
    // Initialize the searchview to support menu
    //
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reached because onViewCreated calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.search_menu, menu);

        item = menu.findItem(R.id.action_search);
        searchView = (SearchView) item.getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the first response both are null, so typing changes nothing.
                if(lstResources == null || rvAdapter == null) {
                    return false;
                }
                // The filter always starts from the full list, so each query is applied fresh
                // rather than narrowing the previous result.
                ArrayList<ModelResource> filteredList = filter(lstResources, newText);
                // ArrayList.equals compares element by element, so a query that gives the same
                // rows skips setData and its notifyDataSetChanged.
                if(!rvAdapter.getData().equals(filteredList)) {
                    rvAdapter.setData(filteredList);
                }
                // Returning false leaves the SearchView to its default handling of the text.
                return false;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true lets the search field expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Closing the search field puts the full list back into the adapter.
                if(rvAdapter != null && !rvAdapter.getData().equals(lstResources)) {
                    rvAdapter.setData(lstResources);
                }
                return true;
            }
        });
    }

    //
    // Filter the list of resources
    //
    private ArrayList<ModelResource> filter(ArrayList<ModelResource> allResourcess, String text) {
        // Both sides are lowercased, so matching ignores case. Example: titles "Algebra" and
        // "Biology" with query "BIO" become "bio", which keeps only "Biology"; an empty query
        // keeps every title.
        text = text.toLowerCase();
        ArrayList<ModelResource> filteredList = new ArrayList<ModelResource>();
        for(ModelResource modelObj: allResourcess) {
            if(modelObj.getTitle().toLowerCase().contains(text)) {
                filteredList.add(modelObj);
            }
        }
        return filteredList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requesting the menu here makes the framework call onCreateOptionsMenu, which attaches
        // the search listeners.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        itemView = inflater.inflate(R.layout.fragment_resources, container, false);
        swipeRefreshLayout = null;
        swipeRefreshLayout = (SwipeRefreshLayout) itemView.findViewById(R.id.resourcesSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, the list is emptied, and a refetch with
                // refreshing true hands the new data to the existing adapter.
                swipeRefreshLayout.setRefreshing(false);
                clear_list();
                initializeNewsList(true);
            }
        });

        // Functions.current_item is shared state naming the current screen; when another screen
        // set it, this one claims it, enables the slider and tells the activity's adapter its data
        // changed.
        if(!Functions.current_item.equalsIgnoreCase("Edu Bank")) {
            Functions.current_item = "Edu Bank";
            activity.sliderEnable(true);
            activity.adapter.notifyDataSetChanged();
        }

        // Set the adapter
        if (rvAdapter != null) {
            // A retained adapter means the view is being recreated: a new adapter is built from
            // the retained lstResources and bound to the new RecyclerView with no network call.
            RecyclerView rvResources = (RecyclerView) itemView.findViewById(R.id.rvResources);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvResources.setLayoutManager(mLayoutManager);
            rvAdapter = new ResourcesAdapter(getActivity(), lstResources);
            rvAdapter.setData(lstResources);
            rvResources.setAdapter(rvAdapter);
            setupClickListner(rvResources);
        }
        else {
            // First creation: the fetch runs with refreshing false, so setupResourcesList builds
            // the adapter when the response arrives.
            initializeNewsList(false);
            activity.txtPowered.setVisibility(View.GONE);
        }

        return itemView;
    }

    //
    // Clears the list
    //
    private void clear_list()
    {
        // Nothing has loaded yet, so there is nothing to clear.
        if(lstResources ==null)
            return;
        lstResources.clear();
        // The adapter keeps a copy, so the emptied list has to be pushed to it for the rows to
        // disappear while the refetch runs.
        rvAdapter.setData(lstResources);
    }

    /**
     * Initialize the Resources list first page
     */
    private void initializeNewsList(final boolean refreshing) {
        // School id from preferences, "1" when none is stored.
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");

        final String apiURL = "https://api.campus-hub.example/api/GetGKList";
        String param_send = "schoolid="+ schoolId;

        // Volley GET; the reply must be a JSON object whose "GKList" key holds the array of
        // resources.
        StringRequest strReq = new StringRequest(Request.Method.GET, apiURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.e("API USED :",apiURL);
                        Log.e("Result",""+s);

                        try {
                            JSONObject jobj= new JSONObject(s);
                            JSONArray videolist=jobj.getJSONArray("GKList");
                            setupResourcesList(videolist, refreshing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures show the same retry toast.
                Toast.makeText(activity, activity.getString(R.string.try_agn), Toast.LENGTH_SHORT).show();
            }
        });

        // Added to the shared VolleySingleton queue under the tag "resources".
        VolleySingleton.getInstance().addToRequestQueue(strReq, "resources");
    }

    /**
     * Initialize the Resources list first page
     */

    private void initializeResourcesList(final boolean refreshing) {
        // POSTs school_id from Functions.getSchoolID to URL and expects a JSON array; success goes
        // to the same setupResourcesList as the GET path.
        NetworkJSONLoader nJSONL = new NetworkJSONLoader(getContext(), URL);
        Map<String, String> params = new HashMap<String, String>();
        params.put("school_id", Functions.getSchoolID(getContext()));
        nJSONL.requestJSONArrayPOST(
                new NetworkJSONLoader.VolleyCallbackArray() {

                    @Override
                    public void onSuccess(JSONArray jsonObject) {
                        Log.d("SCZ", "Success: " + jsonObject.toString());
                        setupResourcesList(jsonObject, refreshing);
                    }

                    @Override
                    public void onError(String errorStr) {
                        Log.d("SCZ", "Error: " + errorStr);
                        // Once detached, getContext and getString have no host, so the dialog is
                        // skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        LovelyInfoDialog errorDialog;
                        errorDialog = new LovelyInfoDialog(getContext())
                                .setConfirmButtonText(getString(R.string.ok))
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("Campus Hub")
                                .setMessage(getString(R.string.no_recrds_fnd));
                        errorDialog.show();
                    }
                },
                true,
                params
        );
    }

    //
    // Setup resources list
    //
    private void setupResourcesList(JSONArray response, boolean refreshing) {
        // Each response replaces lstResources with a new list. An entry missing "title", "url",
        // "image" or "author" makes getString throw and is skipped, so a three-item array whose
        // second item lacks "author" yields two rows.
        lstResources = new ArrayList<>();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                ModelResource objModelResources = new ModelResource();
                objModelResources.setTitle(obj.getString("title"));
                objModelResources.setURL(obj.getString("url"));

                objModelResources.setImagePath(obj.getString("image"));
                objModelResources.setAuthorName(obj.getString("author"));

                lstResources.add(objModelResources);
            } catch (Exception e) {
                Log.d("SCZ", "Error response: " + e.getMessage());
            }
        }
        // With refreshing, the existing adapter receives the new list. Otherwise, or when no
        // adapter exists yet, a new adapter is built and bound to the RecyclerView of the current view.
        if(refreshing && rvAdapter != null) {
            rvAdapter.setData(lstResources);
        }
        else {
            // itemView is the current view, so the adapter binds to the RecyclerView on screen
            // now.
            RecyclerView rvResources = (RecyclerView) itemView.findViewById(R.id.rvResources);
            mLayoutManager = new LinearLayoutManager(getContext());
            rvResources.setLayoutManager(mLayoutManager);
            rvAdapter = new ResourcesAdapter(getActivity(), lstResources);
            rvResources.setAdapter(rvAdapter);
            setupClickListner(rvResources);
        }
    }

    //
    // Setup individual resource's details that to be loaded on calling the resouce from the list
    //
    private void setupClickListner (final RecyclerView rvResources) {
        rvResources.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rvResources, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position indexes the adapter's current data, which is the filtered list
                // while a search is active, so the tapped row is the one opened.
                ModelResource objResource = rvAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // FragmentResourcesDetails reads this "website" key in onCreateView to pick the
                // page it loads.
                bundle.putString("website", objResource.getURL());
                Fragment frag = new FragmentResourcesDetails();
                frag.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragmentContainer, frag, "RESOURCEDETAILS");
                // With the back stack entry, Back returns to this list.
                transaction.addToBackStack(null);
                transaction.commit();
                // Shared counter of pushed fragments, raised once per transaction.
                Functions.iNumberOfLoadedFragments++;
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    /**
     * Translate clicks to long clicks etc.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private FragmentResources.ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final FragmentResources.ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // Returning true from onSingleTapUp makes gestureDetector.onTouchEvent report true for
            // the up event of a tap, which onInterceptTouchEvent treats as a click.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press reports the row under the finger; this fragment's onLongClick
                    // does nothing with it.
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
            // Every touch goes through the detector so it can track the gesture, but onClick fires
            // only when it reports a tap and a row lies under the touch point.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never steals the stream, so the RecyclerView still scrolls and its
            // rows still get touches.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Callbacks that RecyclerTouchListener fires with the touched row view and its adapter
     * position.
     */
    private interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Abstract, so onCreateViewHolder builds an anonymous subclass; the constructor looks up the
     * title, author and icon views once per row layout.
     */
    private abstract class ResourcesViewHolder extends RecyclerView.ViewHolder {

        public TextView authorName;
        public TextView resourcesTitle;
        public TextView author_name;
        public ImageView resourcesPic;
        public ResourcesViewHolder(View itemView) {
            super(itemView);
            resourcesTitle = (TextView) itemView.findViewById(R.id.resourceTitle);
            author_name = (TextView) itemView.findViewById(R.id.author_name);
            resourcesTitle.setClickable(true);
            resourcesPic = (ImageView) itemView.findViewById(R.id.resourceIcon);
        }
    }

    /**
     * Adapter to populate the Resources list
     */
    public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesViewHolder> {
        /**
         * The constructor stores the given list itself; after setData this is a private copy.
         */
        ArrayList<ModelResource> data;
        private Context context;
        public ResourcesAdapter(Context context, ArrayList<ModelResource> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Returns the live list, which the click handler indexes by position.
         */
        private ArrayList<ModelResource> getData() {
            return this.data;
        }

        private void setData(ArrayList<ModelResource> newList) {
            // Copying means a later change to the caller's list, such as clear_list's clear, does
            // not reach the adapter until setData is called again.
            this.data = new ArrayList<>();
            this.data.addAll(newList);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return (data != null) ? data.size() : 0;
        }

        @Override
        public void onBindViewHolder(ResourcesViewHolder holder, int position) {
            holder.resourcesTitle.setText(data.get(position).getTitle());
            holder.author_name.setText("Author : "+data.get(position).getAuthorName());
            try {
                // Only a non-null, non-empty path starts an image load.
                if ((data.get(position).getImagePath() != null) && !(data.get(position).getImagePath().equalsIgnoreCase("")))
                {
                    // NO_CACHE skips reading and writing Picasso's memory cache; the image is
                    // scaled to 60 by 60 and the placeholder shows until it arrives.
                    Picasso.with(context).load(data.get(position).getImagePath()).memoryPolicy(MemoryPolicy.NO_CACHE).resize(60, 60).placeholder(R.drawable.errorsssss).into(holder.resourcesPic);
                }
            } catch (Exception e) {
                // Failures while starting the load are printed, and the row keeps its text.
                e.printStackTrace();
            }
        }

        @Override
        public ResourcesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed only for layout parameters; with false the RecyclerView
            // attaches the row itself.
            ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_list_item_resources, parent, false);

            return new ResourcesViewHolder(layout) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        }
    }
}
