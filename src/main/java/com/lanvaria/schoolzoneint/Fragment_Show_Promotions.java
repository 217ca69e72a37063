/*
 * Shows a dialog that downloads the current school's promotions and lets the user pick one.
 * onCreateView inflates the layout into the view field and then calls setRecyclerView, which wires
 * the touch listener and starts the first loadPromotions. loadPromotions sends a Volley GET built
 * from the school and user ids in the "schoolzone" preferences, and setupPromotionList turns the
 * JSON reply into a new promotionList and adapter. Tapping or long-pressing a row sends that
 * promotion's category, discount percent and max discount to the target fragment's
 * onActivityResult, then closes the dialog. Swipe-to-refresh repeats the load after a 3-second
 * delay.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter_Promotion;
import com.lanvaria.schoolzoneint.Bean.ModelPromotion;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Show_Promotions extends DialogFragment {
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Stays null until the first reply is parsed and is replaced on every load, so a tap before
     * that reaches the empty catch block and does nothing.
     */
    ArrayList<ModelPromotion> promotionList;
    TextView _promotionId, _discountPercent;
    ProgressBar circularProgressBar;
    RequestQueue queue = null;
    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ViewPager viewpager;
    private String title;
    private View view;
    Button _cancelButton;

    public Fragment_Show_Promotions() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because setRecyclerView looks up the list through it, so inflation has
        // to happen first.
        view = inflater.inflate(R.layout.fragment_show_promotions, container, false);
        ButterKnife.inject(this.getActivity());

        getDialog().setTitle("Promotions");
        circularProgressBar = (ProgressBar) view.findViewById(R.id.circular_progress_promotions);
        // Made visible only here, once per dialog; the success and error listeners in
        // loadPromotions hide it, and a swipe refresh does not show it again.
        circularProgressBar.setVisibility(View.VISIBLE);
        setRecyclerView();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_Promotions);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh spinner is cleared when the 3000 ms delay ends and the new request
                // is sent, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        swipeRefreshLayout.setRefreshing(false);
                        loadPromotions();

                    }
                }, 3000);
            }
        });

        AppCompatButton btnCancel = (AppCompatButton) view.findViewById(R.id.btn_Cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void setRecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewPromotions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Both callbacks get the adapter position of the child view under the touch.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                try {
                    // getChildAdapterPosition returns -1 for a row with no adapter position;
                    // get(-1) then throws, and the catch block swallows it.
                    ModelPromotion promotion = promotionList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("promotionCategory", promotion.getCategory());
                    intent.putExtra("discountPercent", promotion.getDiscountPercent());
                    intent.putExtra("maxDiscount", promotion.getMaxDiscount());
                    // Needs a target fragment set by the caller; with none, getTargetFragment()
                    // returns null, the call throws inside the try, and the dialog stays open.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                } catch (Exception exc) {

                }
            }


            @Override
            public void onLongClick(View view, int position) {
                // Long press sends the same extras and dismisses exactly like a tap.
                try {
                    ModelPromotion promotion = promotionList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("promotionCategory", promotion.getCategory());
                    intent.putExtra("discountPercent", promotion.getDiscountPercent());
                    intent.putExtra("maxDiscount", promotion.getMaxDiscount());
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    dismiss();
                } catch (Exception exc) {

                }
            }
        }));
        // The first load starts only after the layout manager and touch listener are in place.
        loadPromotions();
    }


    private void loadPromotions() {
        // Both ids fall back to "1" when the preference file has no value.
        String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
        String loggedInUserId = EasyPreference.with(getActivity(), "schoolzone").getString("user_id", "1");
        // Only the query pairs are appended to the base constant; for school_id "7" and user_id
        // "42" the suffix is "schoolid=7&userid=42".
        String reportUrl = URLConstants.GET_PROMOTION_URL + "schoolid=" + schoolId + "&userid=" + loggedInUserId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, reportUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so it goes away even when setupPromotionList throws.
                circularProgressBar.setVisibility(View.GONE);
                try {
                    setupPromotionList(response);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and the progress bar is hidden; the list keeps whatever
                // adapter it already had.
                error.printStackTrace();
                circularProgressBar.setVisibility(View.GONE);
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
                String user_id = EasyPreference.with(getActivity(), "schoolzone")
                        .getString("user_id", "1");
                String school_id = EasyPreference.with(getActivity(), "schoolzone")
                        .getString("school_id", "1");
                Map<String, String> params = new HashMap<String, String>();
                params.put("schoolid", school_id);
                params.put("userid", user_id);
                return params;
            }
        };

        // Volley delivers the listener callbacks on the main thread, so they can touch the views
        // directly.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "promotions");
    }


    private void setupPromotionList(String jsonString) {

        // A fresh list on every call, so a refresh replaces rows instead of appending them; when
        // ResponseVal is not "1" it stays empty and an empty adapter is still set.
        promotionList = new ArrayList<ModelPromotion>();
        try {

            JSONArray jsonArrayResponse = new JSONArray();
            JSONObject jsonFlatResponse = new JSONObject(jsonString);
            // Expected shape: a top-level object whose "Response" object holds a string
            // "ResponseVal", next to a "Promotions" array of records.
            JSONObject jsonResponse = jsonFlatResponse.getJSONObject("Response");
            if (!jsonResponse.getString("ResponseVal").equals("1")) {
                Toast.makeText(getActivity(), getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
            } else {

                jsonArrayResponse = jsonFlatResponse.getJSONArray("Promotions");
                for (int i = 0; i < jsonArrayResponse.length(); i++) {
                    JSONObject jsonRec = new JSONObject();
                    jsonRec = jsonArrayResponse.getJSONObject(i);
                    ModelPromotion promotion = new ModelPromotion();
                    // Numbers arrive as strings, so "12.5" becomes 12.5f. A malformed number
                    // throws NumberFormatException, which is not a JSONException; it escapes to
                    // onResponse's catch, and the adapter is not replaced.
                    promotion.setId(Integer.parseInt(jsonRec.getString("id")));
                    promotion.setTitle(jsonRec.getString("title"));
                    promotion.setDescription(jsonRec.getString("description"));
                    promotion.setCategory(jsonRec.getString("category"));
                    promotion.setDiscountPercent(Float.parseFloat(jsonRec.getString("discount_percent")));
                    promotion.setMaxDiscount(Float.parseFloat(jsonRec.getString("max_discount")));
                    promotion.setSchoolId(jsonRec.getString("school_id"));
                    promotion.setUserId(jsonRec.getString("userid"));
                    // If a JSONException hits partway through the array, the records already added
                    // are kept and shown.
                    promotionList.add(promotion);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is built on each load rather than notifying an existing one.
        RecyclerViewAdapter_Promotion recyclerViewAdapter = new RecyclerViewAdapter_Promotion(getActivity(), promotionList);
        recyclerView.setAdapter(recyclerViewAdapter); // set the Adapter to RecyclerView

    }

    /**
     * Turns raw touches on the RecyclerView into tap and long-press callbacks on the row under the
     * finger, without consuming the events.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for a tap's up
                    // event, and that result is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                    // The long-pressed row is found again from the event coordinates, because the
                    // detector knows nothing about the list.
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
            // Because of short-circuiting, the detector only receives events that land on a child,
            // and only while a listener is present.
            if (child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child,rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and child touch handling to the RecyclerView.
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
