/*
 * Shows the signed-in parent's fee payment history in a vertical list. onCreate picks a toolbar
 * title from the stored language preference and makes the back arrow close the screen. It then
 * calls setRecyclerView, which prepares the list and starts the single network request in callApi.
 * The request runs asynchronously. Its callback either installs an adapter over the returned
 * entries or shows a not-found toast, and every outcome hides the progress spinner that callApi
 * made visible.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapter_PaymentHistory;
import com.lanvaria.schoolzoneint.Bean.PaymentHistoryItem;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityPaymentHistory extends AppCompatActivity {


    private ImageView imgBack;
    private TextView toolbarText;
    private RecyclerView recyclerView;
    ProgressBar circularProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        imgBack = findViewById(R.id.img_back);
        toolbarText = findViewById(R.id.toolbarText);
        circularProgressBar = findViewById(R.id.paymentHistory_circular_progress);

        // A "language" value of "2" or "1" selects one of the two localized titles. Any other
        // value, including the default "0" when nothing is stored, falls back to English.
        if (EasyPreference.with(ActivityPaymentHistory.this, "schoolzone").getString("language","0").equalsIgnoreCase("2")){

            toolbarText.setText("মাচুল আদায়র সবিশেষ");

        }else if (EasyPreference.with(ActivityPaymentHistory.this, "schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("ประวัติค่าธรรมเนียม");
        }else {
            toolbarText.setText("Fees History");
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRecyclerView();
    }

    /**
     * Builds the query from stored IDs, shows the spinner and enqueues the call. Results are
     * handled in the listener, so this method returns before any data arrives.
     */
    private void callApi() {

        circularProgressBar.setVisibility(View.VISIBLE);
        // When no school or user ID has been saved, both fall back to "1", so the request still
        // goes out, as "schoolid=1&parentid=1".
        String schoolId = EasyPreference.with(ActivityPaymentHistory.this, "schoolzone").getString("school_id", "1");
        String parentId = EasyPreference.with(ActivityPaymentHistory.this, "schoolzone").getString("user_id", "1");
        String paymentHistoryUrl = URLConstants.GET_PAYMENT_HISTORY_URL + "schoolid=" + schoolId + "&" + "parentid=" + parentId;
        Log.e("URL","API CALL " +paymentHistoryUrl);

        Call<PaymentHistoryItem> call = RetrofitClient.getAPIInterface().sendPaymentHistory(paymentHistoryUrl);

        new RetrofitRequest<>(call, new ResponseListener<PaymentHistoryItem>() {
            @Override
            public void onResponse(PaymentHistoryItem o, Headers headers) {

                Log.e("respond", "responseVal: " + o.response.responseval);
                circularProgressBar.setVisibility(View.GONE);
                // A responseval of 1 counts as success. In that case a null or empty list leaves
                // the screen blank with no toast, because only the non-1 branch reports that
                // nothing was found.
                if (o.response.responseval == 1) {

                    List<PaymentHistoryItem.Paymenthistory> paymenthistoryList = o.paymenthistory;

                    if (paymenthistoryList != null && paymenthistoryList.size() > 0) {

                        RecyclerViewAdapter_PaymentHistory recyclerViewAdapter_paymentHistory =
                                new RecyclerViewAdapter_PaymentHistory(ActivityPaymentHistory.this,
                                        paymenthistoryList);
                        recyclerView.setAdapter(recyclerViewAdapter_paymentHistory);
                    }
                } else {

                    Toast.makeText(ActivityPaymentHistory.this,
                            getResources().getString(R.string.no_fee_hist_found), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String error) {

                // Server errors and transport failures show the same not-found message as an
                // unsuccessful response, so the user sees one outcome for all three.
                Log.e("respond", "error ---->");
                Toast.makeText(ActivityPaymentHistory.this,
                        getResources().getString(R.string.no_fee_hist_found), Toast.LENGTH_LONG).show();
                circularProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable e) {

                Log.e("respond", "failure ---->");
                Toast.makeText(ActivityPaymentHistory.this,
                        getResources().getString(R.string.no_fee_hist_found), Toast.LENGTH_LONG).show();
                circularProgressBar.setVisibility(View.GONE);

            }
        }).enqueue();
    }

    /**
     * Must run before callApi. The callback sets the adapter on recyclerView, so the field and its
     * layout manager have to exist before the response can arrive.
     */
    private void setRecyclerView() {

        recyclerView = findViewById(R.id.paymentHistoryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        callApi();
    }
}
