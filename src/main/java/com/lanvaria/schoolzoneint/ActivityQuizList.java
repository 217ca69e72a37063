/*
 * Shows the quizzes that are active in one quiz room for the stored student, and opens the quiz
 * the user touches. onCreate sets the toolbar title from the stored language code, attaches an
 * AdapterQuizList and a touch listener to the RecyclerView, and then calls callApi. callApi needs
 * the "quizRoomId" extra sent by the room screen. The network callback keeps the returned quizzes
 * in the list field and hands that list to the adapter, so a touched row position is used as an
 * index into list when the "quizId" extra for ActivityQuiz is built.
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

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdapterQuizList;
import com.lanvaria.schoolzoneint.Bean.QuizListModel;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityQuizList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterQuizList adapter;
    private ImageView imgBack;
    private TextView toolbarText;
    /**
     * Set only by the network callback, and it is the list handed to the adapter, so adapter
     * positions line up with its indexes.
     */
    List<QuizListModel.Quiz> list;

    /**
     * A new dialog is created on each callApi call, and each of the three callbacks dismisses it.
     */
    private LoadingView load;
    private SharedPreferences pref=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_list);

        // The file name must match the one that stores "StudentID", or the id reads back empty.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewQuiz);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        // Language codes "2" and "1" pick titles in other scripts. Any other value, including the
        // default "0" when nothing is stored, gives the English title.
        if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("কুইজ আৰম্ভ কৰক");
        }
        else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("เริ่มตอบคำถาม");
        }
        else toolbarText.setText("Start Quiz");

        // The adapter is attached empty, and rows appear only after the response to callApi fills
        // it.
        adapter = new AdapterQuizList(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // A tap and a long press do the same thing: both open the quiz at the touched position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Intent launchActivity = new Intent(ActivityQuizList.this,ActivityQuiz.class);
                Bundle bundle = new Bundle();
                // The position comes from the RecyclerView and is used as an index into list,
                // which matches the adapter order because setListAdapter passed that same list to
                // it.
                bundle.putString("quizId", list.get(position).getId());
                launchActivity.putExtras(bundle);
                ActivityQuizList.this.startActivity(launchActivity);
            }

            @Override
            public void onLongClick(View view, int position) {

                Intent launchActivity = new Intent(ActivityQuizList.this,ActivityQuiz.class);
                Bundle bundle = new Bundle();
                bundle.putString("quizId", list.get(position).getId());
                launchActivity.putExtras(bundle);
                ActivityQuizList.this.startActivity(launchActivity);
            }
        }));

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs last, so the adapter and listeners exist before the response can arrive.
        callApi();
    }

    private void callApi(){
        // Expects the "quizRoomId" extra put by the quiz room screen. That id, the school id
        // (default "1") and the student id (default empty) are appended to the query string as
        // they are.
        Bundle bundle = this.getIntent().getExtras();
        String quizRoomId = bundle.getString("quizRoomId");
        String schoolId = EasyPreference.with(this,"schoolzone").getString("school_id","1");
        String studentId = pref.getString("StudentID","");

        String url = "https://api.quizportal.example/api/GetActiveQuizV2?schoolid="+schoolId+"&studentid="+studentId+"&roomid="+quizRoomId;
        Log.e("URL","API CALL "+url);

        // Clears rows from an earlier load before the request. The dialog is made non-cancelable,
        // so it stays until one of the three callbacks dismisses it.
        adapter.clear();
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        Call<QuizListModel> call = RetrofitClient.getAPIInterface().getQuizList(url);

        new RetrofitRequest<QuizListModel>(call, new ResponseListener<QuizListModel>() {
            @Override
            public void onResponse(QuizListModel response, Headers headers) {

                load.dismissLoading();

                // The field is replaced even when the response holds no quizzes. The adapter is
                // updated only for a non-null, non-empty list, so an empty result leaves the
                // screen cleared.
                list = response.quiz;

                if (list != null && list.size() > 0) {
                    Log.e("response","response ---->" + list.size());
                    setListAdapter(list);
                }
            }

            @Override
            public void onError(String errorString) {
                load.dismissLoading();
                Log.e("respond","error ---->" + errorString);
            }

            @Override
            public void onFailure(Throwable error) {
                load.dismissLoading();
                Log.e("respond","failure ---->" );
            }
        }).enqueue();
    }

    /**
     * Gives the adapter the new rows and asks for a full redraw, since no per-item change is
     * tracked.
     */
    private void setListAdapter(List<QuizListModel.Quiz> myBeanList) {
        adapter.updateValue(myBeanList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Turns raw touches on the RecyclerView into tap and long-press calls on a ClickListener,
     * passing the adapter position of the row under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            // onSingleTapUp returns true so that the detector reports a completed tap. Long
            // presses are delivered from the detector's own onLongPress callback instead.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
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
            // The detector is fed every intercepted event. It returns true on the finger-up of a
            // single tap (a down then an up without moving or holding), and that is when onClick
            // fires for the row under the finger.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so scrolling and the row's own views keep
            // getting events.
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
