/*
 * Lists the signed-in teacher's online classes for the current day and lets the teacher add one.
 * onCreate sets the localized texts, wires the back, add and swipe-to-refresh controls, attaches
 * the adapter to the list, and then calls callApi. callApi is also the entry point for every
 * refresh and for the reload after returning from the add screen. callApi empties the adapter,
 * shows a blocking loading view and enqueues a request; each of the three listener callbacks
 * dismisses that view, and a successful response with rows fills the adapter through
 * setListAdapter.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdapterOnlineClass;
import com.lanvaria.schoolzoneint.Bean.OnlineClassModel;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityOnlineClass extends AppCompatActivity {

    private ImageView imgBack, imgAddOnlineClass;
    SwipeRefreshLayout swipeRefreshLayout;
    private View parentView;
    private LoadingView load;
    private TextView toolbarText;
    private SharedPreferences pref = null;
    /**
     * Shown in a Snackbar when the server reports no data; it is chosen in onCreate from the
     * language setting before the first request is made.
     */
    private String errorMsg = "";
    private RecyclerView recyclerView;
    private AdapterOnlineClass adapter;
    /**
     * Holds the class list from the latest response that carried rows; it is not reset when a
     * later request fails or returns nothing.
     */
    List<OnlineClassModel.Onlineclass> list;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_online_class);
        parentView = findViewById(R.id.layoutParent);
        Util.hideKeyboardFromClass(this);

        // This private preferences file supplies TeacherID for the request, while language and
        // school id come from the separate "schoolzone" store read through EasyPreference.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgAddOnlineClass = (ImageView) findViewById(R.id.imgAddOnlineClass);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        // A language value of "2" or "1" picks one of two translated title and message pairs; any
        // other stored value falls back to English, including the default "0" used when nothing is
        // saved. The comparison ignores case.
        if(EasyPreference.with(this , "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("অনলাইন শ্রেণী");
            errorMsg = "কোনো তথ্য উপলব্ধ নহ’ল";
        }
        else if(EasyPreference.with(this , "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("เพิ่มคลาสออนไลน์");
            errorMsg = "ไม่พบบันทึก";
        }
        else {
            toolbarText.setText("Online Class");
            errorMsg = "No Record Found";
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.onlineClassSwipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewOnlineClass);

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        imgAddOnlineClass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ActivityOnlineClassAdd.class);
                // Request code 15 is matched again in onActivityResult, so a change made on the
                // add screen triggers a reload.
                startActivityForResult(intent, 15);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("Refresh Tag", "Refreshing");
                // The swipe spinner is stopped at once because callApi shows its own loading view;
                // post queues the reload on the view's message queue, so it runs after this
                // callback returns.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        callApi();
                    }
                });
            }
        });

        adapter = new AdapterOnlineClass(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // This is the initial load, and it runs only after the adapter is attached because callApi
        // clears the adapter before sending the request.
        callApi();
    }

    private void callApi() {
        // The date is formatted with the English locale so its digits stay fixed whatever the
        // device locale is; the fifth of March becomes "05-03" followed by the four-digit year.
        Calendar mcurrentTime = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        String currentTime = sdf.format(mcurrentTime.getTime());

        // When nothing is stored, the school id defaults to "1" and the teacher id to an empty
        // string, so the request is still sent with an empty teacherid parameter.
        String url = "https://api.edu-portal.example/api/GetOnlineClassTeacher?schoolid="
                + EasyPreference.with(this, "schoolzone").getString("school_id", "1") + "&teacherid=" + pref.getString("TeacherID", "")+ "&currentdate=" + currentTime;
        Log.e("URL", "API CALL "+url);

        // Clearing first means the list shows nothing while loading, and it stays empty if the
        // request fails or returns no rows.
        adapter.clear();

        load = new LoadingView(this);
        // The user cannot cancel the loading view, so it stays up until one of the callbacks below
        // dismisses it; a new one is created on every call.
        load.setCancalabe(false);
        load.showLoading();
        Call<OnlineClassModel> onlineClass = RetrofitClient.getAPIInterface().getOnlineClass(url);
        new RetrofitRequest<>(onlineClass, new ResponseListener<OnlineClassModel>() {
            @Override
            public void onResponse(OnlineClassModel onlineClassModel, Headers headers) {
                load.dismissLoading();
                // ResponseVal 0 means no data.
                if (onlineClassModel.response.ResponseVal == 0) {
                    Snackbar.make(parentView, errorMsg, Snackbar.LENGTH_LONG).setAction("Action", null).show();
                } else {
                    list = onlineClassModel.onlineclass;
                    // A nonzero ResponseVal with a null or empty list leaves the cleared adapter
                    // empty and shows no Snackbar.
                    if (list != null && list.size() > 0) {
                        Log.e("response", "response ---->" + list);
                        setListAdapter(list);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // Errors and failures only dismiss the loading view and log, so the user sees an
                // empty list with no message.
                load.dismissLoading();
                Log.e("respond", "error ---->" + message);
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    private void setListAdapter(List<OnlineClassModel.Onlineclass> list) {
        // updateValue hands the new list to the adapter, and notifyDataSetChanged then makes the
        // RecyclerView rebind every row, since the whole list is replaced.
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The list reloads only when the add screen, started with code 15, returns the data-change
        // result; cancelling or any other result keeps the current list.
        if (requestCode == 15 && resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
            callApi();
        }
    }

    /**
     * Turns raw touches on list rows into ClickListener callbacks: a tap yields onClick and a long
     * press yields onLongClick, each with the row's adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the
                    // finger-up of a single tap, which is the condition onInterceptTouchEvent
                    // checks before it calls onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // The row under the press point is looked up again, and a long press over
                    // empty space or with no listener does nothing.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Because of the short-circuit order, the gesture detector sees an event only when a
            // row lies under the touch point and a listener exists.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the rows' own touch
            // handling still work.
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
