/*
 * Shows a scrolling list of news items fetched over the network and opens a detail screen for the
 * tapped row. onCreate sets the translated title and wires the RecyclerView with its adapter and
 * the gesture-based RecyclerTouchListener. It then calls callApi, whose Retrofit callback stores
 * the result in the shared list field and passes it to the adapter through setListAdapter. Taps
 * and long presses read from that same list by adapter position, so they only work after a
 * response has filled it; before that the lookup throws and the try blocks absorb it. A child
 * result with request code 15 and the data-change code triggers a full reload.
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
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterBreakingNews;
import com.lanvaria.schoolzoneint.Bean.BreakingNewsItem;
import com.lanvaria.schoolzoneint.Utility.ClickListener;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.List;

import okhttp3.Headers;

import retrofit2.Call;

public class EduBankActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerViewAdapterBreakingNews breakingNewsAdapter;
    private LoadingView load;
    private TextView toolbarText;
    private ImageView imgBack;
    /**
     * Set only in onResponse and read by both click handlers; it stays null until the first
     * response arrives.
     */
    List<BreakingNewsItem.BreakingNews> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_bank);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewBreakingNews);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        // The "language" preference picks the toolbar title: "2" and "1" select the two translated
        // strings, and any other value, including the default "0" when nothing is stored, falls
        // through to English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শিক্ষা বেংক");

        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ข่าวด่วน");
        } else {
            toolbarText.setText("Edu Bank");

        }
        breakingNewsAdapter = new RecyclerViewAdapterBreakingNews(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(breakingNewsAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(EduBankActivity.this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A short tap forwards the row's fields as extras to EduBankDetails, which reads
                // them back under these same keys.
                try {
                    Intent intent = new Intent(EduBankActivity.this, EduBankDetails.class);
                    intent.putExtra("news_title",list.get(position).getNewsTitle());
                    intent.putExtra("description",list.get(position).getDescription());
                    intent.putExtra("author",list.get(position).getAuthor());
                    intent.putExtra("newsimage",list.get(position).getNewsImage());
                    intent.putExtra("publishdate",list.get(position).getPublishDate());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press opens a different detail screen and also passes the item id and the
                // accessBy extra this activity was started with. Any failure, such as a position
                // of -1 from a row that is no longer bound, is ignored without logging.
                try {
                    Intent intent = new Intent(EduBankActivity.this, ActivityBreakingNewsDetails.class);
                    intent.putExtra("news_id",list.get(position).getNewsId());
                    intent.putExtra("accessBy", getIntent().getStringExtra("accessBy"));
                    intent.putExtra("news_title",list.get(position).getNewsTitle());
                    intent.putExtra("description",list.get(position).getDescription());
                    intent.putExtra("author",list.get(position).getAuthor());
                    intent.putExtra("newsimage",list.get(position).getNewsImage());
                    intent.putExtra("publishdate",list.get(position).getPublishDate());
                    startActivity(intent);
                } catch (Exception e) {

                }

            }

        }));
        imgBack = (ImageView)findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        callApi();
    }

    private void callApi() {
        String api = "https://api.learnhub.example/api/GetBreakingNews";

        Log.e("URL", "API CALL " + api);
        breakingNewsAdapter.clear();

        load = new LoadingView(EduBankActivity.this);
        // The loader cannot be cancelled by the user. Only onResponse, onError and onFailure dismiss it.
        load.setCancalabe(false);
        load.showLoading();
        // The call is only built here; it is sent when request.enqueue() runs at the end of this
        // method, and the listener's callbacks run later.
        Call<BreakingNewsItem> call = RetrofitClient.getAPIInterface().sendBreakingNews(api);
        RetrofitRequest<BreakingNewsItem> request = new RetrofitRequest<>(call, new ResponseListener<BreakingNewsItem>() {
            @Override
            public void onResponse(BreakingNewsItem response, Headers headers) {
                try{
                    // The loader is dismissed first so it disappears even when the code below
                    // throws.
                    load.dismissLoading();
                    list = response.breakingNews;
                    // If the response has no breakingNews array, list is null and this size call
                    // throws, so the catch shows the "No data Found !" toast; an empty array
                    // leaves the adapter as it was.
                    Log.e("response", "response ---->" + list.size());
                    if (list != null && list.size() > 0) {
                        setListAdapter(list);
                    }
                }catch (Exception e){
                    Toast.makeText(EduBankActivity.this, "No data Found !", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onError(String message) {
                // Errors and failures only dismiss the loader and log; the list and adapter keep
                // whatever they held before.
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        });
        request.enqueue();
    }


    /**
     * The explicit notifyDataSetChanged after updateValue makes the RecyclerView rebind every row
     * with the new data.
     */
    private void setListAdapter(List<BreakingNewsItem.BreakingNews> mList) {
        breakingNewsAdapter.updateValue(mList);
        breakingNewsAdapter.notifyDataSetChanged();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refetch happens only when request code 15 is combined with
        // Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE; every other result goes no further than the
        // superclass call.
        if (requestCode == 15 && resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
            callApi();
        }
    }

    /**
     * Turns raw touch events on the RecyclerView into click and long-click callbacks for the child
     * view under the finger, using a GestureDetector to tell the two apart.
     */
    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clicklistener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {

            this.clicklistener = clicklistener;
            // The detector decides which gesture happened. onSingleTapUp returning true marks the
            // end of a tap, while onLongPress finds the held row itself, because it fires from the
            // detector's own timer rather than from onInterceptTouchEvent.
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

            // The detector is fed only when a child lies under the touch, because the && chain
            // stops at the first false test. onClick then fires only when the detector returns
            // true, which here is the finger-up of a single tap.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so the RecyclerView keeps scrolling
            // normally and onTouchEvent below is never called.
            return false;
        }

        /**
         * Left empty because onInterceptTouchEvent never returns true.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
