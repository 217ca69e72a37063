/*
 * Lists Edu Bank entries and opens the chosen one in GKDetails. onCreate sets the toolbar text
 * from the saved language, wires the RecyclerView to RecyclerViewAdapterGKNews and a touch
 * listener, then calls callApi. callApi clears the adapter, shows a loading view and fetches the
 * list through Retrofit. On success the parsed entries go into list, which the touch listener
 * indexes by adapter position, and into the adapter. A tap forwards the entry's fields plus the
 * caller's accessBy value as extras. A result with request code 15 and the data-change code
 * reloads the list.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.Intent;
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
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class GKOuter extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView toolbarText;
    private RecyclerViewAdapterGKNews gkNewsAdapter;
    private LoadingView load;
    private ImageView imgBack;
    /**
     * Assigned from each successful reply, even an empty one. The adapter is only refilled for a
     * non-empty reply, and click positions index into this list.
     */
    List<GKNewsItemModel.GKNews> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkouter);

        recyclerView = (RecyclerView)findViewById(R.id.recyclerViewGKNews);
        toolbarText = (TextView)findViewById(R.id.toolbarText);

        // Language "2" and "1" pick localized titles. Any other value, including the default "0",
        // shows English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শিক্ষা বেংক");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ข่าวด่วน");
        } else {
            toolbarText.setText("Edu Bank");
        }

        // Never reassigned, so both click callbacks can capture it and pass it on. GKDetails uses
        // it to choose a parent or teacher id.
        String accessBy = getIntent().getStringExtra("accessBy");
        Log.e("accessBy","accessBy: "+accessBy);
        gkNewsAdapter = new RecyclerViewAdapterGKNews(this);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(gkNewsAdapter);


        // A single tap opens the entry. A long press opens it too, with the same extras except
        // news_id.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(GKOuter.this, recyclerView, new ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Any exception, such as list still being null or a position outside it,
                        // is caught. The tap then does nothing instead of ending the activity.
                        try {
                            Intent gkdetails = new Intent(GKOuter.this, GKDetails.class);
                            gkdetails.putExtra("news_id", list.get(position).getNewsId());
                            gkdetails.putExtra("title", list.get(position).getNewsTitle());
                            gkdetails.putExtra("description", list.get(position).getDescription());
                            gkdetails.putExtra("author", list.get(position).getAuthor());
                            gkdetails.putExtra("url", list.get(position).getUrl());
                            gkdetails.putExtra("publishdate", list.get(position).getPublishdate());
                            gkdetails.putExtra("image", list.get(position).getNewsImage());
                            gkdetails.putExtra("accessBy", accessBy);
                            startActivity(gkdetails);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onLongClick(View view, int position) {
                        try {
                            Intent gkdetails = new Intent(GKOuter.this, GKDetails.class);
                            gkdetails.putExtra("title", list.get(position).getNewsTitle());
                            gkdetails.putExtra("description", list.get(position).getDescription());
                            gkdetails.putExtra("author", list.get(position).getAuthor());
                            gkdetails.putExtra("url", list.get(position).getUrl());
                            gkdetails.putExtra("publishdate", list.get(position).getPublishdate());
                            gkdetails.putExtra("image", list.get(position).getNewsImage());
                            gkdetails.putExtra("accessBy", accessBy);
                            startActivity(gkdetails);
                        }catch (Exception e){}
                    }

                })
        );

        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        callApi();
    }

    /**
     * Clears the adapter first so a reload does not show old rows. It then shows a loading view
     * that cannot be cancelled. Each of the three callbacks dismisses it, so the view closes
     * however the request ends.
     */
    private void callApi() {
        EasyPreference.with(this, "schoolzone").getString("school_id", "1");
        String URL = "https://api.eduportal.example/api/GetGKList";
        Log.e("URL","API CALL "+URL);

        gkNewsAdapter.clear();
        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();
        // sendGKNews takes the full URL, and the body is read as GKNewsItemModel through the
        // listener below.
        Call call = RetrofitClient.getAPIInterface().sendGKNews(URL);

        RetrofitRequest retrofitRequest = new RetrofitRequest<>(call, new ResponseListener<GKNewsItemModel>() {


            @Override
            public void onResponse(GKNewsItemModel gktemModel, Headers headers) {
                load.dismissLoading();
                list = gktemModel.getGKNews();
                Log.e("response","response ---->"+(list != null ? list.size() : 0));
                // A null or empty list leaves the adapter empty, as it was cleared before the
                // request.
                if (list != null && list.size() > 0) {
                    setListAdapter(list);
                }
            }

            @Override
            public void onError(String message) {
                load.dismissLoading();
                Log.e("respond","error ---->");
            }

            @Override
            public void onFailure(Throwable throwable) {
                load.dismissLoading();
                Log.e("respond","failure ---->");
            }
        });
        retrofitRequest.enqueue();
    }

    /**
     * updateValue hands the entries to the adapter, and notifyDataSetChanged makes the
     * RecyclerView rebind every row.
     */
    private void setListAdapter(List<GKNewsItemModel.GKNews> list) {
        gkNewsAdapter.updateValue(list);
        gkNewsAdapter.notifyDataSetChanged();
    }



    /**
     * Turns raw touches on the RecyclerView into ClickListener calls. It finds the child view
     * under the touch and that view's adapter position.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener){

            this.clicklistener=clicklistener;
            // Returning true from onSingleTapUp is what lets onInterceptTouchEvent recognise a
            // finished tap. Long presses are reported straight from onLongPress.
            gestureDetector=new GestureDetector(context,new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // onLongPress gets only the event, so the row under the press point is looked
                    // up here.
                    View child=recycleView.findChildViewUnder(e.getX(),e.getY());
                    if(child!=null && clicklistener!=null){
                        clicklistener.onLongClick(child,recycleView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // Every event goes to the gesture detector. A click fires only when the detector
            // reports a single tap up over a row. Returning false leaves the event to the
            // RecyclerView, so scrolling still works.
            View child=rv.findChildViewUnder(e.getX(),e.getY());
            if(child!=null && clicklistener!=null && gestureDetector.onTouchEvent(e)){
                clicklistener.onClick(child,rv.getChildAdapterPosition(child));
            }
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
        // Request code 15 with the data-change result starts a fresh load through callApi.
        if(requestCode == 15 && resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE)
        {
            callApi();
        }
    }
}
