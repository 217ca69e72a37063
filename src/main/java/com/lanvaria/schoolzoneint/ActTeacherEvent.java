/*
 * Shows a school's event list fetched over HTTP, with text search and a detail screen on tap.
 * onCreate wires the toolbar, search box and list, then initializeNewsList builds a GET request
 * that apiCall queues on a Volley queue. setupNewsList parses the response into eventlist, sorts
 * it newest first and hands it to a fresh adapter. onResume picks the toolbar title, search hint
 * and the location, start and end labels from the stored language preference, and setupNewsList
 * prefixes each row with those labels. The search box narrows eventlist into filterdNames, and the
 * touch listener resolves taps against whichever list is on screen.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter_Event;
import com.lanvaria.schoolzoneint.Bean.ModelEvent;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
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

public class ActTeacherEvent extends AppCompatActivity {
    private RecyclerView recyclerView;

    ProgressBar circularProgressBar;
    private final String URL = "http://ws.events-host.example/vzons.asmx/getVzonsEventsJsn";

    private static AsyncHttpClient client = new AsyncHttpClient();
    private TextView tvNoData;
    EditText sv;
    /**
     * Row labels set in onResume and read by setupNewsList when it builds each row, so a row
     * carries whatever labels were set when its response was parsed.
     */
    private String location;
    private String start;
    private String end;
    private String title;

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Stopping the queue drops pending requests so no response reaches this closed screen's
        // views; nulling it lets apiCall build a new queue if it runs again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Language codes "2" and "1" select fixed localized strings; any other value, including
        // the default "0", selects English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            setActionBarName("\u0985\u09a8\u09c1\u09b8\u09cd\u09a5\u09be\u09a8");
            sv.setHint("\u0985\u09a8\u09c1\u09b8\u09cd\u09a5\u09be\u09a8 \u0985\u09a8\u09cd\u09ac\u09c7\u09b7\u09a3 \u0995\u09f0\u0995");
            location = "\u0985\u09f1\u09b8\u09cd\u09a5\u09be\u09a8";
            start = "\u09aa\u09cd\u09f0\u09be\u09f0\u09ae\u09cd\u09ad\u09bf\u0995 \u09a4\u09be\u09f0\u09bf\u0996";
            end = "\u0985\u09a8\u09cd\u09a4\u09bf\u09ae \u09a4\u09be\u09f0\u09bf\u0996";
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            setActionBarName("\u0e40\u0e2b\u0e15\u0e38\u0e01\u0e32\u0e23\u0e13\u0e4c\u0e17\u0e35\u0e48\u0e40\u0e01\u0e34\u0e14\u0e02\u0e36\u0e49\u0e19");
            sv.setHint("\u0e04\u0e49\u0e19\u0e2b\u0e32\u0e01\u0e34\u0e08\u0e01\u0e23\u0e23\u0e21");
            location = "\u0e17\u0e35\u0e48\u0e15\u0e31\u0e49\u0e07";
            start = "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e40\u0e23\u0e34\u0e48\u0e21\u0e15\u0e49\u0e19";
            end = "\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48\u0e2a\u0e34\u0e49\u0e19\u0e2a\u0e38\u0e14";
        } else {
            setActionBarName("Events");
            sv.setHint("Search Events");
            location = "Location";
            start = "Start Date";
            end = "End Date";
        }
    }

    /**
     * getSupportActionBar is non-null here because onCreate installs the toolbar as the support
     * action bar before onResume runs.
     */
    private void setActionBarName(String name) {
        getSupportActionBar().setTitle(name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_event);
        Util.setSelectedLang(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The spinner stays visible until a response or an error arrives; apiCall and
        // setupNewsList hide it.
        circularProgressBar = (ProgressBar) findViewById(R.id.circular_progress);
        tvNoData = (TextView) findViewById(R.id.tvNoData);
        circularProgressBar.setVisibility(View.VISIBLE);


        // Clearing the text fires the watcher's empty-text branch, which resets filterdNames and
        // restores the full list in the adapter.
        Button iv = (Button) findViewById(R.id.delete);
        // The listener reads sv only when clicked, so assigning sv a few lines below is enough for
        // it to work.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sv.getText().clear();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sv.getWindowToken(), 0);
            }
        });
        sv = (EditText) findViewById(R.id.editText12);
        sv.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Any non-empty text reruns filter over the full list, so each keystroke,
                // deletions included, filters from scratch rather than narrowing the previous
                // result.
                if (s != null && s.toString().length() > 0) {
                    ActTeacherEvent.this.filter(s.toString());
                } else {
                    filterdNames = null;
                    if (adapter != null) {
                        adapter.filterList(eventlist);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
        // initializeNewsList only queues the request, so setRecyclerView runs before any response
        // and the touch listener is already in place when setupNewsList later attaches the
        // adapter.
        initializeNewsList();
        setRecyclerView();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.simpleSwipeRefreshLayout);

        // implement setOnRefreshListener event on SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // cancel the Visual indication of a refresh
                        swipeRefreshLayout.setRefreshing(false);

                        // reload the event list
                        initializeNewsList();

                    }
                }
        );
    }

    private void setRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both callbacks catch any Exception, so a position outside the list, such as NO_POSITION
        // (-1) for a view being removed, is ignored instead of crashing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // filterdNames is non-null only while a search is active; it is reset when the
                    // search is cleared or the list reloads, so tap positions match the shown list.
                    if (filterdNames != null) {
                        ModelEvent event = filterdNames.get(position);
                        // The extras carry the already labelled strings built in setupNewsList,
                        // e.g. "Location: Hall" rather than the bare location.
                        Intent myIntent = new Intent(ActTeacherEvent.this, Act_Details_Event.class);
                        myIntent.putExtra("eventTitle", event.getTitle());
                        myIntent.putExtra("eventdesc", event.getDesc());
                        myIntent.putExtra("eventdatestart", event.getEventDateStart());
                        myIntent.putExtra("eventdateend", event.getEventDateEnd());
                        myIntent.putExtra("eventlocation", event.getLocation());
                        myIntent.putExtra("eventendprice", event.getPrice());
                        myIntent.putExtra("eventurl", event.getEventURL());
                        myIntent.putExtra("imagepath", event.getImagePath());
                        myIntent.putExtra("eventType", event.getEventType());
                        startActivity(myIntent);
                    } else {
                        ModelEvent event = eventlist.get(position);
                        Intent myIntent = new Intent(ActTeacherEvent.this, Act_Details_Event.class);
                        myIntent.putExtra("eventTitle", event.getTitle());
                        myIntent.putExtra("eventdesc", event.getDesc());
                        myIntent.putExtra("eventdatestart", event.getEventDateStart());
                        myIntent.putExtra("eventdateend", event.getEventDateEnd());
                        myIntent.putExtra("eventlocation", event.getLocation());
                        myIntent.putExtra("eventendprice", event.getPrice());
                        myIntent.putExtra("eventurl", event.getEventURL());
                        myIntent.putExtra("imagepath", event.getImagePath());
                        myIntent.putExtra("eventType", event.getEventType());
                        startActivity(myIntent);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onLongClick(View view, int position) {
                try {
                    // use the filtered list when a search is active, as in onClick
                    ArrayList<ModelEvent> list = filterdNames != null ? filterdNames : eventlist;
                    ModelEvent event = list.get(position);
                    Intent myIntent = new Intent(ActTeacherEvent.this, Act_Details_Event.class);
                    myIntent.putExtra("eventTitle", event.getTitle());
                    myIntent.putExtra("eventdesc", event.getDesc());
                    myIntent.putExtra("eventdatestart", event.getEventDateStart());
                    myIntent.putExtra("eventdateend", event.getEventDateEnd());
                    myIntent.putExtra("eventlocation", event.getLocation());
                    myIntent.putExtra("eventendprice", event.getPrice());
                    myIntent.putExtra("eventurl", event.getEventURL());
                    myIntent.putExtra("imagepath", event.getImagePath());
                    myIntent.putExtra("eventType", event.getEventType());
                    startActivity(myIntent);
                } catch (Exception e) {

                }
            }
        }));

    }

    /**
     * Null means no search is active; otherwise it holds the matching subset of eventlist in the
     * same sorted order and is what the adapter shows.
     */
    ArrayList<ModelEvent> filterdNames;

    //SEARCH VIEW
    private void filter(String text) {
        // Before the first successful response there is no list or adapter, so typing then has no
        // effect on the list.
        if (eventlist == null || adapter == null) {
            return;
        }
        filterdNames = new ArrayList<>();
        for (ModelEvent s : eventlist) {
            // Matching is a case-insensitive substring test on the stored text; the date fields
            // include their label prefix, so with English labels typing "start" matches every row
            // because each begins "Start Date: ".
            if (s.getTitle().toLowerCase().contains(text.toLowerCase()) || s.getEventDateStart().toLowerCase().contains(text.toLowerCase())
                    || s.getEventDateEnd().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }
        adapter.filterList(filterdNames);
        adapter.notifyDataSetChanged();
    }


    /**
     * When nothing has focus getCurrentFocus returns null and the resulting exception is
     * swallowed, so the call then does nothing.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }
    }


    ArrayList<ModelEvent> eventlist;
    RecyclerViewAdapter_Event adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    private RequestQueue requestQueue;

    /**
     * Turns raw touches into item clicks: onInterceptTouchEvent feeds every event to the
     * GestureDetector, and only when it reports a completed single tap is onClick fired for the
     * child under the finger; long presses reach onLongClick through onLongPress instead.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true on the tap's
                    // ACTION_UP, which is the signal onInterceptTouchEvent checks before firing
                    // onClick.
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
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so scrolling and item touches still
            // reach the RecyclerView.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    //GET NEWS DATA FROM API START
    private void initializeNewsList() {
        // Without a stored school id "1" is used; the date is today's, formatted by getDate as
        // day-month-year.
        String schoolid = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        String currentDate = getDate("dd-MM-yyyy");

        // The query string is appended directly to EVENTS_URL; no separator is added here.
        String params = "schoolid=" + schoolid + "&currentdate=" + currentDate;
        String url = URLConstants.EVENTS_URL + params;
        apiCall(url, 1);
    }

    /**
     * api selects how the response is handled; only the value 1, passed by initializeNewsList,
     * parses the "Events" array.
     */
    private void apiCall(String URL, final int api) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Results", "" + response);
                        circularProgressBar.setVisibility(View.GONE);
                        if (api == 1) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);

                                // Getting JSON Array node
                                JSONArray eventsList = jsonObj.getJSONArray("Events");

                                // If the body is not JSON or lacks "Events", the exception is
                                // printed and eventlist keeps its previous contents, so an earlier
                                // list stays on screen.
                                setupNewsList(eventsList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Shown only when no event rows exist, and hidden again once rows arrive.
                        if (ActTeacherEvent.this.eventlist == null || ActTeacherEvent.this.eventlist.size() < 1) {
                            tvNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvNoData.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        circularProgressBar.setVisibility(View.GONE);
                        // On a network or server error a previously loaded list stays visible; the
                        // no-data message appears only if no rows are held.
                        if (ActTeacherEvent.this.eventlist == null || ActTeacherEvent.this.eventlist.size() < 1) {
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    }
                });
        // One queue is created on first use and reused for every call.
        if (requestQueue == null) {
            // The application context is used so the queue does not hold a reference to this
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
    }

    private void setupNewsList(JSONArray events) {

        ModelEvent model;
        // A new list replaces the old one on each load, so refreshes never duplicate rows.
        eventlist = new ArrayList<>();

        for (int i = 0; i < events.length(); i++) {

            try {
                // getString throws when a key is missing, so an event lacking any field read below
                // is skipped whole while the other events still load.
                JSONObject evnt = events.getJSONObject(i);

                model = new ModelEvent();

                model.setTitle(evnt.getString("EventTitle"));
                model.setLocation(location + ": " + evnt.getString("EventLocation"));
                model.setDesc(evnt.getString("EventDescription"));
                // The raw start text is kept unlabelled in date for the sort below, while the
                // display fields get a label prefix.
                model.setDate(evnt.getString("EventStartDate"));
                // These labelled values are set before the reformatting below so that a start or
                // end text that fails to parse still shows as received.
                model.setEventDateStart(start+": " + evnt.getString("EventStartDate"));
                model.setEventDateEnd(end+": " + evnt.getString("EventEndDate"));

                // Parsing and then formatting with the same pattern rewrites the time in the
                // pattern's form, e.g. an hour stored as "09:30 AM" comes back as "9:30 AM".
                try {
                    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    final Date date = sdf.parse(evnt.getString("EventStartDate"));
                    model.setEventDateStart(start+": " + sdf.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    final Date date = sdf.parse(evnt.getString("EventEndDate"));
                    model.setEventDateEnd(end+": " + sdf.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                model.setEventType(evnt.getString("EventType"));

                // E.g. currency "USD" and price "10" give "Price:USD 10".
                model.setPrice("Price:" + evnt.getString("EventCurrency") + " " + evnt.getString("EventPrice"));


                // A blank or whitespace-only URL shows as "URL: NA".
                if (evnt.getString("EventURL").trim().length() > 0)
                    model.setEventURL("URL: " + evnt.getString("EventURL"));
                else
                    model.setEventURL("URL: NA");
                model.setImagePath(evnt.getString("EventThumbnail"));

                eventlist.add(model);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //sort arraylist based of string date
        Collections.sort(eventlist, new Comparator<ModelEvent>() {
            @Override
            public int compare(final ModelEvent object1, final ModelEvent object2) {
                // Parses the unlabelled start text kept by setDate; comparing date2 to date1
                // reverses the natural order, so later events come first.
                DateFormat f = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.ENGLISH);
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = f.parse(object1.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    date2 = f.parse(object2.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //sort with latest items on top
                if (date1 == null || date2 == null) {
                    // Unparseable dates sink to the end: if only object1's is null it returns 1
                    // and goes after object2, if only object2's is null it returns -1, and two
                    // nulls count as equal.
                    return date1 == null ? (date2 == null ? 0 : 1) : -1;
                }
                return date2.compareTo(date1);
            }
        });


        // A new adapter is built on each load and any filter is dropped, so tap positions line up
        // with the full list just attached.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new RecyclerViewAdapter_Event(this, eventlist);
        filterdNames = null;
        recyclerView.setAdapter(adapter);

        circularProgressBar.setVisibility(View.GONE);
    }
    //GET NEWS DATA FROM API END


    public static String getDate(String pattern) {
        // Uses the device's default time zone; the pattern "dd-MM-yyyy" pads day and month to two
        // digits and puts the day first.
        Calendar c = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return df.format(c.getTime());
    }
}
