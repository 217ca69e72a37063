/*
 * Shows the list of announcements for the current school and teacher. onCreate looks up the views,
 * wires the add button and starts the network load, then builds the adapter and sets the toolbar
 * title for the stored language. callApi reads the school id from the "schoolzone" preferences and
 * the teacher id from a separate private preference file, builds the query URL and enqueues a
 * request. That request's listener either fills the adapter or swaps the list for the empty-state
 * image. Coming back from the add screen with the data-changed result code runs callApi again, so
 * the list reloads after an announcement is added.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AnnouncementAdapter;
import com.lanvaria.schoolzoneint.Bean.AnnouncementItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class AnnouncementActivity extends AppCompatActivity
{
    private RecyclerView recyclerView;
    private AnnouncementAdapter adapter;
    private ImageView imgBack,imgNoRecord;
    private Button btnAdd;
    private LoadingView load;
    private SharedPreferences pref=null;
    private TextView toolbarText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // initView has to run before initListner and callApi, because both of them use btnAdd,
        // imgNoRecord and recyclerView, which only initView looks up.
        initView();
        initListner();
        callApi();

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        // The adapter is kept in a field so the response listener can push each new list into this
        // same instance without attaching it again.
        adapter=new AnnouncementAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Language code "2" and code "1" each pick a localized title; any other stored value,
        // including the default "0", falls back to English.
        if(EasyPreference.with(AnnouncementActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            toolbarText.setText("ঘোষণা");
        }
        else if(EasyPreference.with(AnnouncementActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            toolbarText.setText("การประกาศ");
        }
        else {
            toolbarText.setText("Announcement");
        }


    }

    private void initListner()
    {
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent=new Intent(AnnouncementActivity.this, AddAnnouncementTeacherActivity.class);
                // This request code is what lets onActivityResult recognise the add screen's
                // result and reload the list.
                startActivityForResult(intent, Constant.SHAREPREFRENCE.INTENT_ANNOUNCEMENT_ADD);
            }
        });
    }

    private void initView()
    {
        btnAdd = (Button) findViewById(R.id.btn_add);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        imgNoRecord = (ImageView) findViewById(R.id.img_no_record);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
    }

    private void callApi()
    {
        // The school id falls back to "1" when none is stored; the teacher id falls back to an
        // empty string, which is still appended as an empty teacherid parameter.
        String school_id=EasyPreference.with(this, "schoolzone").getString("school_id", "1");

        pref=getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        String TeacherID=pref.getString("TeacherID", "");
        load=new LoadingView(this);
        load.setCancalabe(false);
        // The loading view cannot be cancelled, so each of the three listener paths below has to
        // dismiss it.
        load.showLoading();

        // Resetting to the list view before every request keeps an earlier empty-state image from
        // staying on screen during a reload.
        imgNoRecord.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        String URL=URLConstants.GET_ANNOUNCEMENT_TEACHER_URL+"schoolid="+school_id+"&teacherid="+TeacherID;
        Log.e("URL","API CALL "+URL);

        Call<AnnouncementItem> announcementCall = RetrofitClient.getAPIInterface().sendAnnouncementList(URL);
        RetrofitRequest<AnnouncementItem> rRequest = new RetrofitRequest<>(announcementCall, new ResponseListener<AnnouncementItem>() {
            @Override
            public void onResponse(AnnouncementItem response, Headers headers) {
                Log.e("respond", "Announcements:" + response.announcements);
                List<AnnouncementItem.Announcements> announcementList = response.announcements;
                // A null list and an empty list both count as no records, and in both cases the
                // empty-state image replaces the list.
                if (announcementList != null && announcementList.size() > 0)
                {
                    adapter.updateValue(announcementList);
                    adapter.notifyDataSetChanged();

                    imgNoRecord.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    imgNoRecord.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                load.dismissLoading();

            }

            @Override
            public void onError(String errorMessage) {
                // On error or failure only the loading view is removed; the views keep the state
                // set before the request, with the list shown and the empty image hidden.
                load.dismissLoading();
                Log.e("respond", "error ---->");

            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");

            }
        });
        rRequest.enqueue();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled add screen or any other result code leaves the
        // current list as it is.
        if(requestCode==Constant.SHAREPREFRENCE.INTENT_ANNOUNCEMENT_ADD && resultCode==Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE)
        {
            callApi();
        }
    }

}
