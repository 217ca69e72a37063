/*
 * Shows the stored user's volunteer entries for a school as a list fetched from a web service, and
 * opens a detail or sign-up screen from it. onCreateView inflates the layout and sets the host
 * activity's toolbar. It then calls setRecyclerView, which attaches tap handling and posts
 * school_id and userid; the JSON array reply becomes ModelVolunteer items held in Volunteerlist,
 * which a new adapter shows. Pull-to-refresh runs refreshVolunteerList, which repeats the same
 * request and parsing without adding another listener. Volunteerlist stays null until the first
 * reply arrives.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter_Volunteer;
import com.lanvaria.schoolzoneint.Bean.ModelVolunteer;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VolunteerFragment extends Fragment {

    private RecyclerView recyclerView;
    /**
     * One client for the class, shared by every instance of the fragment; both requests below go
     * through it.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Endpoint that both the first load and the refresh post to.
     */
    private final String URL = "https://ws.service-host.example/vzons.asmx/getvolunteerReportJsnV2";
    private static String checkInVal;
    private String title;
    private View view;
    SharedPreferences preferences;
    /**
     * Set in onAttach; onCreateView uses it to change the toolbar title, share icon and powered-by
     * text, so attachment must come first.
     */
    MainScreen activity;
    ViewPager viewpager;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar circularProgressBar;
    private ImageView imageView;

    /**
     * Rebuilt from scratch on each successful array reply and read by the tap handlers by adapter
     * position; null before the first reply.
     */
    ArrayList<ModelVolunteer> Volunteerlist;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // When attached to an activity, keep it as MainScreen so onCreateView can reach the
        // toolbar views.
        if (context instanceof Activity) {
            activity = (MainScreen) context;
        }
    }

    public VolunteerFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_volunteer, container, false);


        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());


        circularProgressBar = (ProgressBar) view.findViewById(R.id.volunteer_circular_progress);
        // Shown before the request starts; the array success handler or showLoadError hides it
        // again.
        circularProgressBar.setVisibility(View.VISIBLE);
        setRecyclerView();


        activity.setTitle("Volunteer", true, true);
        activity.tool_imgShare.setImageResource(R.drawable.signupvolunteer);
        activity.txtPowered.setVisibility(View.GONE);


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.volunteerSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is cleared at once, so no swipe spinner stays up while the
                // refresh request runs.
                swipeRefreshLayout.setRefreshing(false);

                refreshVolunteerList();
            }
        });

        // Sets the click handler on the activity's toolbar icon, replacing any earlier one; from
        // here it opens the sign-up screen.
        activity.tool_imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The sign-up screen gets an empty eventtitle, so no event is tied to this entry
                // point.
                bundle.putString("eventtitle", "");

                Fragment volunteerSignUpFragment = new FragmentSignupVolunteer();
                volunteerSignUpFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, volunteerSignUpFragment, "Volunteer Signup").addToBackStack(null).commit();
                // Counter held in Functions, raised once for each fragment pushed here, in the row
                // tap handler and in loadFragment.
                Functions.iNumberOfLoadedFragments++;

            }
        });

        return view;
    }


    /**
     * Sets up the list and its tap handling, then starts the first load. It must run after view is
     * inflated, because it looks up the RecyclerView inside view.
     */
    private void setRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.volunteerrecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The touch listener is added only here; adding it again would fire each tap twice, which
        // is why the refresh path does not call this method.
        recyclerView.addOnItemTouchListener(new VolunteerFragment.RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {

                    // position can be -1 when the row has no adapter position, and the list is
                    // null before the first reply; the resulting exception is caught below and the
                    // tap does nothing.
                    ModelVolunteer valueOfList = Volunteerlist.get(position);
                    Bundle bundle = new Bundle();
                    // These four keys are what the detail screen receives; the date is already
                    // formatted and the comment already carries its Comment: prefix.
                    bundle.putString("volunteerActionId", valueOfList.getId());
                    bundle.putString("volunteerTitle", valueOfList.getTitle());
                    bundle.putString("volunteerDate", valueOfList.getDate());
                    bundle.putString("volunteerComment", valueOfList.getComment());

                    Fragment FragmentVolunteerDetails = new Fragment_Details_Volunteer();
                    FragmentVolunteerDetails.setArguments(bundle);
                    // replace leaves one fragment in the container, and addToBackStack lets Back
                    // return to this list.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, FragmentVolunteerDetails, "VOLUNTEERDETAILS").addToBackStack(null).commit();
                    Functions.iNumberOfLoadedFragments++;
                } catch (Exception ae) {

                }
            }

            @Override
            public void onLongClick(View view, final int position) {
                try {

                    ModelVolunteer valueOfList = Volunteerlist.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("volunteerActionId", valueOfList.getId());
                    bundle.putString("volunteerTitle", valueOfList.getTitle());
                    bundle.putString("volunteerdate", valueOfList.getDate());
                    bundle.putString("volunteercomment", valueOfList.getComment());
                } catch (Exception ae) {

                }
            }

        }));

        // Both ids come from the schoolzone preference file and fall back to 1 when absent.
        String userid = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");


        RequestParams params = new RequestParams();
        params.put("school_id", schoolId);
        params.put("userid", userid);

        // The handler picks the overload by the reply's JSON shape: an array fills the list, while
        // an object only reaches the base class.
        client.post(URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                // A fresh list replaces the old one, so entries from an earlier load never mix
                // with this one.
                Volunteerlist = new ArrayList<>();

                for (int i = 0; i < response.length(); i++) {
                    // A JSONException in this block, such as a missing VolunteerID, Reason or
                    // comments key, skips only this entry; the loop goes on with the next index.
                    try {
                        JSONObject volunteerJson = response.getJSONObject(i);
                        ModelVolunteer volunteerObj = new ModelVolunteer();
                        volunteerObj.setId(volunteerJson.getString("VolunteerID"));
                        volunteerObj.setTitle(volunteerJson.getString("Reason"));


                        // Text in MM-dd-yyyy form is parsed and written back in that pattern. If
                        // it cannot be parsed, parse returns null and format throws; a missing
                        // volunteer_date key throws as well. Either way the catch labels the entry
                        // Any Time.
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                            ParsePosition pp = new ParsePosition(0);
                            Date date = dateFormat.parse(volunteerJson.getString("volunteer_date"), pp);
                            String dateString = dateFormat.format(date);
                            volunteerObj.setDate(dateString);

                        } catch (Exception ce) {
                            volunteerObj.setDate("Any Time");

                        }


                        // A comments value that trims to undefined becomes Comment: NA. Any other
                        // value is kept untrimmed after the prefix, so a value x shows as Comment:
                        // x.
                        if (!volunteerJson.getString("comments").trim().equals("undefined") && volunteerJson.getString("comments").trim() != null) {
                            volunteerObj.setComment("Comment: " + volunteerJson.getString("comments"));
                        } else {
                            volunteerObj.setComment("Comment: " + "NA");
                        }


                        Volunteerlist.add(volunteerObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


                // Hidden once parsing ends, even when the array was empty or every entry was
                // skipped.
                circularProgressBar.setVisibility(View.GONE);


                // A new adapter is built for each load instead of updating the old one, so the
                // list shows exactly the current Volunteerlist; focus is cleared before the swap.
                RecyclerViewAdapter_Volunteer adapter = new RecyclerViewAdapter_Volunteer(getActivity(), Volunteerlist);
                recyclerView.clearFocus();
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                super.onFailure(statusCode, headers, res, t);
                // Plain-text and JSON-object error replies both end in the same spinner-hide and
                // toast.
                showLoadError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, t, errorResponse);
                showLoadError();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });


    }


    /**
     * Hides the spinner and shows a short toast. The getActivity check skips the toast when the
     * fragment has left its activity by the time the reply arrives.
     */
    private void showLoadError() {
        circularProgressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), "We got an error", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Pushes fragment into the shared container under the tag fragtitle, keeps this screen on the
     * back stack, and raises the same counter as the other navigation paths.
     */
    private void loadFragment(Fragment fragment, String fragtitle) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, fragment, fragtitle).addToBackStack(null);

        // Commit the transaction
        transaction.commit();
        Functions.iNumberOfLoadedFragments++;
    }


    /**
     * Repeats the first request and its parsing for pull-to-refresh. The list and adapter are
     * replaced the same way as in setRecyclerView, but no touch listener is added, so taps still
     * fire once.
     */
    private void refreshVolunteerList() {


        String userid = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");


        RequestParams params = new RequestParams();
        params.put("school_id", schoolId);
        params.put("userid", userid);

        client.post(URL, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);

                // Same rules as the first load: a JSONException skips the entry, an unparsable
                // date gives Any Time, and undefined gives Comment: NA.
                Volunteerlist = new ArrayList<>();

                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject volunteerJson = response.getJSONObject(i);
                        ModelVolunteer volunteerObj = new ModelVolunteer();
                        volunteerObj.setId(volunteerJson.getString("VolunteerID"));
                        volunteerObj.setTitle(volunteerJson.getString("Reason"));


                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                            ParsePosition pp = new ParsePosition(0);
                            Date date = dateFormat.parse(volunteerJson.getString("volunteer_date"), pp);
                            String dateString = dateFormat.format(date);
                            volunteerObj.setDate(dateString);

                        } catch (Exception ce) {
                            volunteerObj.setDate("Any Time");

                        }


                        if (!volunteerJson.getString("comments").trim().equals("undefined") && volunteerJson.getString("comments").trim() != null) {
                            volunteerObj.setComment("Comment: " + volunteerJson.getString("comments"));
                        } else {
                            volunteerObj.setComment("Comment: " + "NA");
                        }


                        Volunteerlist.add(volunteerObj);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }


                circularProgressBar.setVisibility(View.GONE);


                // The new adapter replaces the one from the previous load.
                RecyclerViewAdapter_Volunteer adapter = new RecyclerViewAdapter_Volunteer(getActivity(), Volunteerlist);
                recyclerView.clearFocus();
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {

                super.onFailure(statusCode, headers, res, t);
                showLoadError();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject errorResponse) {

                super.onFailure(statusCode, headers, t, errorResponse);
                showLoadError();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });


    }


    /**
     * Turns raw touches on the list into ClickListener calls. A tap reports onClick and a long
     * press reports onLongClick, each with the child view under the finger and its adapter
     * position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the tap's
                    // up event, and that is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Hit-tests at the press point; a press between rows finds no child and
                    // reports nothing.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event reaches the detector here, but onClick fires only when the detector
            // reports a finished single tap over a row.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Never intercepting leaves scrolling and the rows' own touch handling to the
            // RecyclerView.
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
