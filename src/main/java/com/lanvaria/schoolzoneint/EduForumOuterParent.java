/*
 * Runs the same flow for a second layout. onCreate sets the localized text, the add button, the
 * adapter and the touch listener, then callApi fetches the stored school's topics into the shared
 * list field and the adapter. Taps use that list by adapter position to fill the details intent.
 * When the add screen returns the data-change code, the list is fetched again.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Lists forum topics. A tap opens EduForumDetailsParent with the topic's fields as extras, and the
 * add button opens AddTopicActivityTeacher, as EduForumOuter's does.
 */
public class EduForumOuterParent  extends AppCompatActivity {
    /**
     * Topics from the last successful response; null until one arrives. The tap handlers assume
     * row N of the adapter is element N here.
     */
    List<EduForumItemModel.topicsList> list;
    List<EduForumTopicAnswersItemModel.answersList> listAnswer;
    private RecyclerViewAdapterEduForum eduForumAdapter;
    private RecyclerView recyclerView;
    private LoadingView load;
    private ImageView imgBack;
    private SharedPreferences pref = null;
    /**
     * Chosen in onCreate to match the language setting and shown as a toast only when the response
     * cannot be read.
     */
    private String noDataFound = "";
    private TextView  toolbarTexts;
    private ImageView newTopic,add_edu_form_topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_forum_outer_parent);

        recyclerView = findViewById(R.id.recyclerViewEduForum);
        add_edu_form_topic = findViewById(R.id.add_edu_form_topic);
        toolbarTexts = findViewById(R.id.toolbarTexts);
        // Code "2" and code "1" select the two translated texts; any other stored value, including
        // the default "0", falls through to English. Each branch sets the toolbar title and
        // noDataFound together.
        if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")){
            toolbarTexts.setText("শিক্ষামূলক আলোচনা");
            noDataFound = "কোনো তথ্য নাই";
        }else if(EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            toolbarTexts.setText("ข่าวด่วน");
            noDataFound = "ไม่พบข้อมูล";
        }else{
            toolbarTexts.setText("Edu Forum");
            noDataFound = "No Data Found";
        }
        add_edu_form_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddTopicActivityTeacher.class);
                // Request code 15 must match the check in onActivityResult, or the list never
                // refreshes after a topic is added.
                startActivityForResult(intent, 15);
            }
        });

        eduForumAdapter = new RecyclerViewAdapterEduForum(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(eduForumAdapter);

        // Clicks come from a gesture detector on the whole RecyclerView, not from the row views.
        // The position passed in is the touched child's adapter position.
        recyclerView.addOnItemTouchListener(new EduForumOuterParent.RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // If list is still null, or the touched row has no adapter position (-1), the get
                // calls throw. The catch only prints the trace, so no screen opens.
                try {
                    Intent intent = new Intent(EduForumOuterParent.this, EduForumDetailsParent.class);
                    intent.putExtra("title", list.get(position).getNewsTitle());
                    intent.putExtra("description", list.get(position).getDescription());
                    intent.putExtra("parent_name", list.get(position).getParent_name());
                    intent.putExtra("url", list.get(position).getUrl());
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("profile_image", list.get(position).getProfile_image());
                    intent.putExtra("publishdate", list.get(position).getPublishdate());
                    intent.putExtra("image", list.get(position).getNewsImage());
                    intent.putExtra("school_name", list.get(position).getSchool_name());
                    intent.putExtra("islocked", list.get(position).getIslocked());
                    intent.putExtra("teacher_name", list.get(position).getTeacher_name());

                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                try {
                    Intent intent = new Intent(EduForumOuterParent.this, EduForumDetailsParent.class);
                    intent.putExtra("title", list.get(position).getNewsTitle());
                    intent.putExtra("description", list.get(position).getDescription());
                    intent.putExtra("author", list.get(position).getParent_name());
                    intent.putExtra("url", list.get(position).getUrl());
                    intent.putExtra("publishdate", list.get(position).getPublishdate());
                    intent.putExtra("image", list.get(position).getNewsImage());
                    intent.putExtra("school_name", list.get(position).getSchool_name());
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("parent_name", list.get(position).getParent_name());
                    intent.putExtra("islocked", list.get(position).getIslocked());
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        }));

        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The first fetch runs after the adapter is created, because callApi begins by clearing
        // it.
        callApi();
    }


    /**
     * The request URL carries the stored school id, which defaults to "1" when nothing is saved.
     */
    private void callApi(){
        // The stored user id is read but not sent; the school id filters the topics
        EasyPreference.with(this, "schoolzone").getString("user_id", "1");
        String schoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        String url = "https://api.eduportal.example/api/GetEduForumTopics?school_id=" + schoolId;
        Log.e("URL","API CALL "+url);
        // Clearing first means a failed or empty reply shows an empty list instead of the previous
        // rows.
        eduForumAdapter.clear();
        load = new LoadingView(this);
        // The loader cannot be cancelled by the user, so onResponse, onError and onFailure each
        // dismiss it.
        load.setCancalabe(false);
        load.showLoading();
        Call<EduForumItemModel> call = RetrofitClient.getAPIInterface().sendEduNews(url);
        new RetrofitRequest<EduForumItemModel>(call, new ResponseListener<EduForumItemModel>() {
            @Override
            public void onResponse(final EduForumItemModel response, Headers headers) {
                try {
                    load.dismissLoading();
                    // A reply with no topic list makes list.size() in the log throw, so the catch
                    // shows noDataFound. An empty list skips setListAdapter and shows no toast,
                    // leaving the list blank.
                    list = response.eduforum;
                    Log.e("response", "response ---->" + list.size());
                    if (list != null && list.size() > 0) {
                        setListAdapter(list);
                    }

                } catch (Exception e) {
                    Log.e("OnCatch", "Oncatch");
                    Toast.makeText(EduForumOuterParent.this, noDataFound, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // Error replies and transport failures only close the loader and log. The list
                // stays empty and no message is shown.
                load.dismissLoading();
                Log.e("respond", "error ---->");
                Log.e("ERROR IS : ", error);
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }


    /**
     * Passes the fetched topics to the adapter, then notifyDataSetChanged makes the RecyclerView
     * rebind all visible rows.
     */
    private void setListAdapter(List<EduForumItemModel.topicsList> list) {
        eduForumAdapter.updateValue(list);
        eduForumAdapter.notifyDataSetChanged();
    }

    /**
     * Converts raw touches on the RecyclerView into click and long-press callbacks for the row
     * under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // onSingleTapUp returns true, so the detector reports true on the finger-up of a tap;
            // that is when onInterceptTouchEvent fires onClick. A finger held in place instead
            // triggers onLongPress through the detector's timeout.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // This uses the RecyclerView given to the constructor, while
                    // onInterceptTouchEvent uses its rv argument. Both refer to the same view
                    // because the listener is added to the view it was built with.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The detector is fed an event only when a row lies under it, since the && checks stop
            // at a null child.
            View child = rv.findChildViewUnder(e.getX(), e.getY());

            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never takes over the gesture, so scrolling and touches on the row
            // views work as usual. onTouchEvent below is never reached for this listener.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the add screen, started with code 15, that carries the data-change
        // result refetches. Cancelled or other results keep the shown list.
        if (requestCode == 15) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                callApi();
            }
        }
    }
}
