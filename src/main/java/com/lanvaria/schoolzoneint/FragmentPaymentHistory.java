/*
 * Lists the fees a parent has paid. onCreate takes the host MainScreen; onCreateView inflates the
 * layout, sets the title, disables the host slider and shows a spinner, then setRecyclerView
 * prepares a vertical list and calls callApi. callApi builds the request URL from the stored
 * school_id and user_id and sends it in the background. The callbacks hide the spinner and then
 * either attach an adapter with the returned payments or show a no-records toast, and onDestroy
 * turns the slider back on.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter_PaymentHistory;
import com.lanvaria.schoolzoneint.Bean.ModelPaymentHistory;
import com.lanvaria.schoolzoneint.Bean.PaymentHistoryItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Fee payment history UI listing the parent's payments.
 */
public class FragmentPaymentHistory extends Fragment {
    /**
     * Set in onCreate from getActivity, so the host activity must be a MainScreen or the cast
     * fails.
     */
    MainScreen activity;
    private View view;
    ProgressBar circularProgressBar;
    /**
     * This fragment's own list, set by setRecyclerView and filled by the callbacks.
     */
    private RecyclerView recyclerView;

    private ModelPaymentHistory modelPaymentHistory;

    private ArrayList<ModelPaymentHistory> paymentHistoryList;

    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onDestroy() {
        activity.sliderEnable(true);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MainScreen) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment_history, container, false);
        activity.setTitle(getResources().getString(R.string.fees_history),
                false, true);
        // The slider stays disabled while this list is shown, and onDestroy turns it back on.
        activity.sliderEnable(false);

        circularProgressBar = (ProgressBar) view.findViewById(R.id.paymentHistory_circular_progress);
        // Stays visible until one of the three callbacks hides it.
        circularProgressBar.setVisibility(View.VISIBLE);
        setRecyclerView();
        return view;
    }

    private void callApi(){
        String langStr="schoolzone";
        // Generate URL here
        String school_id = EasyPreference.with(getActivity(), langStr).getString("school_id", "1");
        // Like school_id, user_id defaults to "1"; for example school 5 and user 9 add
        // schoolid=5&parentid=9 to GET_PAYMENT_HISTORY_URL.
        String userid= EasyPreference.with(getActivity(), langStr).getString("user_id", "1");

        String URL = URLConstants.GET_PAYMENT_HISTORY_URL
                + "schoolid=" + school_id
                + "&parentid=" + userid;

        Log.e("URL", "API CALL " + URL);
        Call<PaymentHistoryItem> call = RetrofitClient.getAPIInterface().sendPaymentHistory(URL);
        RetrofitRequest retrofitRequest = new RetrofitRequest<PaymentHistoryItem>(call, new ResponseListener<PaymentHistoryItem>() {
            @Override
            public void onResponse(PaymentHistoryItem object, Headers headers) {
                Log.e("respond", "---->");
                // The reply can arrive after the fragment has been detached. getActivity is then
                // null and getResources would throw IllegalStateException, so the callback stops
                // here.
                if (getActivity() == null) {
                    return;
                }
                circularProgressBar.setVisibility(View.GONE);
                // responseval 1 means success. A null or empty payment list then sets no adapter
                // and shows no toast, so the list stays blank, while any other value shows the
                // no-records toast.
                if (object.response.responseval == 1){
                    List<PaymentHistoryItem.Paymenthistory> list = object.paymenthistory;
                    if (list != null && list.size() > 0) {
                        RecyclerViewAdapter_PaymentHistory adapter = new RecyclerViewAdapter_PaymentHistory(getActivity(), list);
                        recyclerView.setAdapter(adapter);
                    }
                }else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_recrds_fnd), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String object) {
                Log.e("respond", "error ---->");
                if (getActivity() == null) {
                    return;
                }
                 // Error and failure are handled the same way: a no-records toast and the spinner
                 // hidden.
                 Toast.makeText(getActivity(), getResources().getString(R.string.no_recrds_fnd), Toast.LENGTH_LONG).show();
                circularProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.e("respond", "failure ---->");
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.no_recrds_fnd), Toast.LENGTH_LONG).show();
                circularProgressBar.setVisibility(View.GONE);
            }
        });

        retrofitRequest.enqueue();
    }

    private void setRecyclerView() {

        // view must already be inflated, so this only runs after inflate in onCreateView. The
        // request starts only once the list and its layout manager exist, so onResponse can set
        // the adapter straight away.
        recyclerView = (RecyclerView) view.findViewById(R.id.paymentHistoryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        callApi();
    }
}
