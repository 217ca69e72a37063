/*
 * Loads the school's holiday list from the server and sorts it into three lists, upcoming,
 * current-month and past, by comparing each holiday's year and month with today's. Each group has
 * its own adapter and RecyclerView inside an expandable section. The section headers work as an
 * accordion, where opening one closes the other two. onCreate builds the views and adapters and
 * then calls callApi. The response flows through setListAdapter into the three adapters, and
 * onActivityResult repeats the load when a child screen reports changed data.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.HolidayAdapter;
import com.lanvaria.schoolzoneint.Bean.HolidayItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.custom.expandablelayout.ExpandableLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityHolidayListTeacher extends AppCompatActivity {

    /**
     * recyclerView shows upcoming-month holidays, recyclerViewCurrent the current month and
     * recyclerViewPast earlier months.
     */
    private RecyclerView recyclerView,recyclerViewPast,recyclerViewCurrent;
    private HolidayAdapter adapterRecycle,adapterRecyclePast,adapterRecycleCurrent;
    private LoadingView load;
    private TextView toolbarText,txt_future,txt_current,txt_past;
    /**
     * Each section wraps one list, and the click handlers below keep at most one of the three
     * expanded.
     */
    private ExpandableLayout exp_future,exp_current,exp_past;

    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holidaylist_teacher);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        txt_future=(TextView)findViewById(R.id.txt_future);
        exp_future=(ExpandableLayout)findViewById(R.id.exp_future);

        recyclerViewCurrent = (RecyclerView) findViewById(R.id.recyclerViewCurrent);
        txt_current=(TextView)findViewById(R.id.txt_current);
        exp_current=(ExpandableLayout)findViewById(R.id.exp_current);

        recyclerViewPast = (RecyclerView) findViewById(R.id.recyclerViewPast);
        txt_past=(TextView)findViewById(R.id.txt_past);
        exp_past=(ExpandableLayout)findViewById(R.id.exp_past);

        toolbarText = (TextView) findViewById(R.id.toolbarText);
        // The language value comes from the "schoolzone" store with default "0"; "2" and "1" pick
        // alternate strings for the title and the three headers, and anything else uses English.
        if(EasyPreference.with(ActivityHolidayListTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            toolbarText.setText("\u09ac\u09a8\u09cd\u09a7\u09f0 \u09a4\u09be\u09b2\u09bf\u0995\u09be");
            txt_current.setText("\u099a\u09b2\u09bf\u09a4 \u09ae\u09be\u09b9\u09f0 \u09ac\u09a8\u09cd\u09a7\u09f0 \u09a6\u09bf\u09a8");
            txt_future.setText("\u0986\u0997\u09a4 \u09ae\u09be\u09b9\u09f0 \u09ac\u09a8\u09cd\u09a7\u09f0 \u09a6\u09bf\u09a8");
            txt_past.setText("\u09ac\u09bf\u0997\u09a4 \u09ae\u09be\u09b9\u09f0 \u09ac\u09a8\u09cd\u09a7\u09f0 \u09a6\u09bf\u09a8");
        } else if(EasyPreference.with(ActivityHolidayListTeacher.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            toolbarText.setText("\u0e23\u0e32\u0e22\u0e01\u0e32\u0e23\u0e27\u0e31\u0e19\u0e2b\u0e22\u0e38\u0e14");
            txt_current.setText("\u0e27\u0e31\u0e19\u0e2b\u0e22\u0e38\u0e14\u0e40\u0e14\u0e37\u0e2d\u0e19\u0e1b\u0e31\u0e08\u0e08\u0e38\u0e1a\u0e31\u0e19");
            txt_future.setText("\u0e40\u0e14\u0e37\u0e2d\u0e19\u0e16\u0e31\u0e14\u0e44\u0e1b \u0e27\u0e31\u0e19\u0e2b\u0e22\u0e38\u0e14");
            txt_past.setText("\u0e27\u0e31\u0e19\u0e2b\u0e22\u0e38\u0e14\u0e17\u0e35\u0e48\u0e1c\u0e48\u0e32\u0e19\u0e21\u0e32");
        }else{
            toolbarText.setText("Holiday List");
            txt_current.setText("Current Month Holidays");
            txt_future.setText("Upcoming Month Holidays");
            txt_past.setText("Past Holidays");
        }

        // The three lists get identical setups, each with its own adapter and LinearLayoutManager,
        // since a layout manager cannot be shared between RecyclerViews.
        adapterRecycle=new HolidayAdapter(ActivityHolidayListTeacher.this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ActivityHolidayListTeacher.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterRecycle);

        adapterRecycleCurrent=new HolidayAdapter(ActivityHolidayListTeacher.this);
        RecyclerView.LayoutManager layoutManagerCurrent = new LinearLayoutManager(ActivityHolidayListTeacher.this);
        recyclerViewCurrent.setLayoutManager(layoutManagerCurrent);
        recyclerViewCurrent.setItemAnimator(new DefaultItemAnimator());
        recyclerViewCurrent.setAdapter(adapterRecycleCurrent);

        adapterRecyclePast=new HolidayAdapter(ActivityHolidayListTeacher.this);
        RecyclerView.LayoutManager layoutManagerPast = new LinearLayoutManager(ActivityHolidayListTeacher.this);
        recyclerViewPast.setLayoutManager(layoutManagerPast);
        recyclerViewPast.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPast.setAdapter(adapterRecyclePast);

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The request is asynchronous, so the header listeners below are attached before any
        // result arrives.
        callApi();

        // A tap on the upcoming header first collapses the other two sections and then toggles its
        // own; the two handlers below follow the same pattern for their own sections.
        txt_future.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exp_current.isExpanded()){
                    exp_current.collapse();
                }
                if (exp_past.isExpanded()){
                    exp_past.collapse();
                }

                if (exp_future.isExpanded()){
                    exp_future.collapse();
                }else {
                    exp_future.expand();
                }

            }
        });

        txt_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exp_future.isExpanded()){
                    exp_future.collapse();
                }
                if (exp_past.isExpanded()){
                    exp_past.collapse();
                }

                if (exp_current.isExpanded()){
                    exp_current.collapse();
                }else {
                    exp_current.expand();
                }

            }
        });

        txt_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exp_future.isExpanded()){
                    exp_future.collapse();
                }
                if (exp_current.isExpanded()){
                    exp_current.collapse();
                }

                if (exp_past.isExpanded()){
                    exp_past.collapse();
                }else {
                    exp_past.expand();
                }

            }
        });

    }

    /**
     * Sends GET_HOLIDAY_URL with "schoolid=" and the stored school id (default "1"), shows a
     * blocking loading view, and passes a non-empty holidays list to setListAdapter.
     */
    private void callApi() {

        final String school_id = EasyPreference.with(ActivityHolidayListTeacher.this, "schoolzone").getString("school_id", "1");

        String call_url = URLConstants.GET_HOLIDAY_URL +
                "schoolid=" + school_id;

        Log.e("URL", "API CALL " + call_url);
        // Only the upcoming adapter is cleared here; the current and past adapters keep their old
        // rows until setListAdapter replaces them.
        adapterRecycle.clear();
        load = new LoadingView(ActivityHolidayListTeacher.this);
        // The loading view cannot be cancelled by the user, so each of the three callbacks
        // dismisses it.
        load.setCancalabe(false);
        load.showLoading();

        Call<HolidayItem> holidayItemCall = RetrofitClient.getAPIInterface().sendHolidayList(call_url);
        RetrofitRequest<HolidayItem> retrofitRequest
                = new RetrofitRequest<>(holidayItemCall, new ResponseListener<HolidayItem>() {
            @Override
            public void onResponse(HolidayItem response, Headers headers) {


                Log.e("respond", "---->");
                load.dismissLoading();
                List<HolidayItem.Holidays> list = response.holidays;
                // A null or empty list leaves all three adapters unchanged, which on a reload
                // means current and past still show the earlier data.
                if (list == null || list.size()<=0) {} else {
                    setListAdapter(list);
                }

            }

            @Override
            public void onError(String response) {
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        retrofitRequest.enqueue();
    }

    /**
     * Sorts holidays by year first and then month against today. For example, if today is in month
     * 3 of year Y, an event in month 3 of Y is current, month 5 of Y or any month of Y+1 is
     * upcoming, and month 1 of Y or any month of Y-1 is past. The day of the month never matters.
     */
    private void setListAdapter(List<HolidayItem.Holidays> list) {
        List<HolidayItem.Holidays> listPast = new ArrayList<HolidayItem.Holidays>();
        List<HolidayItem.Holidays> listCurrent = new ArrayList<HolidayItem.Holidays>();
        List<HolidayItem.Holidays> listFuture = new ArrayList<HolidayItem.Holidays>();
        try {
        for (int i = 0; i < list.size(); i++) {
            // Event dates must come as day-month-year with dashes; a new formatter is made for
            // each entry.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

                Date eventDate = sdf.parse(list.get(i).getEventdate());
                // Formatting and then reparsing the current time drops the time of day, so today
                // is read in the same form as event dates.
                Date date_current = sdf.parse(sdf.format(Calendar.getInstance().getTime()));
                Calendar c = Calendar.getInstance(Locale.ENGLISH);
                c.setTime(eventDate);
                Calendar c2 = Calendar.getInstance(Locale.ENGLISH);
                c2.setTime(date_current);

                if (c2.get(Calendar.YEAR)<c.get(Calendar.YEAR)) {
                    Log.e("DATE ", "FUTURE date " + list.get(i).getEventdate());
                    listFuture.add(list.get(i));
                }else if (c2.get(Calendar.YEAR)==c.get(Calendar.YEAR)) {
                    if (c2.get(Calendar.MONTH)<c.get(Calendar.MONTH)) {
                        Log.e("DATE ", "FUTURE date " + list.get(i).getEventdate());
                        listFuture.add(list.get(i));
                    }else if (c2.get(Calendar.MONTH)==c.get(Calendar.MONTH)) {
                        Log.e("DATE ","CURRENT date "+list.get(i).getEventdate());
                        listCurrent.add(list.get(i));
                    }else {
                        Log.e("DATE ","PAST date "+list.get(i).getEventdate());
                        listPast.add(list.get(i));
                    }
                }else {
                    Log.e("DATE ","PAST date "+list.get(i).getEventdate());
                    listPast.add(list.get(i));
                }
        }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each adapter gets its full group through updateValue, then a full refresh.
        adapterRecycle.updateValue(listFuture);
        adapterRecycle.notifyDataSetChanged();

        adapterRecycleCurrent.updateValue(listCurrent);
        adapterRecycleCurrent.notifyDataSetChanged();

        adapterRecyclePast.updateValue(listPast);
        adapterRecyclePast.notifyDataSetChanged();
        // After each load the current-month section is opened, while the others keep whatever
        // state they had.
        exp_current.expand();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A reload happens only for request code 15 together with the INTENT_DATA_CHANGE result
        // code; any other result leaves the lists as they are.
        if (requestCode == 15) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                callApi();
            }
        }
    }
}
