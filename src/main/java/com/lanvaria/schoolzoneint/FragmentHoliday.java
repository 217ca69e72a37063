/*
 * Shows a school's holidays in three collapsible sections: upcoming months, the current month and
 * past months. onCreateView sets the localized labels, attaches one HolidayAdapter to each
 * RecyclerView and calls callApi. callApi requests the holiday list over Retrofit while a
 * non-cancellable LoadingView is shown. A non-empty response goes to setListAdapter, which sorts
 * the items by year and month against today, fills the three adapters and opens the current-month
 * section. The header click handlers keep at most one section expanded at a time.
 */
package com.lanvaria.schoolzoneint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.HolidayAdapter;
import com.lanvaria.schoolzoneint.Bean.HolidayItem;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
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

public class FragmentHoliday extends Fragment {

        /**
         * Root view inflated in onCreateView. The views below are looked up from it.
         */
        View itemView;
    /**
     * The unsuffixed RecyclerView and adapter hold upcoming holidays. They sit under txt_future
     * and exp_future.
     */
    private RecyclerView recyclerView;
    private HolidayAdapter adapterRecycle;
    private RecyclerView recyclerViewCurrent;
    private HolidayAdapter adapterRecycleCurrent;
    private RecyclerView recyclerViewPast;
    private HolidayAdapter adapterRecyclePast;
        /**
         * Kept as a field so onDestroyView can dismiss a dialog that is still showing.
         */
        private LoadingView load;
    private TextView txt_future, txt_current, txt_past;
    private ExpandableLayout exp_future, exp_current, exp_past;
    /**
     * Host activity stored in onAttach. onCreateView uses it to hide txtPowered and to set the
     * title, so it must be assigned before the view is created.
     */
    MainScreen activity;

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                // Each time the fragment resumes, the action bar title is set, but only when the
                // host is an AppCompatActivity with a support action bar.
                appCompatActivity.getSupportActionBar().setTitle("Holiday");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
            if (appCompatActivity.getSupportActionBar() != null) {
                // Gives the title back to the school name when the fragment is finally destroyed.
                // With setRetainInstance(true), this does not run on configuration changes.
                appCompatActivity.getSupportActionBar().setTitle(Functions.getSchoolName(getActivity()));
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (load != null) {
            // Without this, the loading dialog could outlive the view if the fragment is left
            // while the request is still running.
            load.dismissLoading();
        }
        super.onDestroyView();
    }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The fragment instance is kept across configuration changes, so onCreate and the
            // field values are not redone on rotation. The view is still recreated through
            // onCreateView.
            setRetainInstance(true);
            // Applies the saved language before any view is inflated.
            Util.setSelectedLang(getActivity());
        }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The cast is made only when the context is an Activity. Otherwise activity keeps its
            // previous value.
            this.activity = (MainScreen) context;
        }
    }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            itemView = inflater.inflate(R.layout.fragment_holiday, container, false);
            activity.txtPowered.setVisibility(View.GONE);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            txt_future = (TextView) itemView.findViewById(R.id.txt_future);
            exp_future = (ExpandableLayout) itemView.findViewById(R.id.exp_future);

            recyclerViewCurrent = (RecyclerView) itemView.findViewById(R.id.recyclerViewCurrent);
            txt_current = (TextView) itemView.findViewById(R.id.txt_current);
            exp_current = (ExpandableLayout) itemView.findViewById(R.id.exp_current);

            recyclerViewPast = (RecyclerView) itemView.findViewById(R.id.recyclerViewPast);
            txt_past = (TextView) itemView.findViewById(R.id.txt_past);
            exp_past = (ExpandableLayout) itemView.findViewById(R.id.exp_past);


            // A "language" preference of "2" or "1" picks one of two alternate label sets. Any
            // other value, including the default "0", uses English.
            if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                activity.setTitle("বন্ধৰ তালিকা", false, true);
                txt_current.setText("চলিত মাহৰ বন্ধৰ দিন");
                txt_future.setText("আগত মাহৰ বন্ধৰ দিন");
                txt_past.setText("বিগত মাহৰ বন্ধৰ দিন");

            } else if (EasyPreference.with(getActivity(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                activity.setTitle("รายการวันหยุด", false, true);
                txt_current.setText("วันหยุดเดือนปัจจุบัน");
                txt_future.setText("เดือนถัดไป วันหยุด");
                txt_past.setText("วันหยุดที่ผ่านมา");
            } else {
                activity.setTitle("Holiday List", false, true);
                txt_current.setText("Current Month Holidays");
                txt_future.setText("Upcoming Month Holidays");
                txt_past.setText("Past Holidays");
            }

            // The three lists use the same setup: a vertical LinearLayoutManager and a default
            // animator, with its own adapter each. All three start empty until setListAdapter
            // fills them.
            adapterRecycle = new HolidayAdapter(getActivity());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager); // set LayoutManager to RecyclerView
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapterRecycle);

            adapterRecycleCurrent = new HolidayAdapter(getActivity());

            LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
            recyclerViewCurrent.setLayoutManager(layoutManager1); // set LayoutManager to RecyclerView
            recyclerViewCurrent.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCurrent.setAdapter(adapterRecycleCurrent);

            adapterRecyclePast = new HolidayAdapter(getActivity());

            LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
            recyclerViewPast.setLayoutManager(layoutManager2); // set LayoutManager to RecyclerView
            recyclerViewPast.setItemAnimator(new DefaultItemAnimator());
            recyclerViewPast.setAdapter(adapterRecyclePast);


            // Runs only after all three adapters exist, because callApi clears adapterRecycle and
            // the response fills every adapter.
            callApi();

            // Accordion behaviour: the other two sections are collapsed first, then this one
            // toggles. Tapping an open header closes it, so all three can end up collapsed.
            txt_future.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (exp_current.isExpanded()) {
                        exp_current.collapse();
                    }

                    if (exp_past.isExpanded()) {
                        exp_past.collapse();
                    }

                    if (exp_future.isExpanded()) {
                        exp_future.collapse();
                    } else {
                        exp_future.expand();
                    }
                }
            });

            txt_current.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (exp_future.isExpanded()) {
                        exp_future.collapse();
                    }

                    if (exp_past.isExpanded()) {
                        exp_past.collapse();
                    }


                    if (exp_current.isExpanded()) {
                        exp_current.collapse();
                    } else {
                        exp_current.expand();
                    }
                }
            });

            txt_past.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (exp_future.isExpanded()) {
                        exp_future.collapse();
                    }
                    if (exp_current.isExpanded()) {
                        exp_current.collapse();
                    }

                    if (exp_past.isExpanded()) {
                        exp_past.collapse();

                    } else {
                        exp_past.expand();
                    }
                }
            });

            return itemView;
        }

        private void callApi() {
            // With no stored school id, "1" is used. The id is appended straight after the
            // GET_HOLIDAY_URL constant, so that constant must already end where the query text can
            // begin.
            String schoolId = EasyPreference.with(getActivity(), "schoolzone").getString("school_id", "1");
            String url = URLConstants.GET_HOLIDAY_URL + "schoolid=" + schoolId;
            Log.e("URL", "API CALL " + url);
            // Only the upcoming list is cleared before the request. The current and past lists
            // keep their items until a successful response replaces them.
            adapterRecycle.clear();
            // The final local is what the callbacks dismiss. The field copy lets onDestroyView
            // reach the same dialog.
            final LoadingView loading = new LoadingView(getActivity());
            load = loading;
            // Blocks back-press dismissal so the user waits for one of the three callbacks below,
            // each of which dismisses it.
            load.setCancalabe(false);
            load.showLoading();
            Call<HolidayItem> call = RetrofitClient.getAPIInterface().sendHolidayList(url);
            RetrofitRequest<HolidayItem> request = new RetrofitRequest<>(call, new ResponseListener<HolidayItem>() {
                @Override
                public void onResponse(HolidayItem response, Headers headers) {
                    Log.e("respond", "---->");
                    loading.dismissLoading();

                    List<HolidayItem.Holidays> holidays = response.holidays;
                    // A null or empty list leaves every adapter unchanged, and no section is
                    // expanded automatically.
                    if (holidays != null && holidays.size() > 0) {
                        setListAdapter(holidays);
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    // Errors and failures only close the dialog and log. The lists keep whatever
                    // they held before, and nothing is shown to the user.
                    loading.dismissLoading();
                    Log.e("respond", "error ---->");
                }

                @Override
                public void onFailure(Throwable t) {
                    loading.dismissLoading();
                    Log.e("respond", "failure ---->");
                }
            });
            request.enqueue();


        }

        // Sorts holidays into future, current-month and past lists by comparing year and month with today
        private void setListAdapter(List<HolidayItem.Holidays> holidays) {
            // Each holiday goes into exactly one of these lists. Its order within a list follows
            // the order of the response.
            List<HolidayItem.Holidays> listFuture = new ArrayList<>();
            List<HolidayItem.Holidays> listCurrent = new ArrayList<>();
            List<HolidayItem.Holidays> listPast = new ArrayList<>();

            try {
                for (int i = 0; i < holidays.size(); i++) {
                    // Locale.ENGLISH keeps digit parsing independent of the app language. Event
                    // dates must be in the form day-month-year with a four-digit year, or parse
                    // throws.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                    Date bookingDate = simpleDateFormat.parse(holidays.get(i).getEventdate());
                    // Formatting today and parsing it back drops the time of day. Only year and
                    // month are compared below, so the day never matters.
                    String currentDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                    Date currentdate = simpleDateFormat.parse(currentDate);
                    Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
                    cal1.setTime(bookingDate);
                    Calendar cal2 = Calendar.getInstance(Locale.ENGLISH);
                    cal2.setTime(currentdate);

                    // Example: today is in month 5 of year Y. An event in any later year, or in
                    // month 7 of Y, goes to future. Month 5 of Y goes to current. Month 3 of Y, or
                    // any earlier year, goes to past. Calendar.MONTH is zero-based on both sides,
                    // so the comparison still holds.
                    if (cal2.get(Calendar.YEAR) < cal1.get(Calendar.YEAR)) {
                        Log.e("DATE ", "FUTURE date " + holidays.get(i).getEventdate());
                        listFuture.add(holidays.get(i));
                    } else if (cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR)) {
                        if (cal2.get(Calendar.MONTH) < cal1.get(Calendar.MONTH)) {
                            Log.e("DATE ", "FUTURE date " + holidays.get(i).getEventdate());
                            listFuture.add(holidays.get(i));
                        } else {
                            if (cal2.get(Calendar.MONTH) == cal1.get(Calendar.MONTH)) {
                                Log.e("DATE ", "CURRENT date " + holidays.get(i).getEventdate());
                                listCurrent.add(holidays.get(i));
                            } else {
                                Log.e("DATE ", "PAST date " + holidays.get(i).getEventdate());
                                listPast.add(holidays.get(i));
                            }
                        }
                    } else {
                        Log.e("DATE ", "PAST date " + holidays.get(i).getEventdate());
                        listPast.add(holidays.get(i));
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // updateValue replaces each adapter's data, and notifyDataSetChanged redraws the list.
            // Every section is refreshed, even one whose new list is empty.
            adapterRecycle.updateValue(listFuture);
            adapterRecycle.notifyDataSetChanged();

            adapterRecycleCurrent.updateValue(listCurrent);
            adapterRecycleCurrent.notifyDataSetChanged();

            adapterRecyclePast.updateValue(listPast);
            adapterRecyclePast.notifyDataSetChanged();

            // Opens the current-month section by default after every successful load. The other
            // sections are not collapsed here.
            exp_current.expand();
        }


    }
