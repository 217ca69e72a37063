/*
 * Shows a teacher's diary screen with four image tiles (remarks, books and syllabus, class
 * timetable, holiday list), each opening its own activity, and a slider of promotional slides
 * loaded over the network. onCreate resets the stored tab index, picks label text from the
 * "language" preference, wires the tiles and then calls loadAdvertisements. That method hands a
 * URL to apiCall, whose Volley callback parses the JSON into ModelAdv objects and passes them to
 * setSlider. setSlider builds one slide per entry with a caption and a click route, then starts
 * auto-cycling after a delay posted on the shared handler. onDestroy removes that pending post and
 * stops cycling.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ModelAdv;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolDiaryTeacher extends AppCompatActivity implements BaseSliderView.OnSliderClickListener,ViewPagerEx.OnPageChangeListener{

    TextView remarks_text, add_new_text,holiday_list_text,class_timetable_text;
    TextView toolbarText;

    /**
     * Overwritten for every parsed slide, so once a response has been handled it holds the last
     * entry of the array; the activity-level onSliderClick routes by this object.
     */
    ModelAdv modelAdv;

    private SliderLayout imageSlider;

    /**
     * Owned by the activity so that onDestroy can remove the delayed auto-cycle start if the
     * screen closes before it runs.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_diary_teacher);
        ImageView remarks = (ImageView) findViewById(R.id.remarks);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        remarks_text = (TextView) findViewById(R.id.remarks_text);
        add_new_text = (TextView) findViewById(R.id.add_new_text);
        class_timetable_text = (TextView) findViewById(R.id.class_timetable_text);
        holiday_list_text = (TextView) findViewById(R.id.holiday_list_text);

        final ImageView add_new = (ImageView) findViewById(R.id.add_new);
        final ImageView class_timetable = (ImageView) findViewById(R.id.class_timetable);
        final ImageView holiday_list = (ImageView) findViewById(R.id.holiday_list);

        ImageView imgBack = (ImageView)findViewById(R.id.img_back);

        imageSlider = (SliderLayout) findViewById(R.id.slider);

        // Writes 0 to the "currentTab" int in the "schoolzone" preference store each time this
        // screen is created.
        EasyPreference.with(this, "schoolzone").addInt("currentTab", 0).save();

        HashMap<String,Integer> file_maps = new HashMap<>();
        file_maps.put("Latest News",R.drawable.zedabhi);
        file_maps.put("Click Here to Read More",R.drawable.newsmod);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // language
        if(EasyPreference.with (this, "schoolzone") .getString ("language", "0") .equalsIgnoreCase("2")){
            // The "language" value is read with default "0": "2" picks the first string of each
            // block, "1" the second, and any other value, including an unset key, falls back to
            // English.
            toolbarText.setText("বিদ্যালয়ৰ দিনলিপি");
            remarks_text.setText("মন্তব্য");
        }
        else if (EasyPreference.with (getApplicationContext(), "schoolzone") .getString ("language", "0").equalsIgnoreCase("1")){
            toolbarText.setText("ไดอารีโรงเรียน");
            remarks_text.setText("หมายเหตุ");
        }
        else{
            toolbarText.setText("School Diary");
            remarks_text.setText("Remarks");
        }

        // Each label block reads the preference again rather than reusing the first lookup, so all
        // four blocks pick the same branch only as long as the stored value stays the same.
        if(EasyPreference.with (this, "schoolzone") .getString ("language", "0") .equalsIgnoreCase("2")){
            add_new_text.setText("কিতাপ / পাঠ্যক্ৰম");
        }
        else if (EasyPreference.with (getApplicationContext(), "schoolzone") .getString ("language", "0").equalsIgnoreCase("1")){
            add_new_text.setText("หนังสือ / หลักสูตร");
        }
        else{
            add_new_text.setText("Books/ Syllabus");
        }

        if(EasyPreference.with (this, "schoolzone") .getString ("language", "0") .equalsIgnoreCase("2")){
            class_timetable_text.setText("শ্রেণীৰ সময়সূচী ");
        }
        else if (EasyPreference.with (getApplicationContext(), "schoolzone") .getString ("language", "0").equalsIgnoreCase("1")){
            class_timetable_text.setText("ตารางเรียน");
        }
        else{
            class_timetable_text.setText("Class Timetable");
        }

        if(EasyPreference.with (this, "schoolzone") .getString ("language", "0") .equalsIgnoreCase("2")){
            holiday_list_text.setText("বন্ধৰ\u00a0তালিকা");
        }
        else if (EasyPreference.with (getApplicationContext(), "schoolzone") .getString ("language", "0").equalsIgnoreCase("1")){
            holiday_list_text.setText("รายการวันหยุด");
        }
        else{
            holiday_list_text.setText("Holiday List");
        }


        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;
                // Each tile starts its target activity without extras.
                i = new Intent(getApplicationContext(), RemarkActivity.class);
                startActivity(i);
            }
        });

        add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;
                i = new Intent(getApplicationContext(), AddNewActivity.class);
                startActivity(i);
            }
        });

        class_timetable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;
                i = new Intent(getApplicationContext(), ClassTimeTableActivity.class);
                startActivity(i);
            }
        });

        holiday_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;
                i = new Intent(getApplicationContext(), ActivityHolidayListTeacher.class);
                startActivity(i);
            }
        });

        // Only queues an asynchronous request; the slider is filled later, when the response
        // arrives on the main thread.
        loadAdvertisements();
    }


    private void loadAdvertisements() {
        Log.e("loadAdvertisements", "loadAdvertisements");
        // The second argument 1 selects the slide-parsing branch in apiCall's response handler.
        apiCall("https://slides.example/api/GetSlides", 1);

    }


    /**
     * Builds a GET StringRequest; the response is handled only when apiname is 1 and ignored for
     * any other value. Network errors reach an empty error listener, so a failed request leaves
     * the slider in its layout's initial state.
     */
    private void apiCall(String api, final int apiname) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, api,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Result", "" + response);
                        if (apiname == 1) {
                            try {
                                ArrayList<ModelAdv> slides = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(response);
                                // Expects
                                // {"Slides":[{"slideid","title","img_url","click_action"},...]}; a
                                // missing "Slides" or a missing key in any entry throws
                                // JSONException. The catch then skips setSlider, so one bad entry
                                // drops the whole batch.
                                JSONArray jsonArray = jsonObject.getJSONArray("Slides");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A new instance for each entry, also stored in the field.
                                    modelAdv = new ModelAdv();
                                    modelAdv.setId(jsonArray.getJSONObject(i).getString("slideid"));
                                    modelAdv.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    modelAdv.setURL(jsonArray.getJSONObject(i).getString("img_url"));
                                    modelAdv.setClickAction(jsonArray.getJSONObject(i).getString("click_action"));
                                    slides.add(modelAdv);
                                    Log.e("Value", jsonArray.getJSONObject(i).getString("slideid") + "");
                                }
                                // Called once, after the whole array has parsed.
                                setSlider(slides);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Tagged "school_diary" on the shared queue, so requests can be cancelled by that tag.
        VolleySingleton.getInstance().addToRequestQueue(stringRequest, "school_diary");
    }

    private void setSlider(ArrayList<ModelAdv> slides) {
        // An empty list changes nothing: the slider's visibility is left as it was, and no slides
        // or timers are added.
        if (slides.size() > 0) {
            sliderEnable(true);
            for (int i = 0; i < slides.size(); i++) {
                // A final local captured by this slide's click listener, so each slide routes by
                // its own click action rather than by the shared field.
                final ModelAdv mainContent = slides.get(i);
                String descr = "";
                // Only "News", "Edubank" and "Eduforum" get a caption, localised by the same
                // language rule as the labels; any other action gets an empty description.
                switch (mainContent.getClickAction()) {
                    case "News":
                        if ((EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0")).equalsIgnoreCase("2")) {
                            descr = "শেহতীয়া খবৰ";
                        } else if ((EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0")).equalsIgnoreCase("1")) {
                            descr = "ข่าว";
                        } else {
                            descr = "Latest News";
                        }
                        break;
                    case "Edubank":// Gk
                        if ((EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0")).equalsIgnoreCase("2")) {
                            descr = "শিক্ষা বেংক";
                        } else if ((EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0")).equalsIgnoreCase("1")) {
                            descr = "ธนาคารเพื่อการศึกษา";
                        } else {
                            descr = "Edu Bank";
                        }
                        break;
                    case "Eduforum":
                        if ((EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0")).equalsIgnoreCase("2")) {
                            descr = "শিক্ষামূলক আলোচনা";
                        } else if ((EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0")).equalsIgnoreCase("1")) {
                            descr = "ฟอรั่มการศึกษา";
                        } else {
                            descr = "Edu Forum";
                        }
                        break;

                    default:
                        descr = "";
                        break;
                }

                // One TextSliderView per entry, showing the image from the entry's URL, cropped to
                // fill.
                final TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .description(descr)
                        .image(mainContent.getURL())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                // "News" opens EduBankActivity, "Edubank" opens GKOuter and
                                // "Eduforum" opens EduForumOuterParent, each with
                                // accessBy=Teacher; any other action ignores the tap.
                                switch (mainContent.getClickAction()) {
                                    case "News":
                                        Intent intent1 = new Intent(SchoolDiaryTeacher.this, EduBankActivity.class);
                                        intent1.putExtra("accessBy", "Teacher");
                                        startActivity(intent1);
                                        break;
                                    case "Edubank":
                                        Intent intent = new Intent(SchoolDiaryTeacher.this, GKOuter.class);
                                        intent.putExtra("accessBy", "Teacher");
                                        startActivity(intent);
                                        break;

                                    case "Eduforum":
                                        Intent intent2 = new Intent(SchoolDiaryTeacher.this, EduForumOuterParent.class);
                                        intent2.putExtra("accessBy", "Teacher");
                                        startActivity(intent2);
                                        break;
                                    default:
                                        break;
                                }


                            }
                        });

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The slide's title is kept in its bundle under "extra".
                textSliderView.getBundle()
                        .putString("extra", mainContent.getTitle());

                // Slides are appended, so each call to setSlider adds to any slides already
                // present.
                imageSlider.addSlider(textSliderView);
            }
            imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
            imageSlider.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays on screen for 5000 ms while cycling.
            imageSlider.setDuration(5000);
            // Auto-cycling begins 5 s after the slides are added. It is posted through the field
            // handler, so onDestroy can cancel it if the activity ends first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageSlider.startAutoCycle();
                }
            }, 5000);

            // Returning false leaves the event unconsumed, so the slider's own swipe handling
            // still runs.
            imageSlider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending post, so the delayed startAutoCycle cannot run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        imageSlider.stopAutoCycle();
        super.onDestroy();
    }

    /**
     * false uses GONE rather than INVISIBLE, so a hidden slider takes up no layout space.
     */
    public void sliderEnable(boolean enable) {
        if (enable) {
            imageSlider.setVisibility(View.VISIBLE);
        } else {
            imageSlider.setVisibility(View.GONE);
        }
    }



    @Override
    public void onSliderClick(BaseSliderView slider) {

        // Uses the same mapping as the per-slide listener, but reads the click action from the
        // field, which holds the most recently parsed slide.
        switch (modelAdv.getClickAction()) {
            case "News":
                Intent intent1 = new Intent(SchoolDiaryTeacher.this, EduBankActivity.class);
                intent1.putExtra("accessBy", "Teacher");
                startActivity(intent1);
                break;
            case "Edubank":
                Intent intent = new Intent(SchoolDiaryTeacher.this, GKOuter.class);
                intent.putExtra("accessBy", "Teacher");
                startActivity(intent);
                break;

            case "Eduforum":
                Intent intent2 = new Intent(SchoolDiaryTeacher.this, EduForumOuterParent.class);
                intent2.putExtra("accessBy", "Teacher");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * The page-change callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
