/*
 * Shows the students who submitted one homework item, fetched from a remote service, and opens a
 * remarks screen for the student whose row is tapped or long-pressed. onCreate picks the toolbar
 * title and the empty-result message from the stored language setting, and reads the HomeWorkItem
 * from the intent extras. It then wires the adapter and the touch listener and calls callApi.
 * callApi clears the adapter, shows a blocking loading view and enqueues a Retrofit request; a
 * successful response replaces the shared list field, which the touch handlers later index by
 * adapter position. onActivityResult repeats the load when request code 15 comes back with a
 * data-change result.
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
import com.lanvaria.schoolzoneint.Adapter.HomeworkCheckAdapter;
import com.lanvaria.schoolzoneint.Bean.HomeWorkItem;
import com.lanvaria.schoolzoneint.Bean.HomeworkSubmittedStudent;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class HomeworkSubmittedStudents extends AppCompatActivity {
    private RecyclerView recyclerView;
    private LoadingView load;
    private ImageView imgBack;
    private TextView toolbarTexts;
    private HomeworkCheckAdapter adapter;
    private HomeWorkItem item;
    /**
     * Rows from the latest response; the touch handlers index it by adapter position, so it has to
     * match what the adapter shows, and it stays null until the first response arrives.
     */
    List<HomeworkSubmittedStudent.StudentList> list;
    List<EduForumTopicAnswersItemModel.answersList> listAnswer;
    private SharedPreferences pref = null;
    /**
     * Set in onCreate according to the language and shown as a toast when a response has no
     * students or cannot be handled.
     */
    private String noDataFound = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_submitted_students);
        recyclerView = findViewById(R.id.recyclerViewStudentList);
        toolbarTexts = findViewById(R.id.toolbarTexts);
        // Reads from the "schoolzone" preference store with a default of "0"; "2" and "1" pick the
        // two translations, and any other value gives the English text.
        String lang = EasyPreference.with(this, "schoolzone").getString("language", "0");
        if (lang.equalsIgnoreCase("2")) {
            toolbarTexts.setText("\u0998\u09f0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af\u09f0 \u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be");
            noDataFound = "কোনো তথ্য নাই";
        } else if (lang.equalsIgnoreCase("1")) {
            toolbarTexts.setText("ตรวจสอบการบ้าน");
            noDataFound = "ไม่พบข้อมูล";
        } else {
            toolbarTexts.setText("Check Homework");
            noDataFound = "No Data Found";
        }
        // Gives item a non-null default for when the activity is started without any extras.
        item = new HomeWorkItem();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            item = bundle.getParcelable("HomeWorkExtra");
        }
        adapter = new HomeworkCheckAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Both a tap and a long press open HomeworkRemarksActivity with the same four extras; the
        // try blocks absorb failures such as a null list before the first load or a -1 position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(HomeworkSubmittedStudents.this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // Navigation only happens for a non-empty homework id; the item's remarks
                    // travel as the description, and the student and submission ids come from the
                    // row at this position.
                    if (item.getId().length()>0) {
                        Intent intent = new Intent(HomeworkSubmittedStudents.this,HomeworkRemarksActivity.class);
                        intent.putExtra("homeworkId",item.getId());
                        intent.putExtra("homeworkDesc",item.getRemarks());
                        intent.putExtra("studentId",list.get(position).getStudentId());
                        intent.putExtra("submissionId",list.get(position).getSubmissionId());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Same navigation as onClick, but any exception here is dropped without logging.
                try {
                    if (item.getId().length()>0) {
                        Intent intent = new Intent(HomeworkSubmittedStudents.this,HomeworkRemarksActivity.class);
                        intent.putExtra("homeworkId",item.getId());
                        intent.putExtra("homeworkDesc",item.getRemarks());
                        intent.putExtra("studentId",list.get(position).getStudentId());
                        intent.putExtra("submissionId",list.get(position).getSubmissionId());
                        startActivity(intent);
                    }
                } catch (Exception ignored) {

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
        callApi();

    }

    /**
     * Appends the homework id to the request URL as a query value; with an empty id the request
     * still goes out.
     */
    private void callApi() {
        String url ="https://api.homework-portal.example/api/GetHomeworkSubmitTeacher?homeworkid="+item.getId();
        Log.e("URL", "API CALL "+url);
        // Clearing first means old rows disappear while the request is pending and stay gone if it
        // fails.
        adapter.clear();
        load = new LoadingView(HomeworkSubmittedStudents.this);
        // The loading view cannot be dismissed by the user, so each of the three callbacks
        // dismisses it itself.
        load.setCancalabe(false);
        load.showLoading();
        Call<HomeworkSubmittedStudent> getHomeworkSubmittedStudents = RetrofitClient.getAPIInterface().getHomeworkSubmittedStudents(url);
        new RetrofitRequest<HomeworkSubmittedStudent>(getHomeworkSubmittedStudents, new ResponseListener<HomeworkSubmittedStudent>() {
            @Override
            public void onResponse(HomeworkSubmittedStudent submittedStudents, Headers header) {
                try {
                    load.dismissLoading();
                    // Replaces the list the touch handlers read; an exception anywhere in this
                    // block falls through to the same toast as an empty result.
                    list = submittedStudents.StudentList;
                    Log.e("response", "response ---->" + list.size());
                    if (list != null && list.size() > 0) {
                        setListAdapter(list);
                    } else {
                        Toast.makeText(HomeworkSubmittedStudents.this, noDataFound, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("OnCatch", "Oncatch" );
                    Toast.makeText(HomeworkSubmittedStudents.this, noDataFound, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String message) {
                // Errors and failures only dismiss the loader and log, with no message to the
                // user; the adapter stays cleared.
                load.dismissLoading();
                Log.e("respond", "error ---->");
                Log.e("ERROR IS : ", message);
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();

    }

    private void setListAdapter(List<HomeworkSubmittedStudent.StudentList> list) {
        // The adapter receives the list and then notifyDataSetChanged redraws every row.
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when request 15 returns the data-change code; other results leave the list
        // as it is.
        if (requestCode == 15) {
            if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
                callApi();
            }
        }
    }

    /**
     * Turns raw touches on the RecyclerView into row taps and long presses, using a
     * GestureDetector, and reports the row's adapter position to the ClickListener.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Finds the row under the press point; getChildAdapterPosition gives
                    // RecyclerView.NO_POSITION (-1) for a row being removed, which the click
                    // handler's try block absorbs.
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView Recycleview, MotionEvent e) {

            View child = Recycleview.findChildViewUnder(e.getX(), e.getY());
            // The detector only sees events that land on a row, because of short-circuit
            // evaluation; returning false never consumes the event, so scrolling still works.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, Recycleview.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView Recycleview, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
