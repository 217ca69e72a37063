/*
 * Picks the toolbar title from the stored language code, sets up an empty list with its adapter,
 * then asks the server for the school's notifications. The school id comes from the "schoolzone"
 * preference file. A loading view stays up until one of the three callbacks runs. A non-empty list
 * is given to the adapter and redrawn. An empty list or a server error shows the same "no records"
 * toast, and a network failure is only logged.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterNotifications;
import com.lanvaria.schoolzoneint.Bean.NotificationItem;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * The notification list opened from the bell on the parent home: the school's notifications,
 * each with its type and title.
 */
public class ActivityNotifications extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerViewAdapterNotifications notificationsAdapter;
    private LoadingView load;
    private TextView toolbarText;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        // The file is read twice, once per branch. A missing value defaults to "0", and "0" or any
        // unknown code falls through to the English title.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("জাননী");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("การแจ้งเตือน");
        } else {
            toolbarText.setText("Notifications");
        }
        notificationsAdapter = new RecyclerViewAdapterNotifications(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(notificationsAdapter);
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        callApi();
    }

    private void callApi() {
        // The school id defaults to "1" when none is stored, and it is appended to the query
        // without encoding.
        String api = "https://api.portal.example/api/GetNotifications?schoolid="
                + EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        Log.e("URL", "API CALL " + api);

        // Each call makes its own LoadingView, and every callback below dismisses it, so the
        // loader never outlives the request.
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        Call<NotificationItem> call = RetrofitClient.getAPIInterface().sendNotifications(api);
        RetrofitRequest<NotificationItem> request = new RetrofitRequest<>(call, new ResponseListener<NotificationItem>() {
            @Override
            public void onResponse(NotificationItem response, Headers headers) {
                load.dismissLoading();
                // The notifications are read from getBreakingNews. A null list is treated the same
                // as an empty one, so both end in the toast.
                List<NotificationItem.Notification> list = response.getBreakingNews();
                if (list != null && list.size() > 0) {
                    notificationsAdapter.updateValue(list);
                    // notifyDataSetChanged runs after updateValue so that the RecyclerView rebinds
                    // its rows from the new data.
                    notificationsAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ActivityNotifications.this, getResources().getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                load.dismissLoading();
                // The error path shows the same message as an empty result, so the user cannot
                // tell the two apart.
                Toast.makeText(ActivityNotifications.this, getResources().getString(R.string.no_recrds_fnd), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                // A failure only closes the loader and logs, which leaves the list empty with no
                // message shown.
                Log.e("respond", "failure ---->");
            }
        });
        request.enqueue();
    }
}
