/*
 * Shows a searchable list of events fetched over HTTP, newest start date first, and opens a detail
 * fragment for the tapped event. onCreateView wires up the search box, a RecyclerView with a
 * gesture-based touch listener and pull-to-refresh, then starts the fetch. The Volley response
 * goes to setupNewsList, which rebuilds eventlist, resets filterdNames and installs a new adapter.
 * filter narrows eventlist into filterdNames, and the tap handlers index whichever list matches
 * what the adapter shows. onResume sets the localized label prefixes that setupNewsList bakes into
 * each row; if they are still null at that point, the rows read "null: ...".
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter_Event;
import com.lanvaria.schoolzoneint.Bean.ModelEvent;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.loopj.android.http.AsyncHttpClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEvent extends Fragment {
    private View view;
    private final String URL = "http://ws.eventservice.example/vzons.asmx/getVzonsEventsJsn";
    /**
     * Full list from the last parsed response, sorted newest first; it stays null until then, and
     * filter and the clear handler check for that.
     */
    ArrayList<ModelEvent> eventlist;
    RecyclerViewAdapter_Event adapter;
    RecyclerView recyclerView;
    private static AsyncHttpClient client = new AsyncHttpClient();
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Results of the latest non-empty search. Null means no search is active, so tap handlers
     * index eventlist instead.
     */
    ArrayList<ModelEvent> filterdNames;
    EditText sv;
    /**
     * Set in onAttach by casting the context, so a host that is not a MainScreen throws
     * ClassCastException there.
     */
    MainScreen activity;
    ProgressBar circularProgressBar;
    /**
     * Created lazily by apiCall and reused by every refresh; onDestroy stops it and sets it to
     * null.
     */
    private com.android.volley.RequestQueue requestQueue;
    private String title;
    /**
     * Label prefixes set in onResume and copied into each ModelEvent's display text by
     * setupNewsList, so a language change only shows after the next fetch.
     */
    private String location,start,end;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // hideKeyboard swallows any exception, so it does nothing harmful when no view has focus
        // or the activity is gone.
        hideKeyboard();
        if (requestQueue != null) {
            // Stops the queue's dispatching; nulling the field makes any later apiCall build a new
            // queue.
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (MainScreen) context;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //main activity set title
        if (EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("2")) {
            activity.setTitle("অনুস্থান",false,true);
            sv.setHint("অনুস্থান অন্বেষণ কৰক");
            location = "অৱস্থান";
            start = "প্ৰাৰম্ভিক তাৰিখ";
            end = "অন্তিম তাৰিখ";
        }
        else if (EasyPreference.with(getActivity(),"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            activity.setTitle("เหตุการณ์ที่เกิดขึ้น",false,true);
            sv.setHint("ค้นหากิจกรรม");
            location = "ที่ตั้ง";
            start = "วันที่เริ่มต้น";
            end = "วันที่สิ้นสุด";
        }
        else {
            activity.setTitle("Events",false,true);
            sv.setHint("Search Events");
            location = "Location";
            start = "Start Date";
            end = "End Date";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_event, container, false);
        activity.txtPowered.setVisibility(View.GONE);
        circularProgressBar = view.findViewById(R.id.circular_progress);
        // The spinner stays visible until setupNewsList finishes, or until the request or its JSON
        // parse fails.
        circularProgressBar.setVisibility(View.VISIBLE);

        Button btnClose = view.findViewById(R.id.delete);
        // Clearing the text fires afterTextChanged with an empty value, which restores the full
        // list, then the keyboard is hidden.
        btnClose.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sv.getText().clear();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(sv.getWindowToken(), 0);
                    }
                }
        );

        // Assigned after the close button's listener is registered; that listener only reads sv
        // when clicked, by which time it is set.
        sv = (EditText) view.findViewById(R.id.editText12);
        sv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even one space, runs a search; only empty text takes the
                // reset branch.
                if (s != null && s.toString().length() > 0) {
                    filter(s.toString());
                } else {
                    // Clearing the query restores the full list.
                    filterdNames = null;
                    // The adapter is null until the first response arrives, so an early clear only
                    // resets filterdNames.
                    if (adapter != null) {
                        adapter.filterList(eventlist);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The fetch is asynchronous, so setRecyclerView runs before any response and the list has
        // no adapter until setupNewsList sets one.
        initializeNewsList();
        setRecyclerView();

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.simpleSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull indicator is turned off at once instead of waiting for the reload; the
                // old list stays on screen until setupNewsList swaps in a new adapter.
                swipeRefreshLayout.setRefreshing(false);
                initializeNewsList();
            }
        });
        return view;
    }

    /**
     * Sets a vertical linear layout and the custom touch listener; the adapter is attached later
     * by setupNewsList.
     */
    private void setRecyclerView(){
        // get the reference of RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Once a search has built filterdNames, taps resolve the position against it.
                // Before any search, they resolve against the full eventlist.
                // getChildAdapterPosition can return -1 (NO_POSITION) during layout changes, and
                // get(-1) throws. The catch below drops that tap.
                try {
                    if (filterdNames != null) {

                        // position is an adapter position. It matches filterdNames only because
                        // filter handed that same list to the adapter.
                        ModelEvent modelList = filterdNames.get(position);

                        Bundle b = new Bundle();
                        b.putInt("eventId", modelList.getId());
                        b.putString("eventTitle", modelList.getTitle());
                        b.putString("eventdesc", modelList.getDesc());
                        b.putString("eventdatestart", modelList.getEventDateStart());
                        b.putString("eventdateend", modelList.getEventDateEnd());
                        b.putString("eventlocation", modelList.getLocation());
                        b.putString("eventendprice", modelList.getPrice());
                        b.putString("eventurl", modelList.getEventURL());
                        b.putString("imagepath", modelList.getImagePath());
                        b.putString("eventType", modelList.getEventType());
                        Fragment_Details_Event fragmentEventDetails = new Fragment_Details_Event();
                        fragmentEventDetails.setArguments(b);


                        // Replaces the container and adds the transaction to the back stack, so
                        // Back returns to this list.
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentContainer,
                                        fragmentEventDetails, "DETAILSEVENT").addToBackStack(null).commit();
                        // Every detail push increments the shared static counter
                        // Functions.iNumberOfLoadedFragments.
                        Functions.iNumberOfLoadedFragments++;
                    }
                    else {

                        ModelEvent modelList = eventlist.get(position);
                        Bundle b = new Bundle();
                        b.putInt("eventId", modelList.getId());
                        b.putString("eventTitle", modelList.getTitle());
                        b.putString("eventdesc", modelList.getDesc());
                        b.putString("eventdatestart", modelList.getEventDateStart());
                        b.putString("eventdateend", modelList.getEventDateEnd());
                        b.putString("eventlocation", modelList.getLocation());
                        b.putString("eventendprice", modelList.getPrice());
                        b.putString("eventurl", modelList.getEventURL());
                        b.putString("imagepath", modelList.getImagePath());
                        b.putString("eventType", modelList.getEventType());
                        Fragment_Details_Event fragmentEventDetails = new Fragment_Details_Event();
                        fragmentEventDetails.setArguments(b);


                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.fragmentContainer,
                                        fragmentEventDetails, "DETAILSEVENT").addToBackStack(null).commit();
                        Functions.iNumberOfLoadedFragments++;
                    }
                }
                catch (Exception ex) {
                }
            }
            @Override
            public void onLongClick(View view, final int position) {
                try {
                    // Chooses the list the same way as a tap, but in one expression; this bundle
                    // carries no eventId.
                    ModelEvent modelList = (filterdNames != null ? filterdNames : eventlist).get(position);
                    Bundle b = new Bundle();
                    b.putString("eventTitle", modelList.getTitle());
                    b.putString("eventdesc", modelList.getDesc());
                    b.putString("eventdatestart", modelList.getEventDateStart());
                    b.putString("eventdateend", modelList.getEventDateEnd());
                    b.putString("eventlocation", modelList.getLocation());
                    b.putString("eventendprice", modelList.getPrice());
                    b.putString("eventurl", modelList.getEventURL());
                    b.putString("imagepath", modelList.getImagePath());
                    b.putString("eventType", modelList.getEventType());
                    Fragment_Details_Event fragmentEventDetails = new Fragment_Details_Event();
                    fragmentEventDetails.setArguments(b);


                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentContainer,
                                    fragmentEventDetails, "DETAILSEVENT").addToBackStack(null).commit();
                    Functions.iNumberOfLoadedFragments++;
                }
                catch (Exception ex) {
                }
            }
        }));
    }

    /**
     * Turns raw touches into tap and long-press callbacks by passing them through a
     * GestureDetector. It never consumes an event, so scrolling and child views still receive
     * every touch.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener){

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event of a single tap, which onInterceptTouchEvent uses to fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long press is fired from the detector's own timer, so the child is looked up
                    // again from the press coordinates.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if(child!=null && clicklistener!=null){
                        clicklistener.onLongClick(child,recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(),e.getY());
            // The detector is checked last, so touches with no child under them never reach it; it
            // returns true only on the up event of a single tap.
            if(child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)){
                clicklistener.onClick(child,rv.getChildAdapterPosition(child));
            }
            // Returning false means the list is never intercepted, so the empty onTouchEvent below
            // is never called and normal scrolling continues.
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
     * Case-insensitive substring match on the title and on the already-prefixed start and end
     * strings. For example, in English the text "date" matches every event, because each row
     * contains "Start Date: ...".
     */
    private void filter(String text) {
        // Before the first response there is nothing to filter, and filterdNames keeps its
        // previous value.
        if (eventlist == null || adapter == null) {
            return;
        }
        //new array list that will hold the filtered data
        filterdNames = new ArrayList<>();

        //looping through existing elements
        for (ModelEvent s : eventlist) {
            //if the existing elements contains the search input
            if (s.getTitle().toLowerCase().contains(text.toLowerCase())
                    || s.getEventDateStart().toLowerCase().contains(text.toLowerCase())
                    || s.getEventDateEnd().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        adapter.filterList(filterdNames);
        // A full refresh is used because the adapter receives a whole new list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the main container with fragment under TAG, adds it to the back stack and
     * increments the shared fragment counter, the same steps the tap handlers take inline.
     */
    private void loadFragment(Fragment fragment, String TAG) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragmentContainer,
                fragment, TAG)
                .addToBackStack(null);
        ft.commit();
        Functions.iNumberOfLoadedFragments++;
    }

    private void hideKeyboard(){
        try {
            // getActivity() or getCurrentFocus() may return null here; the catch turns either case
            // into a no-op.
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception ex){}
    }

    private void initializeNewsList(){
        // The school id defaults to "1" when none is stored; the date is today as dd-MM-yyyy.
        String schoolId = EasyPreference.with(getActivity(),"schoolzone").getString("school_id", "1");
        String ddmmyy = getDate("dd-MM-yyyy");
        StringBuilder sb = new StringBuilder();
        sb.append("schoolid=").append(schoolId).append("&currentdate=").append(ddmmyy);
        // The parameters are appended directly to EVENTS_URL, so any "?" must already be part of
        // that constant; for example, school 7 gives "...schoolid=7&currentdate=" followed by
        // today's date.
        apiCall(URLConstants.EVENTS_URL + sb.toString(), 1);
    }

    /**
     * All calls share one Volley queue, stopped in onDestroy. Only api == 1 is handled in the
     * response.
     */
    private void apiCall(String url,final int api) {


        StringRequest stringRequest=new StringRequest(Request.Method.GET,  url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Results",""+response);
                // Responses for any other api value are logged and otherwise ignored.
                if (api == 1) {
                    try {
                        JSONObject jsonRootObject1 = new JSONObject(response);
                        // Expects a root object holding an "Events" array. Invalid JSON or a
                        // missing key lands in the catch, which only hides the spinner and keeps
                        // the old list.
                        JSONArray jsonArray1 = jsonRootObject1.getJSONArray("Events");
                        setupNewsList(jsonArray1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        circularProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors hide the spinner and show a retry toast; the current list
                // stays.
                circularProgressBar.setVisibility(View.GONE);
                Toast.makeText(activity, R.string.try_agn, Toast.LENGTH_SHORT).show();
            }
        });
        if (requestQueue == null) {
            // Built with the activity context on the first call only, so later refreshes reuse the
            // same queue.
            requestQueue = Volley.newRequestQueue(activity);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Rebuilds the whole list from the array, sorts it and installs a fresh adapter. Any text
     * still in the search box is not reapplied to the new list.
     */
    private void setupNewsList(JSONArray jsonArray) {
        eventlist = new ArrayList<ModelEvent>();
        // Reset so taps index the new eventlist, which the new adapter shows unfiltered.
        filterdNames = null;
        Log.e("Event Resonse:",""+jsonArray);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            // A JSONException on any field skips only that event; the loop continues with the next
            // one.
            try {
                jsonObject = jsonArray.getJSONObject(i);
                ModelEvent d = new ModelEvent();
                d.setId(jsonObject.getInt("id"));
                d.setTitle(jsonObject.getString("EventTitle"));
                d.setLocation(location +": " + jsonObject.getString("EventLocation"));
                d.setDesc(jsonObject.getString("EventDescription"));
                // The raw start date is kept separately for sorting, because the display strings
                // carry a label prefix.
                d.setDate(jsonObject.getString("EventStartDate"));
                d.setEventDateStart(start + ": "+ jsonObject.getString("EventStartDate"));
                d.setEventDateEnd(end + ": " + jsonObject.getString("EventEndDate"));
                try {
                    // Parsing and re-formatting with the same pattern normalizes the text, for
                    // example a one-digit day "5" becomes "05". On ParseException the unformatted
                    // string set above is kept.
                    SimpleDateFormat sdfo = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    Date date = sdfo.parse(jsonObject.getString("EventStartDate"));
                    d.setEventDateStart(start + ": "+ sdfo.format(date));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    SimpleDateFormat sdfo = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    Date date = sdfo.parse(jsonObject.getString("EventEndDate"));
                    d.setEventDateEnd(end + ": "+ sdfo.format(date));
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                d.setEventType(jsonObject.getString("EventType"));
                // For example, currency "USD" and price "10" give "Price:USD 10".
                d.setPrice("Price:" +jsonObject.getString("EventCurrency")+ " " + jsonObject.getString("EventPrice"));
                // A blank or whitespace-only URL is shown as "URL: NA".
                if(jsonObject.getString("EventURL").trim().length()>0) {
                    d.setEventURL("URL: " + jsonObject.getString("EventURL"));
                }
                else
                {
                    d.setEventURL("URL: NA");
                }
                d.setImagePath(jsonObject.getString("EventThumbnail"));
                eventlist.add(d);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sorts by raw start date, newest first. Entries whose date fails to parse sort after all
        // parsed ones.
        Collections.sort(eventlist, new Comparator<ModelEvent>() {
            @Override
            public int compare(ModelEvent o1, ModelEvent o2) {

                DateFormat f = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
                Date dt1 =null;
                try {
                    dt1 = f.parse(o1.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date dt2= null;
                try {
                    dt2 = f.parse(o2.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (dt1 == null || dt2 == null) {
                    // Both null gives 0. Otherwise the null one goes last: dt1 null and dt2 parsed
                    // returns 1, so o1 sorts after o2.
                    return dt1 == dt2 ? 0 : (dt1 == null ? 1 : -1);
                }
                // Comparing dt2 against dt1 reverses the order, so a later dt2 gives a positive
                // result and o2 goes first.
                return dt2.compareTo(dt1);
            }
        });

        // Looked up again from view; setRecyclerView set the same field earlier.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // A new adapter for every response. filter and the clear handler then update this
        // instance.
        adapter = new RecyclerViewAdapter_Event(getActivity(),eventlist);
        recyclerView.setAdapter(adapter);
        circularProgressBar.setVisibility(View.GONE);
    }

    /**
     * Uses an English locale so the output keeps Latin digits whatever the device language; for
     * example, the pattern dd-MM-yyyy gives a zero-padded day, month and four-digit year.
     */
    public static String getDate(String dateFormat) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.ENGLISH);

        return sdf.format(cal.getTime());
    }
}
