/*
 * Shows the students who submitted one assignment and lets the user open a student's submission
 * for remarks. onCreate reads the assignment from the launching intent, sets texts for the chosen
 * language, wires up the list and its tap handling, then calls callApi. callApi fetches the
 * submissions through Retrofit and passes them to the adapter via setListAdapter. The list field
 * is shared, so the tap handlers look up rows in the same list the adapter shows, by position. A
 * result from another screen with request code 15 and the data-change result code runs callApi
 * again.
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
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterCheckAssignment;
import com.lanvaria.schoolzoneint.Bean.AssignmentItem;
import com.lanvaria.schoolzoneint.Bean.AssignmentSubmittedStudent;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class AssignmentSubmittedStudents extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerViewAdapterCheckAssignment adapter;
    private LoadingView load;
    private SharedPreferences pref = null;
    private ImageView imgBack;
    /**
     * Holds the submissions from the last response; it is set in onResponse and read by the tap
     * handlers, so a RecyclerView position indexes this list.
     */
    List<AssignmentSubmittedStudent.StudentList> list;
    private AssignmentItem item;
    /**
     * Toast text for an empty or unreadable response, picked in onCreate from the language
     * setting.
     */
    private String noDataFound="";
    private TextView toolbarTexts;
    List<EduForumTopicAnswersItemModel.answersList> listAnswer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_submitted_students);
        recyclerView=findViewById(R.id.recyclerViewStudentList);
        toolbarTexts = findViewById(R.id.toolbarTexts);
        // The language value in the schoolzone preferences picks the texts: "2" and "1" select two
        // localized sets, and any other value, including the default "0", uses English.
        if (EasyPreference.with(this,"schoolzone")
                .getString("language", "0").equalsIgnoreCase("2")) {
            toolbarTexts.setText("\u09a8\u09bf\u09f0\u09cd\u09a7\u09be\u09f0\u09bf\u09a4 \u0995\u09be\u09f0\u09cd\u09af\u09cd\u09af\u09f0 \u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be");
            noDataFound="\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u09a8\u09be\u0987";
        } else if (EasyPreference.with(this,"schoolzone")
                .getString("language", "0").equalsIgnoreCase("1")) {
            toolbarTexts.setText("\u09a8\u0e15\u0e23\u0e27\u0e08\u0e2a\u0e2d\u0e1a\u0e01\u0e32\u0e23\u0e21\u0e2d\u0e1a\u0e2b\u0e21\u0e32\u0e22");
            noDataFound="\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25";
        } else {
            toolbarTexts.setText("Check Assignment");
            noDataFound="No Data Found";
        }
        // Starts with an empty item so it is set when the activity has no extras; when extras
        // exist, it is replaced by the AssignmentExtra parcel, which callApi and the tap handlers
        // read the id from.
        item=new AssignmentItem();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            item = b.getParcelable("AssignmentExtra");
        }
        adapter=new RecyclerViewAdapterCheckAssignment(this);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Tap and long press do the same thing. If the assignment id is non-empty, they open
        // AssignmentRemarksActivity with the assignment id and description plus the tapped row's
        // student and submission ids. The try blocks catch a null list or a position of -1 from a
        // view that is not bound to the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                try{
                    if (item.getId().length()>0){
                        Intent intent = new Intent(AssignmentSubmittedStudents.this, AssignmentRemarksActivity.class);
                        intent.putExtra("assignmentId",item.getId());
                        intent.putExtra("assignmentDesc",item.getDescription());
                        intent.putExtra("studentId",list.get(position).getStudentId());
                        intent.putExtra("submissionId",list.get(position).getSubmissionId());
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                try{
                    if (item.getId().length()>0){
                        Intent intent = new Intent(AssignmentSubmittedStudents.this, AssignmentRemarksActivity.class);
                        intent.putExtra("assignmentId",item.getId());
                        intent.putExtra("assignmentDesc",item.getDescription());
                        intent.putExtra("studentId",list.get(position).getStudentId());
                        intent.putExtra("submissionId",list.get(position).getSubmissionId());
                        startActivity(intent);
                    }
                }catch (Exception e){
                }
            }
        }));
        imgBack=(ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Loads once on creation; onActivityResult calls this again to refresh the list.
        callApi();
    }
    private void callApi(){
        // The assignment id is appended directly to the query string, so the request depends on
        // item being set in onCreate.
        String url = "https://api.classportal.example/api/GetAssignmentSubmitTeacher?assignmentid="+item.getId();

        Log.e("URL", "API CALL "+ url);
        // The adapter is cleared before the request, so an error or failure leaves it without the
        // earlier rows.
        adapter.clear();
        load = new LoadingView(this);
        // The loader cannot be cancelled by the user; each of the three callbacks dismisses it.
        load.setCancalabe(false);
        load.showLoading();
        Call<AssignmentSubmittedStudent> responseCall = RetrofitClient.getAPIInterface().
                getAssignmentSubmittedStudents(url);
        new RetrofitRequest<>(responseCall, new ResponseListener<AssignmentSubmittedStudent>() {
            @Override
            public void onResponse(AssignmentSubmittedStudent response, Headers headers) {
                try {
                    load.dismissLoading();

                    // The list is stored in the field so taps can map positions back to students.
                    // A null list makes the size log throw, and the catch then shows the same
                    // no-data toast as an empty list.
                    list=response.StudentList;
                    Log.e("response","response ---->"+list.size());
                    if(list != null && list.size() >0 ){
                        setListAdapter(list);
                    }else{
                        Toast.makeText(AssignmentSubmittedStudents.this, noDataFound, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.e("OnCatch","Oncatch");
                    Toast.makeText(AssignmentSubmittedStudents.this, noDataFound, Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            public void onError(String message) {
                // Errors and failures only dismiss the loader and log; the user sees no message.
                load.dismissLoading();
                Log.e("respond","error ---->");
                Log.e("ERROR IS : ", message);
            }

            @Override
            public void onFailure(Throwable throwable) {
                load.dismissLoading();
                Log.e("respond","failure ---->");
            }
        }).enqueue();
    }


    /**
     * Hands the new rows to the adapter, then redraws the whole list.
     */
    private void setListAdapter(List<AssignmentSubmittedStudent.StudentList> list) {
        adapter.updateValue(list);
        adapter.notifyDataSetChanged();

    }
    /**
     * Turns raw touches on the RecyclerView into click and long-click callbacks that carry the
     * child view and its adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clicklistener;



        public RecyclerTouchListener(final Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report a completed tap,
                    // which is the signal onInterceptTouchEvent uses to fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press comes through this detector callback after a delay, not through
                    // the intercept return value, so the child under the press is looked up here.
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
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always returns false, so the RecyclerView keeps handling scrolling and its children
            // still get the touches.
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
        // Reload the list when the remarks screen reports a change
        if (requestCode == 15 && resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
            // Fetches the whole list from the server again instead of updating a single row.
            callApi();
        }
    }
}
