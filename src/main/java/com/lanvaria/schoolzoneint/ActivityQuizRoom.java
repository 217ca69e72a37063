/*
 * Lists the quiz rooms fetched from the server and opens the quiz list for the room the user
 * touches. onCreate sets the toolbar title from the stored language, attaches an AdapterQuizRoom
 * and a touch listener to the RecyclerView, and then calls callApi. The callback keeps the
 * returned rooms in the list field and passes them to the adapter. A touched position is used as
 * an index into that field, and the room id found there is sent as the "quizRoomId" extra that
 * ActivityQuizList requires.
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
import com.lanvaria.schoolzoneint.Adapter.AdapterQuizRoom;
import com.lanvaria.schoolzoneint.Bean.QuizRoomModel;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityQuizRoom extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AdapterQuizRoom adapter;
    private ImageView imgBack;
    private TextView toolbarText;
    /**
     * Filled only by the network callback, and the positions from the touch listener are indexes
     * into it.
     */
    List<QuizRoomModel.QuizRoom> list;

    /**
     * A new dialog is created on each callApi call.
     */
    private LoadingView load;
    private SharedPreferences pref=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_room);

        // The file name must match the one the quiz list screen reads "StudentID" from.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewQuiz);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        // Codes "2" and "1" pick titles in other scripts. Any other value, including the default
        // "0", shows English.
        if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("কুইজ ৰুম");
        }else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("ห้องทดสอบ");
        }
        else toolbarText.setText("Quiz Room");

        // Starts empty, and rows arrive once the response to callApi is handled.
        adapter = new AdapterQuizRoom(this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // A tap and a long press both open the quizzes of the touched room, passing its room id.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent launchActivity = new Intent(ActivityQuizRoom.this,ActivityQuizList.class);
                Bundle bundle = new Bundle();
                // ActivityQuizList reads this key in its callApi, so the name must stay the same
                // on both sides.
                bundle.putString("quizRoomId", list.get(position).getRoomId());
                launchActivity.putExtras(bundle);
                ActivityQuizRoom.this.startActivity(launchActivity);
            }

            @Override
            public void onLongClick(View view, int position) {
                Intent launchActivity = new Intent(ActivityQuizRoom.this,ActivityQuizList.class);
                Bundle bundle = new Bundle();
                bundle.putString("quizRoomId", list.get(position).getRoomId());
                launchActivity.putExtras(bundle);
                ActivityQuizRoom.this.startActivity(launchActivity);
            }
        }));

        imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Called after the adapter and listeners are in place, so the response has somewhere to
        // go.
        callApi();
    }

    private void callApi(){
        final String schoolId = EasyPreference.with(this,"schoolzone").getString("school_id","1");
        String studentId = pref.getString("StudentID","");

        String url = "https://api.quizportal.example/api/GetQuizRoom";
        Log.e("URL","API CALL "+url);

        // Old rows are cleared before loading. The dialog cannot be cancelled, so it stays until
        // one of the three callbacks dismisses it.
        adapter.clear();
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();

        Call<QuizRoomModel> call = RetrofitClient.getAPIInterface().getQuizRoom(url);

        new RetrofitRequest<QuizRoomModel>(call, new ResponseListener<QuizRoomModel>() {
            @Override
            public void onResponse(QuizRoomModel response, Headers headers) {
                load.dismissLoading();
                // The field is always replaced, but the adapter gets only a non-null, non-empty
                // list. Otherwise the screen stays empty after the clear in callApi.
                list = response.quizRoom;

                if(list!=null && list.size()>0) {
                    Log.e("response", "response ---->" + list.size());
                    setListAdapter(list);
                }
            }

            @Override
            public void onError(String errorString) {
                // An error only dismisses the dialog and logs, so the list stays empty and no
                // retry is made.
                load.dismissLoading();
                Log.e("respond","error ---->" );
            }

            @Override
            public void onFailure(Throwable error) {
                load.dismissLoading();
                Log.e("respond","failure ---->" );
            }
        }).enqueue();
    }

    /**
     * Replaces the adapter's data and redraws every row.
     */
    private void setListAdapter(List<QuizRoomModel.QuizRoom> myBeanList) {
        adapter.updateValue(myBeanList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Handles gestures the same way as the quiz list screen. Intercepted touches go through a
     * GestureDetector that reports taps and long presses with the adapter position of the row
     * under the finger.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            // Because onSingleTapUp returns true, the detector's onTouchEvent returns true on a
            // tap's finger-up, which triggers onClick below. Long presses are reported from
            // onLongPress.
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
            // onClick fires only when a row is under the touch point and the detector reports a
            // finished single tap. A long press does not complete as a tap, so only onLongClick
            // runs for it.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false leaves scrolling and child clicks to the RecyclerView.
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
