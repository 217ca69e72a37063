/*
 * Runs the teacher home screen: a 3-column grid of feature tiles and a horizontal bottom bar of
 * icons, both labelled according to the stored "language" preference. It also shows the teacher's
 * name, school logo and profile photo from preferences, fills an image slider from a web API, and
 * asks a server whether the running version 56 is current. setUpMainView and setTabAdapter run
 * from onCreate, again from onResume, and again when a child screen returns the language-change
 * result, so every run clears and refills both lists and swaps the connectivity receiver. The
 * shared Handler holds the delayed welcome-dialog close and slider start; onDestroy clears it,
 * stops the Volley queue and unregisters the receiver. The back key asks for exit confirmation
 * only when Functions.iNumberOfLoadedFragments is zero.
 */
package com.lanvaria.schoolzoneint;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.AppUpdateItem;
import com.lanvaria.schoolzoneint.Bean.ModelAdv;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.custom.CircleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Declared as a slider click and page-change listener, but each slide built in setSlider gets its
 * own click listener, which captures that slide. Fields are filled in setUpMainView, so most of
 * them are null until onCreate has called it.
 */
public class ClassRoomActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {
    HashMap<String, Integer> HashMapForLocalRes;
    /**
     * Reassigned for every slide parsed in apiCall, so after a response it holds the last slide in
     * the array. Before any slide response arrives it is still null.
     */
    ModelAdv modelAdv;
    private int storedPosition = 0;
    private CircleImageView imageView;
    private CircleImageView imageProfile;
    private ImageView img;
    private TextView txtTeacherName;
    /**
     * Opened in setUpMainView. onResume and callApiForUpdate read it, so they depend on
     * setUpMainView having already run from onCreate.
     */
    private SharedPreferences pref = null;
    /**
     * The one receiver this activity keeps registered. setUpMainView replaces it on each run, and
     * onDestroy unregisters whichever instance is current.
     */
    private ConnectivityReciever connectReciever;
    private ImageView imgSetting;
    /**
     * One filter is kept for the life of the activity. Each setUpMainView run adds the
     * connectivity action to it again before registering the new receiver.
     */
    private IntentFilter filter = new IntentFilter();
    private SliderLayout imageSlider;
    /**
     * Created on the main thread, so its posted Runnables touch views safely. It carries the
     * welcome-dialog dismiss and the slider auto-cycle start; onDestroy removes both if they are
     * still pending.
     */
    private final Handler handler = new Handler();
    /**
     * Built lazily by the first apiCall and reused for every later request. It stays null if no
     * request was ever made, which is why onDestroy checks it.
     */
    private RequestQueue requestQueue;
    private TextView toolbarText;
    private TabLayout tabLayout;
    MyTeacherAdapter myTeacherAdapter;
    View ads;
    ClassRoomActivity activity;
    RelativeLayout custom_relatives;
    private ImageView image_breaking_news;
    private int position = 0;
    /**
     * Grid tiles for the main RecyclerView. The list is created once in onCreate, then cleared and
     * refilled in place by every setUpMainView run.
     */
    private List<MyTeacherModel> myTeacherModelLists;
    RecyclerView recyclerView, recycler_view_bottom_teacher;
    public Adapter_Tabs_Teacher adapter_tabs_teacher;
    /**
     * Bottom-bar entries, created and refilled the same way as the tile list.
     */
    public List<Model_Tabs_Teacher> model_tabs_teachers;

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Chooses the screen from the click-action string of the slide held in modelAdv. "News"
        // opens EduBankActivity, "Edubank" opens GKOuter and "Eduforum" opens EduForumOuterParent,
        // each with accessBy set to "Teacher". Any other string does nothing.
        switch (modelAdv.getClickAction()) {
            case "News": {
                Intent intent = new Intent(ClassRoomActivity.this, EduBankActivity.class);
                intent.putExtra("accessBy", "Teacher");
                startActivity(intent);
                break;
            }
            case "Edubank": {
                Intent intent = new Intent(ClassRoomActivity.this, GKOuter.class);
                intent.putExtra("accessBy", "Teacher");
                startActivity(intent);
                break;
            }
            case "Eduforum": {
                Intent intent = new Intent(ClassRoomActivity.this, EduForumOuterParent.class);
                intent.putExtra("accessBy", "Teacher");
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only logs the new page index; page selection changes nothing on screen.
        Log.e("Slider Demo", "Page Changed: " + position);


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Receives the connectivity broadcasts registered in setUpMainView. It reacts only when the
     * connection is lost; a restored connection produces no message.
     */
    class ConnectivityReciever
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Util.isInternetConnected decides the state at the moment the broadcast arrives. A
            // broadcast during a short drop still shows the long toast.
            if (!Util.isInternetConnected(context)) {
                Toast.makeText(context, context.getString(R.string.intrnt_lost_msg), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        custom_relatives = (RelativeLayout) findViewById(R.id.custom_relatives);
        custom_relatives.setBackgroundColor(Functions.getBackColor());
        recycler_view_bottom_teacher = (RecyclerView) findViewById(R.id.recycler_view_bottom_teacher);
        // Both lists must exist before setUpMainView, because it starts by clearing them and would
        // throw on null.
        myTeacherModelLists = new ArrayList<>();
        model_tabs_teachers = new ArrayList<>();
        // The grid view must be bound before setUpMainView, which attaches the adapter and layout
        // manager to it.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setUpMainView();
        setTabAdapter();
    }

    /**
     * Rebuilds the whole screen and can run many times: it reopens preferences, may show the
     * welcome dialog once, swaps the connectivity receiver, reloads the slider, and makes fresh
     * adapters for both lists. The label set is chosen by the "language" preference.
     */
    private void setUpMainView() {
        myTeacherModelLists.clear();
        model_tabs_teachers.clear();
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        imageView = (CircleImageView) findViewById(R.id.imageView);
        imageProfile = (CircleImageView) findViewById(R.id.imageProfile);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        txtTeacherName = (TextView) findViewById(R.id.txtTeacherName);
        // Resets the stored "currentTab" value to 0 on every rebuild, including each onResume.
        EasyPreference.with(this, "schoolzone").addInt("currentTab", 0).save();
        // The name used in the greeting. With no stored value the default is empty, so the
        // greeting shows the hello text followed by a blank name.
        String userType = EasyPreference.with(this, "schoolzone").getString("user_name", "");
        // shownWelcome is saved right after show, so the greeting appears once per stored
        // preferences, even if the user closes it at once. The Handler closes it after 7000 ms if
        // it is still open; onDestroy drops that close when the screen goes sooner.
        if (!EasyPreference.with(this, "schoolzone").getBoolean("shownWelcome", false)) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getString(R.string.app_hello) + " " + userType + ",\n" + getString(R.string.app_welcome));
            // A tap outside closes the greeting early. The delayed dismiss then runs on a dialog
            // that is already closed.
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
            EasyPreference.with(this, "schoolzone").addBoolean("shownWelcome", true).save();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                }
            }, 7000);
        }
        // Connectivity broadcasts are what wake ConnectivityReciever.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // drop the receiver of an earlier call so only one stays registered
        if (connectReciever != null) {
            unregisterReceiver(connectReciever);
        }
        connectReciever = new ConnectivityReciever();
        registerReceiver(connectReciever, filter);
        // The three parts are always joined with single spaces, even when a part is empty. For
        // example, "A", "" and "B" become "A  B", with two spaces in the middle.
        String fullName = pref.getString("FirstName", "") + " " + pref.getString("MiddleName", "") + " " + pref.getString("LastName", "");
        txtTeacherName.setText(fullName);
        // The slider must be bound before loadAdvertisements, because the response handler and
        // onDestroy both use it.
        imageSlider = (SliderLayout) findViewById(R.id.slider);
        // Sends the request without waiting; the slides appear later, when setSlider runs inside
        // the response listener.
        loadAdvertisements();
        // A non-empty logo link is fetched from the network with NO_CACHE, so the in-memory copy
        // is skipped on each rebuild. An empty link loads the bundled logo instead. The
        // loading_back placeholder shows in both cases until the image is ready.
        String SchoolLogoLink = EasyPreference.with(this, "schoolzone").getString("School_logo", "");
        if (SchoolLogoLink != null && !SchoolLogoLink.equalsIgnoreCase("")) {
            Picasso.with(this).load(SchoolLogoLink).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.sz_logo).placeholder(R.drawable.loading_back).into(imageView);
        } else {
            Picasso.with(this).load(R.drawable.sz_logo).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.sz_logo).placeholder(R.drawable.loading_back).into(imageView);
        }
        String profileImage = pref.getString("ProfileImage", "");
        // Only a link that is still non-empty after trimming is loaded. Otherwise the view keeps
        // whatever image it already shows; male_icon is used while loading and on error.
        if (profileImage != null && !profileImage.trim().isEmpty()) {
            Picasso.with(this).load(profileImage).memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.male_icon).placeholder(R.drawable.male_icon).into(imageProfile);
        }
        imageProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassRoomActivity.this, ProfileEditActivity.class);
                // Opens the profile editor for a result. onActivityResult rebuilds the screen when
                // the result code is INTENT_DATA_CHANGE_LANG, whatever the request code.
                startActivityForResult(intent, Constant.SHAREPREFRENCE.INTENT_PROFILE_VIEW);
            }
        });
        // The stored value "2" selects index 2 of each Constant label array, and "1" selects index
        // 1. Anything else, including the default "0", uses English literals, except the
        // online-test label, which comes from index 0. The comparison ignores case.
        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            // All three branches add the same 13 icons in the same order; only the labels change.
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_myattendance, Constant.my_attendance[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_events, Constant.events[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_news_alerts, Constant.news[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_google_classroom, Constant.classroom[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.school_diary, Constant.school_diary[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_school_rank, Constant.announcement[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.examination, Constant.examination[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.homework, Constant.online_class[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_quiz, Constant.online_test[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_absent_report, Constant.absent_report_teacher[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.edu_forum_finals, Constant.edu_forum[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_resources, Constant.resources[2]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_help, Constant.help[2]));
        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_myattendance, Constant.my_attendance[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_events, Constant.events[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_news_alerts, Constant.news[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_google_classroom, Constant.classroom[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.school_diary, Constant.school_diary[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_school_rank, Constant.announcement[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.examination, Constant.examination[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.homework, Constant.online_class[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_quiz, Constant.online_test[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_absent_report, Constant.absent_report_teacher[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.edu_forum_finals, Constant.edu_forum[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_resources, Constant.resources[1]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_help, Constant.help[1]));
        } else {
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_myattendance, "My Attendance"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_events, "Events"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_news_alerts, "Notice"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_google_classroom, "Classroom"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.school_diary, "School Diary"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_school_rank, "Announcement"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.examination, "Examination"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.homework, "Online Class"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_quiz, Constant.online_test[0]));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_absent_report, "Absent Report"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.edu_forum_finals, "Edu Forum"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_resources, "Edu Bank"));
            myTeacherModelLists.add(new MyTeacherModel(R.drawable.home_help, "Help"));
        }
        // A new adapter over the shared tile list is built on each rebuild and replaces the
        // previous one on the grid.
        MyTeacherAdapter myTeacherAdapter = new MyTeacherAdapter(myTeacherModelLists, this);

        recyclerView.setAdapter(myTeacherAdapter);
        // Three columns: with 13 tiles, 4 full rows hold 12 and the fifth row holds a single tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        myTeacherAdapter.notifyDataSetChanged();
        // Each branch adds the same 15 bottom-bar icons in the same order, from settings to home.
        // The "2" and "1" branches mix Constant entries with inline Unicode labels.
        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.settings, Constant.settings[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.help_round, Constant.help[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.edu_forum_latest_abhi, "\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \u0986\u09b2\u09cb\u099a\u09a8\u09be"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.edubankabhi, Constant.resources[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.absentreportabhi, "\u0985\u09a8\u09c1\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf\u09f0 \u09aa\u09cd\u09f0\u09a4\u09bf\u09ac\u09c7\u09a6\u09a8"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.quiz_tab, Constant.online_test[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.onlineclass_tab, Constant.online_class[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.examinationabhi, Constant.examination[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.announcementabhi, Constant.announcement[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.schooldiaryabhi, "\u09ac\u09bf\u09a6\u09cd\u09af\u09be\u09b2\u09af\u09bc\u09f0 \u09a6\u09bf\u09a8\u09b2\u09bf\u09aa\u09bf"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.classroomabhi, Constant.classroom[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.noticeabhi, Constant.news[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.eventsabhi, Constant.events[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.myattendance_tab, Constant.my_attendance[2]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.home, "\u09ae\u09c1\u0996\u09cd\u09af \u09aa\u09c3\u09b7\u09cd\u09a0\u09be"));
        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.settings, Constant.settings[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.help_round, Constant.help[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.edu_forum_latest_abhi, Constant.edu_forum[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.edubankabhi, Constant.resources[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.absentreportabhi, Constant.absent_report[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.quiz_tab, Constant.online_test[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.onlineclass_tab, Constant.online_class[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.examinationabhi, Constant.examination[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.announcementabhi, Constant.announcement[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.schooldiaryabhi, Constant.school_diary[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.classroomabhi, Constant.classroom[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.noticeabhi, Constant.news[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.eventsabhi, Constant.events[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.myattendance_tab, Constant.my_attendance[1]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.home, "\u0e1a\u0e49\u0e32\u0e19"));
        } else {
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.settings, Constant.settings[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.help_round, Constant.help[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.edu_forum_latest_abhi, "Edu Forum"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.edubankabhi, "Edu Bank"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.absentreportabhi, "Absent Report"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.quiz_tab, Constant.online_test[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.onlineclass_tab, Constant.online_class[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.examinationabhi, Constant.examination[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.announcementabhi, Constant.announcement[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.schooldiaryabhi, "School Diary"));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.classroomabhi, Constant.classroom[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.noticeabhi, Constant.news[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.eventsabhi, Constant.events[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.myattendance_tab, Constant.my_attendance[0]));
            model_tabs_teachers.add(new Model_Tabs_Teacher(R.drawable.home, "Home"));
        }
        Adapter_Tabs_Teacher tabsTeacherAdapter = new Adapter_Tabs_Teacher(model_tabs_teachers, this);
        // reverseLayout is true, so item 0 (settings) is placed at the end edge (the right side in
        // a left-to-right layout). Home, added last, ends up at the far start.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        recycler_view_bottom_teacher.setLayoutManager(layoutManager);
        recycler_view_bottom_teacher.setAdapter(tabsTeacherAdapter);
        // Moves the view so item 0 is showing, which in this reversed row is the end edge.
        recycler_view_bottom_teacher.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Hides the slider with GONE, so it takes up no space, or shows it again. In this activity it
     * is only called with true, from setSlider; until then the layout decides whether the slider
     * is visible.
     */
    public void sliderEnable(boolean enable) {
        if (enable)
            imageSlider.setVisibility(View.VISIBLE);
        else
            imageSlider.setVisibility(View.GONE);
    }

    /**
     * Request id 1 tells apiCall's listener to parse the reply as slides.
     */
    private void loadAdvertisements() {
        Log.e("loadAdvertisements", "loadAdvertisements");
        String url = "https://api.schoolportal.example/api/GetSlides";
        apiCall(url, 1);
    }

    /**
     * Each call adds one GET request to the activity's Volley queue. Volley delivers the reply on
     * the main thread, so the slider can be changed inside the listener.
     */
    private void apiCall(String url, final int api) {

        // volley request
        StringRequest jsObjRequest = new StringRequest
                (Request.Method.GET, url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Logs the raw reply body before any parsing.
                        Log.e("Result", "" + response);
                        // Only id 1 is handled; replies for any other id are logged and dropped.
                        if (api == 1) {
                            try {

                                ArrayList<ModelAdv> modelAdvs = new ArrayList<>();
                                // The reply must be an object with a "Slides" array whose items
                                // each have slideid, title, img_url and click_action strings. If
                                // one key is missing anywhere, JSONException skips setSlider for
                                // the whole batch. For example, 3 slides where the second has no
                                // title show none at all.
                                JSONArray jsonArray = new JSONObject(response).getJSONArray("Slides");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // This writes the field itself, not a local variable, so
                                    // onSliderClick ends up seeing the last slide in the array.
                                    modelAdv = new ModelAdv();
                                    modelAdv.setId(jsonArray.getJSONObject(i).getString("slideid"));
                                    modelAdv.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    modelAdv.setURL(jsonArray.getJSONObject(i).getString("img_url"));
                                    modelAdv.setClickAction(jsonArray.getJSONObject(i).getString("click_action"));
                                    modelAdvs.add(modelAdv);
                                    Log.e("Value", "" + jsonArray.getJSONObject(i).getString("slideid"));
                                }
                                // An empty array reaches setSlider, which leaves the slider as it
                                // was.
                                setSlider(modelAdvs);
                            } catch (JSONException e) {
                                // A parse error only prints a stack trace; the earlier slides stay
                                // on screen.
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {

                    // Network and server errors are ignored; the slider keeps its previous content
                    // or layout state.
                    @Override
                    public void onErrorResponse(VolleyError volleyerror) {
                    }
                });

        // Adding request to volley request queue
        if (requestQueue == null) {
            // Uses the application context, so the queue does not hold the activity. onDestroy
            // stops it.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(jsObjRequest);
    }

    /**
     * Replaces the slider's pages with the given slides and schedules auto-cycling. It runs inside
     * the Volley listener on the main thread.
     */
    private void setSlider(ArrayList<ModelAdv> modelAdvs) {
        // An empty list does nothing: the slider is not shown and its old pages stay.
        if (modelAdvs.size() > 0) {
            sliderEnable(true);
            // Clearing first means each reload, such as the one on every onResume, replaces the
            // pages instead of adding to them.
            imageSlider.removeAllSliders();
            for (int i = 0; i < modelAdvs.size(); i++) {
                // A final local per slide, so each page's click listener captures its own slide
                // and not the shared field.
                final ModelAdv modelAdv = modelAdvs.get(i);
                // A click action other than the three known strings leaves the description empty,
                // and tapping that page does nothing.
                String actionButtonText = "";
                switch (modelAdv.getClickAction()) {
                    case "News":
                        // The caption language is chosen the same way as the tile labels: "2",
                        // then "1", otherwise English.
                        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            actionButtonText = "\u09b6\u09c7\u09b9\u09a4\u09c0\u09df\u09be \u0996\u09ac\u09f0";
                        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            actionButtonText = "\u0e02\u0e48\u0e32\u0e27";
                        } else {
                            actionButtonText = "Latest News";
                        }

                        break;
                    case "Edubank":
                        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            actionButtonText = "\u09b6\u09bf\u0995\u09cd\u09b7\u09be \u09ac\u09c7\u0982\u0995";
                        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            actionButtonText = "\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e01\u0e32\u0e23\u0e28\u0e36\u0e01\u0e29\u0e32";
                        } else {
                            actionButtonText = "Edu Bank";
                        }

                        break;
                    case "Eduforum":
                        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            actionButtonText = "\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \u0986\u09b2\u09cb\u099a\u09a8\u09be";
                        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            actionButtonText = "\u0e1f\u0e2d\u0e23\u0e31\u0e48\u0e21\u0e01\u0e32\u0e23\u0e28\u0e36\u0e01\u0e29\u0e32";
                        } else {
                            actionButtonText = "Edu Forum";
                        }
                        break;
                }
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .description(actionButtonText)
                        .image(modelAdv.getURL())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {

                            @Override
                            public void onSliderClick(BaseSliderView slider) {
                                // Same mapping as onSliderClick, but it uses the slide captured
                                // for this page, so each page opens its own target.
                                switch (modelAdv.getClickAction()) {
                                    case "News": {
                                        Intent intent = new Intent(ClassRoomActivity.this, EduBankActivity.class);
                                        intent.putExtra("accessBy", "Teacher");
                                        startActivity(intent);
                                        break;
                                    }
                                    case "Edubank": {
                                        Intent intent = new Intent(ClassRoomActivity.this, GKOuter.class);
                                        intent.putExtra("accessBy", "Teacher");
                                        startActivity(intent);
                                        break;
                                    }
                                    case "Eduforum": {
                                        Intent intent = new Intent(ClassRoomActivity.this, EduForumOuterParent.class);
                                        intent.putExtra("accessBy", "Teacher");
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        });

                //add your extra information
                textSliderView.bundle(new Bundle());
                // bundle(new Bundle()) above must come first; getBundle then returns that bundle,
                // and the slide title is stored in it under "extra".
                textSliderView.getBundle()
                        .putString("extra", modelAdv.getTitle());
                imageSlider.addSlider(textSliderView);
            }
            // The depth-page transition, the caption animation and 5000 ms per page apply to the
            // whole slider, not to single pages.
            imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
            imageSlider.setCustomAnimation(new DescriptionAnimation());
            imageSlider.setDuration(5000);
            //Enables autocycle of slider
            handler.postDelayed(new Runnable() {
                // Cycling starts 5000 ms after setup. Each setSlider call posts another start;
                // onDestroy removes any start still pending.
                public void run() {
                    imageSlider.startAutoCycle();
                }
            }, 5000);
            imageSlider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets touch events go on to the slider's own swipe handling.
                    return false;
                }
            });

        }

    }

    /**
     * Its only job is to start the version check. Because setUpMainView is always followed by this
     * call, the check runs on create, on every resume and after a language change.
     */
    private void setTabAdapter() {
        callApiForUpdate();
    }

    @Override
    public void onBackPressed() {
        // Functions.iNumberOfLoadedFragments is a shared counter. At zero, back asks before
        // leaving; above zero, it is decreased and normal back handling runs. Below zero, neither
        // branch runs and back does nothing.
        if (Functions.iNumberOfLoadedFragments == 0) {

            // English texts are the defaults; the "2" and "1" language values replace all four
            // strings.
            String dlgTitle = "Exit Application";
            String dlgMsg = "Are you sure you want to exit  " + getResources().getString(R.string.app_name);
            String dlgBtnPos = "OK";
            String dlgBtnNeg = "CANCEL";
            if (EasyPreference.with(ClassRoomActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                dlgTitle = "\u098f\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u099a\u09a8\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u0995";
                dlgMsg = "\u0986\u09aa\u09c1\u09a8\u09bf Campus Hub\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u09bf\u09ac\u09b2\u09c8 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4\u09a8\u09c7?";
                dlgBtnPos = "\u09b8\u09cd\u09ac\u09c0\u0995\u09be\u09f0 \u0995\u09f0\u0995";
                dlgBtnNeg = "\u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09f0\u0995";

            } else if (EasyPreference.with(ClassRoomActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                dlgTitle = "\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19";
                dlgMsg = "\u0e04\u0e38\u0e13\u0e41\u0e19\u0e48\u0e43\u0e08\u0e2b\u0e23\u0e37\u0e2d\u0e27\u0e48\u0e32\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01 Campus Hub";
                dlgBtnPos = "\u0e15\u0e01\u0e25\u0e07";
                dlgBtnNeg = "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01";

            }
            // The dialog's top colour comes from Functions.getBackColor(), the same colour used
            // for the screen background in onCreate. The negative button's listener is empty.
            new LovelyStandardDialog(ClassRoomActivity.this)
                    .setTopColor(Functions.getBackColor())
                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                    .setTitle(dlgTitle)
                    .setMessage(dlgMsg)
                    .setPositiveButton(dlgBtnPos, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Written with the qualified super because this code is inside an
                            // anonymous class. It reaches the framework's back handling directly;
                            // calling onBackPressed() here would run this override again and show
                            // the dialog again.
                            ClassRoomActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(dlgBtnNeg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else if (Functions.iNumberOfLoadedFragments > 0) {
            // The counter is decreased before the framework handles back, so the next back press
            // sees the updated count.
            Functions.iNumberOfLoadedFragments--;
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.e("resultode", Integer.toString(resultCode));
        // The superclass still receives every result, before this activity looks at it.
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 19 && resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE) {
            int tab = position;
        }
        // Only this result code triggers the rebuild. The labels are chosen again from the updated
        // "language" preference, and the version check is sent again.
        if (resultCode == Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE_LANG) {
            setUpMainView();
            setTabAdapter();
        }
    }

    /**
     * Formats the current time with the given pattern. Locale.ENGLISH keeps the digits and any
     * month names in ASCII whatever the device language is. "dd-MM-yyyy" gives a two-digit day, a
     * two-digit month and a four-digit year, joined by hyphens.
     */
    public static String getDate(String format) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        return dateFormat.format(calendar.getTime());
    }

    private void callApiForUpdate() {
        // Without a stored ID the value is empty, and the query carries "teacherid=" with nothing
        // after it.
        String teacherid = pref.getString("TeacherID", "");
        // The parameters are joined to GET_APP_USER_STATUS_URL with no encoding: teacher ID, an
        // empty parentid, the platform, the fixed version 56, and today's date from getDate.
        String url = URLConstants.GET_APP_USER_STATUS_URL +
                "teacherid=" + teacherid + "&parentid=" + "&platform=Android&version=56&currentdate=" + getDate("dd-MM-yyyy");
        Log.e("URL", "API CALL" + " " + url);
        // The full URL is passed to the Retrofit interface method, not a relative path.
        Call<AppUpdateItem> call = RetrofitClient.getAPIInterface().sendAppUpdate(url);
        // RetrofitRequest ties the call to a listener with three outcomes: a parsed response, a
        // server error message, or a transport failure.
        RetrofitRequest<AppUpdateItem> request = new RetrofitRequest<>(call, new ResponseListener<AppUpdateItem>() {
            @Override
            public void onResponse(AppUpdateItem appUpdateItem, Headers headers) {
                Log.e("respond", "---->");
                // Only a response value of 1 is acted on; any other value leaves the screen
                // unchanged.
                if (appUpdateItem.response.responseval == 1) {
                    // Any server version other than the hard-coded 56 triggers the dialog, whether
                    // higher or lower. For example, 57 or 55 shows it, and 56 does not.
                    if (appUpdateItem.appversion != 56) {
                        // Dialog yes,no
                        if (EasyPreference.with(ClassRoomActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

                            // The three language branches build the same non-cancelable dialog
                            // with different texts. Both buttons end with finish(), so the user
                            // cannot stay on this screen after it appears.
                            new LovelyStandardDialog(ClassRoomActivity.this)
                                    .setTopColorRes(R.color.colorPrimary)

                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8 \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09f0\u0995")
                                    .setMessage("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8\u09f0\u00a0\u09a8\u09a4\u09c1\u09a8\u00a0\u09b8\u0982\u09b8\u09cd\u0995\u09f0\u09a3 \"\u00a0\u09aa\u09cd\u09b2\u09c7\u0987-\u09b7\u09cd\u099f\u09cb\u09f0'\u09a4 \"\u00a0\u0989\u09aa\u09b2\u09ac\u09cd\u09a7\u00a0\u0986\u099b\u09c7\u00a0")
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Let's update the app...
                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            // The market: URI is tried first. If no installed app
                                            // handles it, ActivityNotFoundException sends the same
                                            // package ID to the store's https page instead.
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            // The activity closes after the store page is
                                            // launched, so it is no longer open when the user
                                            // comes back.
                                            finish();

                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // if negative then exit app....

                                            finish();
                                        }
                                    })
                                    .show();
                        } else if (EasyPreference.with(ClassRoomActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {


                            // Same flow as the dialog above, with the "1" language texts.
                            new LovelyStandardDialog(ClassRoomActivity.this)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("\u0e01\u0e32\u0e23\u0e2d\u0e31\u0e1b\u0e40\u0e14\u0e15\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19")
                                    .setMessage("\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e40\u0e27\u0e2d\u0e23\u0e4c\u0e0a\u0e31\u0e19\u0e43\u0e2b\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e19 playstore")
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Let's update the app...
                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            finish();

                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // if negative then exit app....

                                            finish();
                                        }
                                    })
                                    .show();

                        } else {

                            // Same flow as the dialogs above, with English texts for every other
                            // language value.
                            new LovelyStandardDialog(ClassRoomActivity.this)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("App Update")
                                    .setMessage("New version of app is available in playstore")
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Let's update the app...
                                            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            finish();

                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // if negative then exit app....

                                            finish();
                                        }
                                    })
                                    .show();

                        }

                    }
                }

            }

            @Override
            public void onError(String message) {
                // A server-side error is only logged; no dialog is shown and the screen stays
                // usable.
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure, such as having no network, is also only logged.
                Log.e("respond", "failure ---->");
            }
        });
        // Queues the call and returns at once; the listener runs when the reply arrives.
        request.enqueue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.setSelectedLang(ClassRoomActivity.this);
        // pref was opened by the setUpMainView call in onCreate, so it is ready here even though
        // this line runs before this resume's rebuild. Without a stored name the toolbar shows
        // "SchoolName".
        toolbarText.setText("" + pref.getString("School_Name", "SchoolName"));
        // Every resume rebuilds both lists, swaps the receiver, reloads the slides and sends the
        // version check again.
        setUpMainView();
        setTabAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setUpMainView in onCreate always registers a receiver, so one is present to unregister
        // here.
        unregisterReceiver(connectReciever);
        if (requestQueue != null) {
            // Stopping the queue ends its worker threads when the activity is destroyed.
            requestQueue.stop();
        }
        // A null token removes every pending Runnable and message: the welcome-dialog close and
        // any slider start not yet run.
        handler.removeCallbacksAndMessages(null);
        imageSlider.stopAutoCycle();
    }

    @Override
    protected void onStart() {
        // Only defers to the superclass; all setup happens in onCreate and onResume.
        super.onStart();
    }

}
