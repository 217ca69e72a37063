/*
 * Shows the fundraising entries for the school stored in preferences as a searchable list that can
 * be refreshed by pulling down. onCreateView sets the title, search hint and start/end labels from
 * the stored language, wires the search box and starts the load. apiCall sends a Volley GET, and
 * setupFundraisingList turns the returned JSON array into models, sorts them by start date with
 * the latest first and gives them to a new adapter. fundraisinglist holds the full list and
 * fundraisinglist1 holds the filtered subset, or null when no filter applies. The touch listener
 * reads whichever list is active, so a tapped position maps to the row shown, and opens a details
 * fragment.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.DataModelFundraising;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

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

public class FundraisingFragment extends Fragment {
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private View view;
    /**
     * Target of the AsyncHttpClient posts in refreshFundList and redirectToDetailVolunteerPage;
     * the Volley load builds its address from URLConstants.FUNDRAISING_URL instead.
     */
    private static final String URL = "https://ws.backend.example/vzons.asmx/getVzonsFundraisingJsn";

    /**
     * Static, so one client is shared by every instance of this fragment.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    RecyclerViewAdapter_Fundraising adapter;
    ProgressBar circularProgressBar;
    EditText sv;
    /**
     * Localized label prefixes written into each model's date strings when a response is parsed,
     * so they must be set in onCreateView before any load completes.
     */
    private String start, end;
    private String title;
    MainScreen activity;
    /**
     * fundraisinglist is the full loaded list; fundraisinglist1 is the current search result, and
     * null means "no filter, use the full list".
     */
    ArrayList<DataModelFundraising> fundraisinglist, fundraisinglist1;


    /**
     * The framework needs an empty public constructor to re-create the fragment.
     */
    public FundraisingFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard so it does not stay open after the fragment is gone.
        hideKeyboard();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The host is cast to MainScreen, so any other host activity throws ClassCastException
            // here; the reference is later used for the title, txtPowered and the error toast.
            activity = (MainScreen) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fundraising_fragment, container, false);
        // Relies on onAttach having already set activity.
        activity.txtPowered.setVisibility(View.GONE);
        circularProgressBar = (ProgressBar) view.findViewById(R.id.fundraising_circular_progress);
        circularProgressBar.setVisibility(View.VISIBLE);

        // Clearing the text triggers afterTextChanged with empty text, which restores the full
        // list; the keyboard is then hidden.
        final Button clear = (Button) view.findViewById(R.id.deletefund);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sv is assigned a few lines below, which happens before any click can reach this
                // listener.
                sv.getText().clear();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sv.getWindowToken(), 0);
            }
        });
        sv = (EditText) view.findViewById(R.id.searchfund);
        // A stored language of "2" or "1" selects the two localized text sets; any other value,
        // including the default "0", gives English.
        if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            activity.setTitle("\u09a7\u09a8\u09b8\u0982\u0997\u09cd\u09b0\u09b9", false, true);
            sv.setHint("\u09a7\u09a8\u09b8\u0982\u0997\u09cd\u09b0\u09b9 \u0985\u09a8\u09cd\u09ac\u09c7\u09b7\u09a3 \u0995\u09f0\u0995");
            start = "\u0986\u09f0\u09ae\u09cd\u09ad\u09a3\u09bf";
            end = "\u0985\u09a8\u09cd\u09a4";
        } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            activity.setTitle("การระดมทุน", false, true);
            sv.setHint("ค้นหาการระดมทุน");
            start = "เริ่มต้น";
            end = "ปลาย";
        } else {
            activity.setTitle("Fundraising", false, true);
            sv.setHint("Search Fundraising");
            start = "Start";
            end = "End";
        }

        sv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text filters the list; empty text resets it.
                if (editable != null && editable.toString().length() > 0) {
                    filter(editable.toString());

                } else {
                    // Resetting to null makes the click handlers index into the full list again.
                    fundraisinglist1 = null;
                    // The adapter is still null until the first load has finished.
                    if (adapter != null) {
                        adapter.filterList(fundraisinglist);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The load is asynchronous, and its callback runs on the main thread after this method
        // returns, so the RecyclerView set up below is ready when results arrive.
        initializeFundraisingList();
        setRecyclerView();

        //on swipe to refresh action Bar
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fundraisingSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh spinner is stopped at once and the reload runs in the
                        // background. A completed reload replaces the adapter with the full list
                        // and nulls fundraisinglist1, whatever text is still in the search box.
                        swipeRefreshLayout.setRefreshing(false);
                        initializeFundraisingList();
                    }
                }

        );

        return view;
    }

    /**
     * Clears the back stack. If the stored checkIn flag is "yes", it either posts a check-out once
     * at least four hours have passed since the stored check-in time, or opens the volunteer
     * details fragment with the stored volunteer values.
     */
    private void redirectToDetailVolunteerPage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        String checkIn = prefs.getString("checkIn", "");
        // popBackStack only queues one pop per call, so the count is read once and that many pops
        // are queued.
        int count = ((AppCompatActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            int backStackCount = ((AppCompatActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                ((AppCompatActivity) getActivity()).getSupportFragmentManager().popBackStack();
            }
        }

        if (checkIn != null && checkIn.equals("yes")) {
            String checkInTime = prefs.getString("checkInTime", "");
            // Both times are parsed with the same time-only pattern, so they share one calendar
            // day and their difference is purely time of day.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

            String strDate = sdf.format(new Date());

            Date d1 = null;
            Date d = null;

            try {
                d1 = sdf.parse(strDate);
                d = sdf.parse(checkInTime);
            } catch (Exception e) {
            }

            // Example: check-in 09:15:00 and now 14:20:00 give a difference of 5 h 5 min, so
            // diffHours is 5.
            long diff = d1.getTime() - d.getTime();

            // Division truncates toward zero, so a current time earlier than the check-in time
            // yields zero or a negative hour count and falls to the else branch.
            long diffHours = diff / (60 * 60 * 1000) % 24;

            if (diffHours >= 4) {
                String splittedTime[] = checkInTime.split(":");
                // Adds four to the hour field only, without zero padding: 09:15:00 gives
                // "13:15:00" and 05:00:00 gives "9:00:00".
                int hourWith4 = Integer.parseInt(splittedTime[0]) + 4;
                String endTime = String.valueOf(hourWith4) + ":" + splittedTime[1] + ":" + splittedTime[2];

                String schoolId = prefs.getString("schoolId", "");
                String userid = prefs.getString("userid", "");
                String dt = prefs.getString("volunteerCheckInDate", "");
                String checkInId = prefs.getString("checkInId", "");

                RequestParams params = new RequestParams();
                params.put("school_id", schoolId);
                params.put("userid", userid);
                params.put("volunteer_action_id", prefs.getString("volunteerActionId", ""));
                params.put("volunteer_date", dt);
                // Only the end time is sent; the start time field is posted empty.
                params.put("volunteer_starttime", "");
                params.put("volunteer_endtime", endTime);
                params.put("volunteer_cat", prefs.getString("volunteerTitle", ""));
                params.put("checkinid", checkInId);

                client.post(URL, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                        super.onFailure(statusCode, headers, res, t);
                        // The failure toast appends whatever response text the server returned.
                        Toast.makeText(getActivity().getApplicationContext(), "Error: " + "Couldn't Checked Out." + res, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }
                });
            } else {
                // Clears the back stack again before the details transaction is committed.
                int count1 = ((AppCompatActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount();
                if (count1 > 0) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    int backStackCount = ((AppCompatActivity) getActivity()).getSupportFragmentManager().getBackStackEntryCount();
                    for (int i = 0; i < backStackCount; i++) {
                        ((AppCompatActivity) getActivity()).getSupportFragmentManager().popBackStack();
                    }
                }
                // Every argument comes from shared preferences with "" as the fallback.
                Bundle args = new Bundle();
                args.putString("volunteerActionId", prefs.getString("volunteerActionId", ""));
                args.putString("volunteerTitle", prefs.getString("volunteerTitle", ""));
                args.putString("volunteerDate", prefs.getString("volunteerDate", ""));
                args.putString("volunteerComment", prefs.getString("volunteerComment", ""));

                Fragment newFragment = new Fragment_Details_Volunteer();
                newFragment.setArguments(args);
                FragmentTransaction transaction = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                // Replaces the current content and adds the transaction to the back stack, so Back
                // returns here.
                transaction.replace(R.id.fragmentContainer, newFragment, "VolunteerDetails_TAG");
                transaction.addToBackStack(null);
                transaction.commit();

            }
        }
    }

    //Start.. this block RecyclerView
    private void setRecyclerView() {
        // Vertical list; taps and long presses are turned into item clicks by
        // RecyclerTouchListener below.
        recyclerView = (RecyclerView) view.findViewById(R.id.fundraisingRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A non-null filtered list means the adapter is showing that subset, so positions
                // must be looked up in it.
                if (fundraisinglist1 != null) {
                    try {
                        // An out-of-range position, including the -1 returned for a child not yet
                        // laid out, throws here and is swallowed, so the tap does nothing.
                        DataModelFundraising fdr = fundraisinglist1.get(position);

                        Bundle args = new Bundle();
                        // Each field of the chosen model is passed as a string argument under
                        // these keys.
                        args.putString("eventTitle", fdr.getTitle());
                        args.putString("eventdesc", fdr.getFundraisingDesc());
                        args.putString("eventdatestart", fdr.getDate());
                        args.putString("eventdateend", fdr.getEndDate());
                        args.putString("eventlocation", fdr.getLocation());
                        args.putString("eventprice", fdr.getPrice());
                        args.putString("eventminprice", fdr.getMinPrice());
                        args.putString("eventcurrency", fdr.getFundraisingCurrency());
                        args.putString("eventurl", fdr.getFundraisingURL());

                        args.putString("imagepath", fdr.getImagePath());

                        Fragment newFragment = new FragmentFundRaisingDetails();
                        newFragment.setArguments(args);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentContainer, newFragment, "FUNDRAISINGDETAILS");
                        transaction.addToBackStack(null);
                        transaction.commit();

                        // Reached only when the transaction was committed without an exception.
                        Functions.iNumberOfLoadedFragments++;
                    } catch (Exception ex) {

                    }

                } else {
                    try {
                        DataModelFundraising fdr = fundraisinglist.get(position);

                        Bundle args = new Bundle();
                        args.putString("eventTitle", fdr.getTitle());
                        args.putString("eventdesc", fdr.getFundraisingDesc());
                        args.putString("eventdatestart", fdr.getDate());
                        args.putString("eventdateend", fdr.getEndDate());
                        args.putString("eventlocation", fdr.getLocation());
                        args.putString("eventprice", fdr.getPrice());
                        args.putString("eventminprice", fdr.getMinPrice());
                        args.putString("eventcurrency", fdr.getFundraisingCurrency());
                        args.putString("eventurl", fdr.getFundraisingURL());
                        args.putString("imagepath", fdr.getImagePath());

                        Fragment newFragment = new FragmentFundRaisingDetails();
                        newFragment.setArguments(args);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentContainer, newFragment, "FUNDRAISINGDETAILS");
                        transaction.addToBackStack(null);
                        transaction.commit();

                        Functions.iNumberOfLoadedFragments++;
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                try {
                    // Picks the active list in one expression, the same rule the tap branches
                    // apply.
                    DataModelFundraising fdr = (fundraisinglist1 != null ? fundraisinglist1 : fundraisinglist).get(position);

                    Bundle args = new Bundle();
                    args.putString("eventTitle", fdr.getTitle());
                    args.putString("eventdesc", fdr.getFundraisingDesc());
                    args.putString("eventdatestart", fdr.getDate());
                    args.putString("eventdateend", fdr.getEndDate());
                    args.putString("eventlocation", fdr.getLocation());
                    args.putString("eventprice", fdr.getPrice());
                    args.putString("eventminprice", fdr.getMinPrice());
                    args.putString("eventcurrency", fdr.getFundraisingCurrency());
                    args.putString("eventurl", fdr.getFundraisingURL());

                    args.putString("imagepath", fdr.getImagePath());

                    Fragment newFragment = new FragmentFundRaisingDetails();
                    newFragment.setArguments(args);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragmentContainer, newFragment, "FUNDRAISINGDETAILS");
                    transaction.addToBackStack(null);
                    transaction.commit();

                    Functions.iNumberOfLoadedFragments++;
                } catch (Exception ex) {

                }
            }
        }));
    }

    //Start.. this method work with RecyclerViewAdapter_Fundraising
    private void refreshFundList() {
        // Posts the school id, defaulting to "1" when none is stored. The JSON field names differ
        // from the ones read by setupFundraisingList.
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        RequestParams params = new RequestParams();
        params.put("school_id", schoolId);

        client.post(URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            // Only an array response builds the list; an object response just goes to the base
            // handler.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                fundraisinglist = new ArrayList<>();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        // An entry missing any required field throws JSONException and is skipped,
                        // and the remaining entries are still added.
                        JSONObject object = response.getJSONObject(i);
                        DataModelFundraising model = new DataModelFundraising();
                        model.setTitle(object.getString("fundraising_title"));
                        model.setDate(start + ": " + object.getString("fromdate"));
                        model.setEndDate(end + ": " + object.getString("todate"));
                        model.setLocation(object.getString("location"));
                        model.setPrice(object.getString("price"));
                        model.setCurrency(object.getString("Currency"));
                        model.setDesc(object.getString("fundraising_description"));

                        // A blank URL is not set, so the model keeps whatever default it had.
                        if (object.getString("URL").trim().length() > 0) {
                            model.setURL(object.getString("URL"));
                        }

                        // The image field is appended to a fixed folder address to form a full
                        // path.
                        model.setImagePath("http://www.backend.example/images/uploaded/" + object.getString("image_path"));

                        fundraisinglist.add(model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike setupFundraisingList, this path neither sorts the list nor resets
                // fundraisinglist1.
                circularProgressBar.setVisibility(View.GONE);
                adapter = new RecyclerViewAdapter_Fundraising(getActivity(), fundraisinglist);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                // On failure the progress bar is left as it is; only a toast is shown.
                Toast.makeText(getActivity().getApplicationContext(), "We got an error", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRetry(int retryNo) {

            }
        });
    }


    //method for search fundraising list
    private void filter(String filter) {
        // Before the first load completes there is nothing to filter, so text typed early has no
        // effect until it changes again.
        if (fundraisinglist == null || adapter == null) {
            return;
        }
        // A new list is built on each keystroke. Matching is a case-insensitive substring test on
        // the title and on both date strings.
        fundraisinglist1 = new ArrayList<>();
        for (DataModelFundraising s : fundraisinglist) {
            // The date strings carry the label prefix, so in English the filter "start" matches
            // every entry, since each start date reads "Start: ...".
            if (s.getTitle().toLowerCase().contains(filter.toLowerCase()) || s.getDate().toLowerCase().contains(filter.toLowerCase()) || s.getEndDate().toLowerCase().contains(filter.toLowerCase())) {
                fundraisinglist1.add(s);
            }
        }
        // The adapter now shows the subset, and fundraisinglist1 also drives the click position
        // lookup.
        adapter.filterList(fundraisinglist1);
        adapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        try {
            // Throws a NullPointerException when nothing has focus or the fragment is detached;
            // the catch makes that a silent no-op.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().
                    getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {

        }
    }

    /**
     * Uses the English locale for both the calendar and the formatter, so the digits and month
     * text do not depend on the device language.
     */
    public static String getDate(String format) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    /**
     * api 1 selects the fundraising branch in apiCall's response handler.
     */
    private void initializeFundraisingList() {
        int api = 1;
        // The query string is appended with no separator, so the constant supplies everything that
        // comes before "schoolid".
        String noHardCodeUrl = "schoolid=" + EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1") + "&currentdate=" + getDate("dd-MM-yyyy");
        apiCall(URLConstants.FUNDRAISING_URL + noHardCodeUrl, api);
    }

    /**
     * The Volley callbacks run on the main thread. A JSON parse failure is only logged and leaves
     * the progress bar visible, while a network error hides it and shows a toast.
     */
    private void apiCall(String URL, final int api) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Results", "" + response);
                if (api == 1) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // The body must be an object holding a "FundraisingList" array.
                        JSONArray fundraisingList = result.getJSONArray("FundraisingList");
                        setupFundraisingList(fundraisingList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                circularProgressBar.setVisibility(View.GONE);
                Toast.makeText(activity, "We got an error", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag lets requests in the shared queue be cancelled as a group.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "fundraising");
    }

    private void setupFundraisingList(JSONArray fundraisingArray) {
        // A fresh load discards any active filter result.
        fundraisinglist = new ArrayList<DataModelFundraising>();
        fundraisinglist1 = null;
        for (int i = 0; i < fundraisingArray.length(); i++) {
            try {
                JSONObject fundraisingItem = fundraisingArray.getJSONObject(i);

                DataModelFundraising model = new DataModelFundraising();
                model.setTitle(fundraisingItem.getString("FundraisingTitle"));
                // The raw start date is kept apart for sorting, because the display date carries a
                // label prefix that the sort pattern cannot parse.
                model.setDateSort(fundraisingItem.getString("FundraisingStartDate"));
                model.setDate(start + ": " + fundraisingItem.getString("FundraisingStartDate"));
                model.setEndDate(end + ": " + fundraisingItem.getString("FundraisingEndDate"));
                model.setMinPrice(fundraisingItem.getString("FundraisingMinAmount"));
                model.setPrice(fundraisingItem.getString("FundraisingPrice"));
                model.setCurrency(fundraisingItem.getString("FundraisingCurrency"));
                model.setDesc(fundraisingItem.getString("FundraisingDescription"));
                // A blank URL is not stored, as in the older loader.
                if (fundraisingItem.getString("FundraisingURL").trim().length() > 0) {
                    model.setURL(fundraisingItem.getString("FundraisingURL"));
                }
                model.setImagePath(fundraisingItem.getString("FundraisingThumbnail"));

                fundraisinglist.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Sorting with date time
        Collections.sort(fundraisinglist, new Comparator<DataModelFundraising>() {
            @Override
            public int compare(DataModelFundraising lhs, DataModelFundraising rhs) {
                DateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                // An unparseable date stays at Long.MIN_VALUE, so it counts as earliest and sorts
                // to the end.
                Date d1 = new Date(Long.MIN_VALUE);
                Date d2 = new Date(Long.MIN_VALUE);
                try {
                    d1 = f.parse(lhs.getDateSort());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                try {
                    d2 = f.parse(rhs.getDateSort());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Comparing rhs to lhs gives descending order: for lhs 10-01-yyyy and rhs
                // 05-01-yyyy the result is negative, so the later date comes first.
                return d2.compareTo(d1);
            }
        });

        // Show list
        circularProgressBar.setVisibility(View.GONE);
        // Looked up again from the stored root view before a new adapter is attached.
        recyclerView = (RecyclerView) view.findViewById(R.id.fundraisingRecyclerView);
        adapter = new RecyclerViewAdapter_Fundraising(getActivity(), fundraisinglist);
        recyclerView.setAdapter(adapter);


    }

    /**
     * RecyclerView item clicklistener class
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true here is what makes gestureDetector.onTouchEvent report a
                    // completed tap.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; presses between rows find no child and
                    // are ignored.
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
            // The condition short-circuits, so the detector only sees events that land on a child
            // while a listener is set.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false keeps the RecyclerView handling the event itself, so scrolling still
            // works and onTouchEvent below is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
