/*
 * Runs the main screen: a horizontal strip of module tabs built from a server list, an
 * auto-cycling image slider of promotional slides, and one fragment container for the screen the
 * user picked. onCreate sets up the image libraries, restores or fetches the slides, asks for the
 * school's module list, and loads the saved parent profile so the selected student's profile can
 * be fetched and stored. When the module list arrives, setIcon rebuilds the tab adapter, then runs
 * the account-status and version check and routes any notification extras from the launch intent.
 * Tab clicks, notification titles and boom-menu buttons navigate the same way: replace the
 * container with a tagged fragment, add it to the back stack, and increment
 * Functions.iNumberOfLoadedFragments. Back handling, the Home tab and popFragment all depend on
 * that counter matching the number of entries pushed here.
 */
package com.lanvaria.schoolzoneint;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.applovin.sdk.AppLovinSdk;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.RecyclerViewAdapterBottom;
import com.lanvaria.schoolzoneint.Bean.AppUpdateItem;
import com.lanvaria.schoolzoneint.Bean.DataModelBottom;
import com.lanvaria.schoolzoneint.Bean.ModelAdv;
import com.lanvaria.schoolzoneint.Bean.ProfileViewParentItem;
import com.lanvaria.schoolzoneint.Bean.SettingProfileItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.custom.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Util;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as the listener for the bottom tab adapter (onItemClick) and for the home and settings
 * fragments, whose callbacks onSettingsClicked and onSettingsHomeClicked reload the slides and
 * tabs. Every fragment pushed with addToBackStack in this class is paired with an increment of
 * Functions.iNumberOfLoadedFragments. popFragment, the back arrow and onBackPressed count that
 * number back down. Any new navigation path that pushes a fragment must increment the counter too.
 * Otherwise the Home tab and the back key pop the wrong number of entries.
 */
public class MainScreen extends AppCompatActivity implements RecyclerViewAdapterBottom.ItemListener, FragmentHome.FragmentHomeListener, FragmentSettingProfile.SettingsFragmentListener {

    /**
     * Welcome dialog shown on first launch. It is kept in a field so that both the delayed dismiss
     * posted in onCreate and onDestroy can reach it. It stays null when the welcome was already
     * shown, which is why onDestroy checks it for null first.
     */
    private AlertDialog alertDialog2;
    /**
     * Static, so one client is shared by every instance of this activity. In this class it only
     * sends the volunteer check-out request from redirectToDetailVolunteerPage.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public ImageView breaking_news;
    /**
     * The toolbar views below are bound in initView. setTitle decides which of the logo, back
     * arrow and share icon are visible, and hides the student and shop views.
     */
    public ImageView tool_imgBack;

    public CircleImageView tool_imgLogo;
    public RelativeLayout toolbar_layout;
    public ImageView tool_imgShare;
    public TextView tool_txtTitle;
    public TextView txtPowered;
    public TextView toolShop;
    public TextView toolAdress;
    public Menu mainMenu;
    public boolean showPaymentView;
    /**
     * Home tab button, assigned in setupBottomMenu. The tab handlers, the notification routing and
     * the status-check callback read it to move focus or to enable and disable it. The callbacks
     * arrive only after onCreate has returned, so the field is set by then.
     */
    Button btnHome;
    HashMap<String, String> url_maps_desc;
    HashMap<String, Integer> HashMapForLocalRes;
    /**
     * Title of the slide being built in setSlider. Because it lives in a field and is not reset
     * per slide, a slide whose click action matches no case shows the previous slide's title. For
     * the first slide, that is the empty string.
     */
    String slideTitle = "";
    String strURLUpdate = "http://ws.portal.example/vzons.asmx/updateAppUserLog";
    NavigationView navigationView;
    public RecyclerView recyclerView;
    public RecyclerViewAdapterBottom adapter;
    /**
     * Scratch slide object, reassigned for each slide parsed in loadAdvertisements and apiCall, so
     * after a parse it refers to the last slide. setSlider uses its own final local for each click
     * handler, so this field does not affect which action a slide triggers.
     */
    ModelAdv modelAdv;
    private SliderLayout imageSlider;
    /**
     * Tab items as DataModelBottom objects, in display order. setIcon rebuilds the list and hands
     * it to the adapter. scrollTO searches it by label, so a tab's scroll position is its index in
     * this list.
     */
    private ArrayList arrayList;
    private ViewGroup mainLayout;
    private CircleImageView txt_float;
    /**
     * Offset between the finger and the dragged view's left and top margins. It is recorded on
     * ACTION_DOWN in onTouchListener and subtracted on each ACTION_MOVE, so the view keeps its
     * grip point instead of jumping to the finger.
     */
    private int xDelta;
    private int yDelta;
    /**
     * Loading view created as non-cancelable for each student-profile request.
     */
    private LoadingView load;
    /**
     * Bundle key under which onSaveInstanceState keeps the slide JSON and onCreate reads it back.
     */
    String KEY_ADS_STR = "ads_str_json";
    /**
     * Slide JSON as a bare array of slide objects, unlike the network response, which wraps the
     * array under "Slides". When it is non-null, loadAdvertisements builds the slider from it and
     * makes no request.
     */
    private String strAdsJson = null;
    private String fees_url = "";
    public CircleImageView tv_student;
    public TextView tv_student_setting;
    /**
     * Private preference file holding the parent profile JSON and the selected student's fields.
     * onCreate opens it before initPrefApi reads it. That also happens before the asynchronous
     * profile response can reach setValueNew, and both of those dereference it.
     */
    private SharedPreferences pref = null;
    /**
     * Students parsed from the stored parent profile. It stays null when the profile is absent or
     * its top level fails to parse.
     */
    private ArrayList<SettingProfileItem> students;

    /**
     * The slide JSON is written only when non-null. A recreated activity either rebuilds the
     * slider from the bundle or, finding no key, fetches the slides again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (strAdsJson != null)
            outState.putString(KEY_ADS_STR, strAdsJson);
    }

    /**
     * The order of the steps matters. The saved slide JSON is read before loadAdvertisements, the
     * views are bound before anything touches them, btnHome is bound in setupBottomMenu, and the
     * receiver is registered last. Network responses from the calls started here arrive after this
     * method returns, on the main thread, so they find every field assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restored before loadAdvertisements runs, so a configuration change rebuilds the slider
        // from the bundle instead of requesting the slides again.
        if (savedInstanceState != null) {
            strAdsJson = savedInstanceState.getString(KEY_ADS_STR);
        }
        // Starts the ad SDK with this activity as context before any layout is inflated.
        AppLovinSdk.initializeSdk(this);
        // Image pipeline settings: progressive JPEG decoding, resizing and rotating of images
        // fetched over the network, and downsampling of large images at decode time. Fresco is
        // initialised before setContentView, so any Fresco view in the inflated layout finds the
        // pipeline ready.
        ImagePipelineConfig imagePipelineConfig =
                ImagePipelineConfig.newBuilder(this)
                        .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                        .setResizeAndRotateEnabledForNetwork(true)
                        .setDownsampleEnabled(true)
                        .build();
        Fresco.initialize(this, imagePipelineConfig);
        setContentView(R.layout.activity_main_screen);
        // initView binds the fields that every later step reads. It must follow setContentView and
        // precede loadAdvertisements, whose saved-state path fills imageSlider straight away.
        initView();

        // With a restored slide string, the slider is built synchronously here. Otherwise a
        // request is queued and the slider fills in when the response arrives.
        loadAdvertisements();

        final HashMap<String, Integer> url_maps = new HashMap<String, Integer>();
        url_maps.put("Hannibal", R.drawable.hhh);
        url_maps.put("Big Bang Theory", R.drawable.home_about_us);

        // Name used in the greeting. With no stored name, the greeting still shows, with an empty
        // name between the hello and welcome strings.
        String school_name = EasyPreference.with(this, "schoolzone").getString("user_name", "");

        // The flag is saved as soon as the dialog is shown. The greeting therefore appears once
        // per preference store, even if the screen closes before the seven seconds pass.
        final boolean shownWelcomeMsg = EasyPreference.with(this, "schoolzone").getBoolean("shownWelcome", false);
        if (!shownWelcomeMsg) {
            alertDialog2 = new AlertDialog.Builder(this).create();
            alertDialog2.setMessage(getString(R.string.app_hello) + " " + school_name + ",\n" + getString(R.string.app_welcome));
            alertDialog2.setCanceledOnTouchOutside(true);
            alertDialog2.show();
            EasyPreference.with(this, "schoolzone").addBoolean("shownWelcome", true).save();

            // The dialog closes itself after 7000 ms (7 s) unless the user has already tapped
            // outside it; onDestroy closes it when the screen goes sooner.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    alertDialog2.dismiss();
                }
            }, 7000);
        }

        tool_imgBack.setOnClickListener(new View.OnClickListener() {


            @Override

            public void onClick(View v) {

                // While the account status is "0", the arrow does nothing, which keeps the user
                // where the inactive-account flow put them. Any other value lets the arrow pop,
                // including whatever value is in place before the status check answers.
                if (!Constant.PRE_USER_ACTIVE.equalsIgnoreCase("0")) {
                    getSupportFragmentManager().popBackStackImmediate();
                    // The decrement follows the synchronous pop, so the shared counter keeps
                    // matching the entries pushed through this activity.
                    Functions.iNumberOfLoadedFragments--;
                }


            }
        });


        // Requests the module list for the stored school. The response arrives later, on the main
        // thread, and builds the tab strip in setIcon, which in turn starts the status check.
        initIconAPICall();
        // Must be assigned before initPrefApi below, which reads the profile JSON from it.
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        // Starts with the school name as the title, no share icon, and the school logo instead of
        // a back arrow.
        setTitle(Functions.getSchoolName(this), false, false);
        // The toolbar and the fragment container both take the colour returned by
        // Functions.getBackColor.
        toolbar_layout.setBackgroundColor(Functions.getBackColor());
        RelativeLayout fragmentContainer = (RelativeLayout) findViewById(R.id.fragmentContainer);
        fragmentContainer.setBackgroundColor(Functions.getBackColor());

        tab_menu = (LinearLayout) findViewById(R.id.tabs);
        tab_menu.setVisibility(View.VISIBLE);
        // Home starts out focused. current_item is set to "Home" here and overwritten with the
        // news string just below when there is no saved state.
        Button btnHome = (Button) findViewById(R.id.tab_btn_home);
        Functions.focusOnHome(btnHome);
        Functions.current_item = "Home";

        // Intialize Boom Menu
        initMenuItemsTextResources();
        // Shop history and address open on top of the current fragment without popping it first,
        // unlike the tab handlers. They still count the push, so the back key and the Home tab
        // unwind them.
        toolShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Button btnHome = (Button) findViewById(R.id.tab_btn_home);
                final FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragmentContainer, new FragmentShopHistory(), "ShopHistory");
                ft.addToBackStack(null);
                ft.commit();
                Functions.iNumberOfLoadedFragments++;
                Functions.focusOnHome(btnHome);
            }
        });
        toolAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btnHome = (Button) findViewById(R.id.tab_btn_home);
                final FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragmentContainer, new FragmentAddress(), "Address");
                ft.addToBackStack(null);
                ft.commit();
                Functions.iNumberOfLoadedFragments++;
                Functions.focusOnHome(btnHome);
            }
        });

        // Only on a fresh start. After recreation, the FragmentManager restores the previous
        // fragments itself, and adding the home fragment again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentHome frg = new FragmentHome();
            Functions.current_item = getResources().getString(R.string.news);

            // Keeps this fragment instance across configuration changes instead of recreating it.
            frg.setRetainInstance(true);
            // start with the home fragment
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The home fragment is neither added to the back stack nor counted. It is the root
            // that popFragment returns to, and the point where onBackPressed offers to exit.
            ft.replace(R.id.fragmentContainer, frg);

            ft.commit();

        }


        // Binds btnHome and its click handler. The tab, notification and status-check code all
        // read that field.
        setupBottomMenu();
        // initPrefApi catches its own JSON errors. This outer catch also stops runtime errors from
        // building the profile request from ending onCreate.
        try {
            initPrefApi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Register network change receiver
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectReciever = new ConnectivityReciever();
        registerReceiver(connectReciever, filter);

    }


    /**
     * Get Student List
     */
    private void initPrefApi() {
        // Stored profile JSON. When nothing is stored, the empty string fails to parse, the
        // exception is printed and students stays null.
        String result = pref.getString("MYN_PREFS_PARENT_PROFILE", "");


        try {

            JSONObject json = new JSONObject(result);


            // The list is created before the loop. A student missing any of the keys read below
            // throws, which stops the loop, and the students added before it stay in the list.
            JSONArray jsonArray = json.getJSONArray("Students");
            students = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                SettingProfileItem items = new SettingProfileItem();
                items.setSchoolId(jsonArray.getJSONObject(i).getString("School_id"));
                items.setSchoolName(jsonArray.getJSONObject(i).getString("School_Name"));
                items.setFirstName(jsonArray.getJSONObject(i).getString("FirstName"));
                items.setMiddleName(jsonArray.getJSONObject(i).getString("MiddleName"));
                items.setLastName(jsonArray.getJSONObject(i).getString("LastName"));
                items.setFatherName(jsonArray.getJSONObject(i).getString("FatherName"));
                items.setMotherName(jsonArray.getJSONObject(i).getString("MotherName"));
                items.setParentMobile(jsonArray.getJSONObject(i).getString("ParentMobile"));
                items.setParentEmail(jsonArray.getJSONObject(i).getString("ParentEmail"));
                items.setDob(jsonArray.getJSONObject(i).getString("DOB"));
                items.setGender(jsonArray.getJSONObject(i).getString("Gender"));
                items.setProfileImage(jsonArray.getJSONObject(i).getString("ProfileImage"));
                items.setParentId(jsonArray.getJSONObject(i).getString("ParentID"));
                items.setClassName(jsonArray.getJSONObject(i).getString("ClassName"));
                items.setSchoolAddress(jsonArray.getJSONObject(i).getString("SchoolAddress"));
                items.setSchoolLogo(jsonArray.getJSONObject(i).getString("SchoolLogo"));
                items.setStudentId(jsonArray.getJSONObject(i).getString("Student_id"));
                items.setClassId(jsonArray.getJSONObject(i).getString("Class_Id"));
                items.setRollNo(jsonArray.getJSONObject(i).getString("RollNumber"));
                students.add(items);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

        Log.e("RESULT ", "" + result);
        if (students != null && students.size() > 0) {

            // Example: students with ids "10" and "20" and a stored StudentID of "20" give i = 1,
            // so the second student's school and id are requested. With no stored id, or an id
            // that is not in the list, i stays 0 and the first student is used.
            int i = 0;
            String student_id = pref.getString("StudentID", "");
            if (!result.equalsIgnoreCase("")) {
                for (int j = 0; j < students.size(); j++) {

                    if (student_id.equalsIgnoreCase(students.get(j).getStudentId())) {

                        i = j;
                        break;

                    }
                }

            }
            // The response is handled asynchronously by setValueNew, which stores that student's
            // id as StudentID for the next start.
            callApiProfile(students.get(i).getSchoolId(), students.get(i).getStudentId());
        }

    }

    /**
     * Builds the profile URL and enqueues a Retrofit call, so the method returns before any
     * answer. A successful reply with students goes to setValueNew. Errors and failures are only
     * logged.
     */
    private void callApiProfile(String schoolId, String studentId) {

        load = new LoadingView(this);
        load.setCancalabe(false);
        // The parameters are appended straight after the constant, so it must already end with the
        // query separator. Example: school "5" and student "20" give the constant followed by
        // "schoolid=5&studentid=20".
        String URL = URLConstants.GET_STUDENT_PROFILE_URL + "schoolid=" + schoolId + "&studentid=" + studentId;
        Log.e("URL", "API CALL " + URL);
        Call<ProfileViewParentItem> call = RetrofitClient.getAPIInterface().sendProfileViewParent(URL);


        // RetrofitRequest wraps the call and reports the outcome through exactly one of the three
        // callbacks below. enqueue, at the end, is what starts the request.
        RetrofitRequest<ProfileViewParentItem> request = new RetrofitRequest(call, new ResponseListener<ProfileViewParentItem>() {
            @Override
            public void onResponse(ProfileViewParentItem response, Headers headers) {
                Log.e("respond", "---->");
                // Only the first student of the response is stored. A null or empty list changes
                // nothing.
                if (response.students != null && response.students.size() > 0) {

                    setValueNew(response.students.get(0));

                }

            }

            // On an error or a failure the preferences keep their previous values, so the last
            // stored student stays selected.
            @Override
            public void onError(String message) {
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        });

        request.enqueue();

    }

    /**
     * Saves the student's ids, class and name fields in the private store, and the school's id,
     * name and address in the "schoolzone" store that other screens read.
     */
    private void setValueNew(ProfileViewParentItem.Students modal) {

        SharedPreferences.Editor edit = pref.edit();
        edit.putString("StudentID", modal.getStudentId());
        edit.putString("ClassID", modal.getClassId());
        edit.putString("ClassName", modal.getClassname());
        edit.putString("FirstName", modal.getFirstname());
        edit.putString("MiddleName", modal.getMiddlename());
        edit.putString("LastName", modal.getLastname());
        edit.putString("ProfileImage", modal.getProfileimage());
        // commit writes synchronously, so these values are stored before the school fields below
        // are saved.
        edit.commit();

        // school_id saved here is what initIconAPICall and the volunteer check-out read. Each
        // field is added and saved in its own call.
        EasyPreference.with(this, "schoolzone")
                .addString("school_id", modal.getSchoolId())
                .save();
        EasyPreference.with(this, "schoolzone")
                .addString("school_name", modal.getSchoolName())
                .save();
        EasyPreference.with(this, "schoolzone")
                .addString("school_address", modal.getSchooladdress())
                .save();

    }

    /**
     * Routes a notification carried in the launch intent's "Body" and "title" extras to the
     * matching screen. It runs from setIcon after the adapter exists, because every branch updates
     * the adapter or btnHome. Any exception, including a missing title, is printed and nothing is
     * routed.
     */
    private void notificationReacieve() {
        try {
            // No "Body" extra means the activity was not opened from a notification, or the
            // notification was already handled on an earlier run.
            String body = getIntent().getStringExtra("Body");
            if (body == null) {
                //No Notification.
                return;
            }
            // The body is removed from the intent before routing. A later module reload calls this
            // method again and finds nothing, so the same notification does not open its screen
            // twice.
            getIntent().removeExtra("Body");
            // Only the text before the first colon is kept in body. The routing below depends on
            // the title extra alone.
            String[] notificationString = body.split(":");
            body = notificationString[0];
            String title = getIntent().getStringExtra("title");
            if (title.equals("Notice Notification")) {
                // loadFragment pushes on top of the current fragment without popping it, and
                // counts the push itself.
                loadFragment(new FragmentNews(), "NEWS");
                Functions.unfocusOnHome(btnHome);
                Functions.current_item = getResources().getString(
                        R.string.news);
                // The focus is set twice. The second call, with Functions.current_item, is the
                // value the adapter keeps.
                adapter.setFocus("Notice");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
                adapter.notifyDataSetChanged();
                scrollTO("Notice");
            } else if (title.equals("Fundraising Notification")) {
                loadFragment(new FundraisingFragment(), "FUNDRAISING");
                Functions.unfocusOnHome(btnHome);
                Functions.current_item = getResources().getString(
                        R.string.fundraising);
                adapter.setFocus("Fundraising");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
                adapter.notifyDataSetChanged();
                scrollTO("Fundraising");
            } else if (title.equals("Event Notification")) {
                loadFragment(new FragmentEvent(), "Events");
                Functions.unfocusOnHome(btnHome);
                Functions.current_item = getResources().getString(
                        R.string.events);
                adapter.setFocus("Events");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
                adapter.notifyDataSetChanged();
                scrollTO("Events");
            } else if (title.equals("Classwork Notification")) {
                // The classwork, homework, assignment and attendance titles all open the calendar
                // activity with the same request code. onActivityResult acts only on the crop
                // request code, so the calendar's result causes nothing here.
                Intent calanderIntent = new Intent(this, CalanderActivity.class);
                startActivityForResult(calanderIntent, Constant.SHAREPREFRENCE.INTENT_CALANDER_PARENT);
            } else if (title.equals("Homework Notification")) {
                Intent calanderIntent = new Intent(this, CalanderActivity.class);
                startActivityForResult(calanderIntent, Constant.SHAREPREFRENCE.INTENT_CALANDER_PARENT);
            } else if (title.equals("Assignment Notification")) {
                Intent calanderIntent = new Intent(this, CalanderActivity.class);
                startActivityForResult(calanderIntent, Constant.SHAREPREFRENCE.INTENT_CALANDER_PARENT);
            } else if (title.equals("Attendance Notification")) {
                Intent calanderIntent = new Intent(this, CalanderActivity.class);
                startActivityForResult(calanderIntent, Constant.SHAREPREFRENCE.INTENT_CALANDER_PARENT);
            } else if (title.equals("Announcement Notification")) {
                loadFragment(new FragmentAnnouncement(), "Announcement");
                Functions.unfocusOnHome(btnHome);
                Functions.current_item = getResources().getString(
                        R.string.announcement);
                adapter.setFocus("Announcement");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
                adapter.notifyDataSetChanged();
                scrollTO("Announcement");
            } else if (title.equals("Remark Notification")) {
                // Remarks open FragmentRemark, but the tab that gets focus and scrolls into view
                // is "School Diary".
                loadFragment(new FragmentRemark(), "Remark");
                Functions.unfocusOnHome(btnHome);
                Functions.current_item =  "School Diary";
                adapter.setFocus("School Diary");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
                scrollTO("School Diary");
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Reports the user, platform and app version to the server and applies the answer. The
     * account-active flag enables or disables navigation and may force the subscription screen. A
     * version other than 56 shows an update dialog that closes this screen. It runs after every
     * module reload, because setIcon calls it.
     */
    private void callApiForUpdate() {
        // With no stored user id, "1" is sent as the parent id.
        String tUserId = EasyPreference.with(this, "schoolzone").getString("user_id", "1");
        // The teacher id is sent empty and the version is fixed at 56. The date is formatted in
        // the English locale as two-digit day, two-digit month and four-digit year, separated by
        // hyphens.
        String URL = URLConstants.GET_APP_USER_STATUS_URL + "teacherid=&parentid=" + tUserId + "&platform=Android&version=56&currentdate=" + getDate("dd-MM-yyyy");
        Log.e("URL", "API CALL " + URL);
        Call<AppUpdateItem> call = RetrofitClient.getAPIInterface().sendAppUpdate(URL);


        // Enqueued asynchronously. The callback runs after the adapter and btnHome exist, since
        // setIcon creates the adapter before calling this method.
        RetrofitRequest<AppUpdateItem> request = new RetrofitRequest(call, new ResponseListener<AppUpdateItem>() {
            @Override
            public void onResponse(AppUpdateItem response, Headers headers) {
                Log.e("respond", "---->");

                // Only responseval 1 is acted on. Any other value leaves the active flag and the
                // navigation state unchanged, and skips the version check.
                if (response.response.responseval == 1) {
                    // This global flag also gates the toolbar back arrow in onCreate.
                    Constant.PRE_USER_ACTIVE = response.getUseractive();
                    // "1" enables the Home button and tab clicks. Every other value disables both,
                    // including values other than "0", which get no dialog below.
                    if (Constant.PRE_USER_ACTIVE.equalsIgnoreCase("1")) {
                        btnHome.setEnabled(true);
                        adapter.setClickable(true);
                        adapter.notifyDataSetChanged();
                    } else {
                        btnHome.setEnabled(false);
                        adapter.setClickable(false);
                        adapter.notifyDataSetChanged();
                    }
                    // Only "0" shows the subscription prompt.
                    if (Constant.PRE_USER_ACTIVE.equalsIgnoreCase("0")) {

                        // The dialog has no title bar and cannot be cancelled by back or by an
                        // outside touch, so its apply button is the only way to close it.
                        final Dialog dialogTemp=new Dialog(MainScreen.this);
                        dialogTemp.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogTemp.setContentView(R.layout.dilog_subscription_txt);
                        dialogTemp.setCancelable(false);
                        Button apply=(Button)dialogTemp.findViewById(R.id.apply);
                        apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens the subscription screen on top of the current one and
                                // counts the push, so it can be unwound like any other pushed
                                // fragment.
                                getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fragmentContainer, new FragmentSubscription(), "Subscription")
                                        .addToBackStack(null)
                                        .commit();
                                Functions.iNumberOfLoadedFragments++;

                                dialogTemp.dismiss();
                            }
                        });
                        dialogTemp.show();

                    }


                    Log.e("Version Check", "App Version " + response.appversion + " 56");
                    // Any version number other than 56 triggers the dialog, higher or lower.
                    // Neither button can dismiss it without leaving this screen.
                    if (response.appversion != 56) {
                        // The stored language picks the dialog text: "2" and "1" each have their
                        // own title and message, and anything else gets English. The three
                        // branches differ only in text.
                        if (EasyPreference.with(MainScreen.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            new LovelyStandardDialog(MainScreen.this)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8 \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09f0\u0995")
                                    .setCancelable(false)
                                    .setMessage("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8\u09f0\u00a0\u09a8\u09a4\u09c1\u09a8\u00a0\u09b8\u0982\u09b8\u09cd\u0995\u09f0\u09a3 \"\u00a0\u09aa\u09cd\u09b2\u09c7\u0987-\u09b7\u09cd\u099f\u09cb\u09f0'\u09a4 \"\u00a0\u0989\u09aa\u09b2\u09ac\u09cd\u09a7\u00a0\u0986\u099b\u09c7\u00a0")
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Tries the store app through the market scheme first.
                                            // If no activity handles that, it falls back to the
                                            // store web page for the same package name.
                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            // The screen finishes whether or not the store opened,
                                            // and the cancel button finishes it too.
                                            MainScreen.this.finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainScreen.this.finish();
                                        }
                                    })
                                    .show();
                        } else if (EasyPreference.with(MainScreen.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            new LovelyStandardDialog(MainScreen.this)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("\u0e01\u0e32\u0e23\u0e2d\u0e31\u0e1b\u0e40\u0e14\u0e15\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19")
                                    .setCancelable(false)
                                    .setMessage("\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e40\u0e27\u0e2d\u0e23\u0e4c\u0e0a\u0e31\u0e19\u0e43\u0e2b\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e19 playstore")
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            MainScreen.this.finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainScreen.this.finish();
                                        }
                                    })
                                    .show();
                        } else {
                            new LovelyStandardDialog(MainScreen.this)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("App Update")
                                    .setCancelable(false)
                                    .setMessage("New version of app is available in playstore")
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            final String appPackageName = getPackageName();
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            MainScreen.this.finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MainScreen.this.finish();
                                        }
                                    })
                                    .show();


                        }

                    }
                }


            }

            @Override
            public void onError(String message) {
                Log.e("ERROR", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond", "failure ---->");
            }
        });

        request.enqueue();
    }

    LinearLayout tab_menu;

    /**
     * Binds the layout's views to fields. It must run after setContentView and before any method
     * that reads them.
     */
    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar_layout = (RelativeLayout) findViewById(R.id.toolBarCard);
        tool_imgBack = (ImageView) findViewById(R.id.arrow_back);
        tool_imgLogo = (CircleImageView) findViewById(R.id.imgLogo);
        tool_imgShare = (ImageView) findViewById(R.id.image_share);
        tool_txtTitle = (TextView) findViewById(R.id.toolbarText);
        txtPowered = (TextView) findViewById(R.id.tv_powered);
        toolShop = (TextView) findViewById(R.id.toolShop);
        toolAdress = (TextView) findViewById(R.id.toolAdress);
        tv_student = (CircleImageView) findViewById(R.id.tv_student);
        tv_student_setting = (TextView) findViewById(R.id.tv_student_setting);
        imageSlider = (SliderLayout) findViewById(R.id.slider);
        mainLayout = (RelativeLayout) findViewById(R.id.main);
        txt_float = (CircleImageView) findViewById(R.id.txt_float);
        Animation anim = new AlphaAnimation(1.0f, 0.0f); // Change alpha from
        // fully visible
        // to invisible
        anim.setDuration(500); // duration - half a second
        anim.setInterpolator(new LinearInterpolator()); // do not alter
        // animation
        // rate
        anim.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        anim.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end so the button will
        // fade back in

    }


    /**
     * Requests the school's module list. api code 2 sends the response through apiCall to setIcon.
     * Example: a stored school_id "7" requests MODULES_TAB_URL followed by "schoolid=7". With no
     * stored id, "1" is used.
     */
    private void initIconAPICall() {
        StringBuilder parameters = new StringBuilder();
        parameters.append("schoolid=").append(EasyPreference.with(this, "schoolzone").getString("school_id", "1"));
        apiCall(URLConstants.MODULES_TAB_URL + parameters.toString(), 2);
    }

    /**
     * For Set icon
     */
    private void setIcon(JSONArray object) {

        try {

            // A new list and a new adapter are made on each call, so a reload replaces the tabs
            // instead of adding to them.
            arrayList = new ArrayList();
            Button btnHome = (Button) findViewById(R.id.tab_btn_home);

            // Language "1" takes index 1 of the Constant label arrays and "2" takes index 2. Any
            // other value uses English labels, including the empty default read here.
            String lanId = EasyPreference.with(this, "schoolzone").getString("language", "");
            Log.d("language_id", lanId);

            for (int i = 0; i < object.length(); i++) {

                JSONObject modulesObject = object.getJSONObject(i);
                String moduleName = modulesObject.getString("ModuleName");

                // Modules whose Active is not "1", and module names that match no branch, add no
                // tab.
                if (modulesObject.getString("Active").equalsIgnoreCase("1")) {

                    if (lanId.equals("1")) {

                        if (moduleName.equalsIgnoreCase("Notice")) {
                            arrayList.add(new DataModelBottom(Constant.news[1], R.drawable.noticeabhi));
                        } else if (moduleName.equalsIgnoreCase(("Edu Forum"))) {
                            arrayList.add(new DataModelBottom(Constant.edu_forum[1], R.drawable.edu_forum_latest_abhi));
                        } else if (moduleName.equalsIgnoreCase("Events")) {
                            arrayList.add(new DataModelBottom(Constant.events[1], R.drawable.eventsabhi));
                        } else if (moduleName.equalsIgnoreCase(("Class Announcement"))) {
                            arrayList.add(new DataModelBottom(Constant.announcement[1], R.drawable.announcementabhi));
                        } else if (moduleName.equalsIgnoreCase("Media")) {
                            arrayList.add(new DataModelBottom(Constant.video_album[1], R.drawable.videosabhi));
                        } else if (moduleName.equalsIgnoreCase("Photos")) {
                            arrayList.add(new DataModelBottom(Constant.photo[1], R.drawable.photosabhi));
                        } else if (moduleName.equalsIgnoreCase("Resources")) {
                            arrayList.add(new DataModelBottom(Constant.resources[1], R.drawable.edubankabhi));
                        } else if (moduleName.equalsIgnoreCase("Directory")) {
                            arrayList.add(new DataModelBottom(Constant.directory[1], R.drawable.directoryabhi));
                        } else if (moduleName.equalsIgnoreCase("Supply")) {
                            arrayList.add(new DataModelBottom(Constant.supply[1], R.drawable.supplyabhi));
                        } else if (moduleName.equalsIgnoreCase("School Rank")) {
                            arrayList.add(new DataModelBottom(Constant.shool_rank[1], R.drawable.rank_round));
                        } else if (moduleName.equalsIgnoreCase("Google Classroom")) {
                            arrayList.add(new DataModelBottom(Constant.google_classroom[1], R.drawable.classroomabhi));
                        } else if (moduleName.equalsIgnoreCase("Reports")) {
                            arrayList.add(new DataModelBottom(Constant.absent_report[1], R.drawable.absentreportabhi));
                        } else if (moduleName.equalsIgnoreCase("Review")) {
                            arrayList.add(new DataModelBottom(Constant.review[1], R.drawable.eventsabhi));
                        } else if (moduleName.equalsIgnoreCase("About Us")) {
                            arrayList.add(new DataModelBottom(Constant.about_us[1], R.drawable.directoryabhi));
                        } else if (moduleName.equalsIgnoreCase("Payments")) {
                            arrayList.add(new DataModelBottom(Constant.payment[1], R.drawable.payment_round));
                        } else if (moduleName.equalsIgnoreCase("School Bus")) {
                            arrayList.add(new DataModelBottom(Constant.school_bus[1], R.drawable.schoolbusabhi));
                        } else if (moduleName.equalsIgnoreCase("PTA")) {
                            arrayList.add(new DataModelBottom(moduleName, R.drawable.supplyabhi));
                        } else if (moduleName.equalsIgnoreCase("Classroom")) {
                            arrayList.add(new DataModelBottom(Constant.classroom[1], R.drawable.classroomabhi));
                        } else if (moduleName.equalsIgnoreCase("School Diary")) {
                            arrayList.add(new DataModelBottom(Constant.school_diary[1], R.drawable.schooldiaryabhi));
                        } else if (moduleName.equalsIgnoreCase("Examination")) {
                            arrayList.add(new DataModelBottom(Constant.examination[1], R.drawable.examinationabhi));
                        }

                    } else if (lanId.equals("2")) {

                        if (moduleName.equalsIgnoreCase("Notice")) {
                            arrayList.add(new DataModelBottom(Constant.news[2], R.drawable.noticeabhi));
                        } else if (moduleName.equalsIgnoreCase(("Edu Forum"))) {
                            arrayList.add(new DataModelBottom(Constant.edu_forum[2], R.drawable.edu_forum_latest_abhi));
                        } else if (moduleName.equalsIgnoreCase("Events")) {
                            arrayList.add(new DataModelBottom(Constant.events[2], R.drawable.eventsabhi));
                        } else if (moduleName.equalsIgnoreCase(("Class Announcement"))) {
                            arrayList.add(new DataModelBottom(Constant.announcement[2], R.drawable.announcementabhi));
                        } else if (moduleName.equalsIgnoreCase("Media")) {
                            arrayList.add(new DataModelBottom(Constant.video_album[2], R.drawable.videosabhi));
                        } else if (moduleName.equalsIgnoreCase("Photos")) {
                            arrayList.add(new DataModelBottom(Constant.photo[2], R.drawable.photosabhi));
                        } else if (moduleName.equalsIgnoreCase("Resources")) {
                            arrayList.add(new DataModelBottom(Constant.resources[2], R.drawable.edubankabhi));
                        } else if (moduleName.equalsIgnoreCase("Directory")) {
                            arrayList.add(new DataModelBottom(Constant.directory[2], R.drawable.directoryabhi));
                        } else if (moduleName.equalsIgnoreCase("Payments")) {
                            arrayList.add(new DataModelBottom(Constant.payment[2], R.drawable.payment_round));
                        } else if (moduleName.equalsIgnoreCase("Supply")) {
                            arrayList.add(new DataModelBottom(Constant.supply[2], R.drawable.supplyabhi));
                        } else if (moduleName.equalsIgnoreCase("School Rank")) {
                            arrayList.add(new DataModelBottom(Constant.shool_rank[2], R.drawable.rank_round));
                        } else if (moduleName.equalsIgnoreCase("Google Classroom")) {
                            arrayList.add(new DataModelBottom(Constant.google_classroom[2], R.drawable.classroomabhi));
                        } else if (moduleName.equalsIgnoreCase("Reports")) {
                            arrayList.add(new DataModelBottom(Constant.absent_report[2], R.drawable.absentreportabhi));
                        } else if (moduleName.equalsIgnoreCase("Review")) {
                            arrayList.add(new DataModelBottom(Constant.review[2], R.drawable.eventsabhi));
                        } else if (moduleName.equalsIgnoreCase("School Bus")) {
                            arrayList.add(new DataModelBottom(Constant.school_bus[2], R.drawable.schoolbusabhi));
                        } else if (moduleName.equalsIgnoreCase("PTA")) {
                            arrayList.add(new DataModelBottom(moduleName, R.drawable.supplyabhi));
                        } else if (moduleName.equalsIgnoreCase("Classroom")) {
                            arrayList.add(new DataModelBottom(Constant.classroom[2], R.drawable.classroomabhi));
                        } else if (moduleName.equalsIgnoreCase("School Diary")) {
                            arrayList.add(new DataModelBottom(Constant.school_diary[2], R.drawable.schooldiaryabhi));
                        } else if (moduleName.equalsIgnoreCase("Examination")) {
                            arrayList.add(new DataModelBottom(Constant.examination[2], R.drawable.examinationabhi));
                        }
                    } else if (moduleName.equalsIgnoreCase("Notice")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.noticeabhi));
                    } else if (moduleName.equalsIgnoreCase(("Edu Forum"))) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.edu_forum_latest_abhi));
                    } else if (moduleName.equalsIgnoreCase("Events")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.eventsabhi));
                    } else if (moduleName.equalsIgnoreCase(("Class Announcement"))) {
                        arrayList.add(new DataModelBottom("Announcement", R.drawable.announcementabhi));
                    } else if (moduleName.equalsIgnoreCase("Media")) {
                        arrayList.add(new DataModelBottom("Videos", R.drawable.videosabhi));
                    } else if (moduleName.equalsIgnoreCase("Photos")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.photosabhi));
                    } else if (moduleName.equalsIgnoreCase("Resources")) {
                        arrayList.add(new DataModelBottom("Edu Bank", R.drawable.edubankabhi));
                    } else if (moduleName.equalsIgnoreCase("Payments")) {
                        arrayList.add(new DataModelBottom("Payment", R.drawable.payment_round));
                    } else if (moduleName.equalsIgnoreCase("Directory")) {
                        arrayList.add(new DataModelBottom("School Information", R.drawable.directoryabhi));
                    } else if (moduleName.equalsIgnoreCase("Supply")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.supplyabhi));
                    } else if (moduleName.equalsIgnoreCase("School Rank")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.rank_round));
                    } else if (moduleName.equalsIgnoreCase("Google Classroom")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.classroomabhi));
                    } else if (moduleName.equalsIgnoreCase("Reports")) {
                        arrayList.add(new DataModelBottom("Absent Report", R.drawable.absentreportabhi));
                    } else if (moduleName.equalsIgnoreCase("Review")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.eventsabhi));
                    } else if (moduleName.equalsIgnoreCase("School Bus")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.bus_round));
                    } else if (moduleName.equalsIgnoreCase("PTA")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.supplyabhi));
                    } else if (moduleName.equalsIgnoreCase("Classroom")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.classroomabhi));
                    } else if (moduleName.equalsIgnoreCase("School Diary")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.schooldiaryabhi));
                    } else if (moduleName.equalsIgnoreCase("Examination")) {
                        arrayList.add(new DataModelBottom(moduleName, R.drawable.examinationabhi));
                    }
                }
            }

            // Seven fixed tabs are appended for every school, in the same order for each language.
            // The language also sets the Home button's text.
            if (lanId.equals("1")) {
                arrayList.add(new DataModelBottom(Constant.online_class[1], R.drawable.onlineclass_tab));
                arrayList.add(new DataModelBottom(Constant.online_test[1], R.drawable.quiz_tab));
                arrayList.add(new DataModelBottom(Constant.write_to_school[1], R.drawable.writetoschool_tab));
                arrayList.add(new DataModelBottom(Constant.help[1], R.drawable.help_round));
                arrayList.add(new DataModelBottom(Constant.about_us[1], R.drawable.about_round));
                arrayList.add(new DataModelBottom(Constant.settings[1], R.drawable.settings));
                arrayList.add(new DataModelBottom(Constant.share[1], R.drawable.share));
                btnHome.setText("บ้าน");
            } else if (lanId.equals("2")) {
                arrayList.add(new DataModelBottom(Constant.online_class[2], R.drawable.onlineclass_tab));
                arrayList.add(new DataModelBottom(Constant.online_test[2], R.drawable.quiz_tab));
                arrayList.add(new DataModelBottom(Constant.write_to_school[2], R.drawable.writetoschool_tab));
                arrayList.add(new DataModelBottom(Constant.help[2], R.drawable.help_round));
                arrayList.add(new DataModelBottom(Constant.about_us[2], R.drawable.about_round));
                arrayList.add(new DataModelBottom(Constant.settings[2], R.drawable.settings));
                arrayList.add(new DataModelBottom(Constant.share[2], R.drawable.share));
                btnHome.setText("মুখ্য পৃষ্ঠা");
            } else {
                arrayList.add(new DataModelBottom(Constant.online_class[0], R.drawable.onlineclass_tab));
                arrayList.add(new DataModelBottom(Constant.online_test[0], R.drawable.quiz_tab));
                arrayList.add(new DataModelBottom(Constant.write_to_school[0], R.drawable.writetoschool_tab));
                arrayList.add(new DataModelBottom("Help", R.drawable.help_round));
                arrayList.add(new DataModelBottom("About Us", R.drawable.about_round));
                arrayList.add(new DataModelBottom("Settings", R.drawable.settings));
                arrayList.add(new DataModelBottom("Share", R.drawable.share));
                btnHome.setText("HOME");
            }

            // The activity is both the context and the item listener, so tab clicks arrive in
            // onItemClick. Clicks start enabled and the status check may turn them off.
            adapter = new RecyclerViewAdapterBottom(this, arrayList, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            adapter.setClickable(true);
            // The layout manager is set before the adapter, and the strip scrolls horizontally
            // without reversing.
            recyclerView.setAdapter(adapter);

            // The status check starts only after the adapter exists, because its callback enables
            // or disables the adapter and btnHome.
            callApiForUpdate();
            // This runs after every module reload, not only at launch. It reads the extras of the
            // intent that started the activity and removes the body once read, so a reload does
            // not route the same notification again.
            notificationReacieve();

        } catch (JSONException e) {
            // A JSON error anywhere stops the method before the adapter is replaced. The previous
            // tabs stay, and the status check and notification routing are skipped.
            e.printStackTrace();
        }

    }


    /**
     * The counter decides what happens. At 0, only the root home fragment is showing, so the user
     * is asked to confirm leaving. Above 0, one pushed fragment is popped and counted off. A
     * negative counter matches neither branch and back does nothing. Any exception is swallowed.
     */
    @Override
    public void onBackPressed() {

        try {
            if (Functions.iNumberOfLoadedFragments == 0) {
                String modules_title = "Exit Application";
                String modules_message = "Are you sure you want to exit  " + getResources().getString(R.string.app_name);
                String modules_positive_button = "OK";
                String modules_negative_button = "CANCEL";
                // Language "2" and "1" replace the four English texts with their own. Any other
                // value keeps the English ones.
                if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                    modules_title = "\u098f\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u099a\u09a8\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u0995";
                    modules_message = "\u0986\u09aa\u09c1\u09a8\u09bf Campus Hub\u09f0 \u09aa\u09f0\u09be \u09aa\u09cd\u09f0\u09b8\u09cd\u09a5\u09be\u09a8 \u0995\u09f0\u09bf\u09ac\u09b2\u09c8 \u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4\u09a8\u09c7?";
                    modules_positive_button = "\u09b8\u09cd\u09ac\u09c0\u0995\u09be\u09f0 \u0995\u09f0\u0995";
                    modules_negative_button = "\u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09f0\u0995";
                } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                    modules_title = "\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01\u0e41\u0e2d\u0e1e\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19";
                    modules_message = "\u0e04\u0e38\u0e13\u0e41\u0e19\u0e48\u0e43\u0e08\u0e2b\u0e23\u0e37\u0e2d\u0e27\u0e48\u0e32\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23\u0e2d\u0e2d\u0e01\u0e08\u0e32\u0e01 Campus Hub";
                    modules_positive_button = "\u0e15\u0e01\u0e25\u0e07";
                    modules_negative_button = "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01";
                }

                new LovelyStandardDialog(this)
                        .setTopColor(Functions.getBackColor())
                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                        .setTitle(modules_title)
                        .setMessage(modules_message)
                        .setPositiveButton(modules_positive_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With only the uncounted root fragment left, the default back
                                // handling ends the activity.
                                MainScreen.super.onBackPressed();

                            }
                        })
                        .setNegativeButton(modules_negative_button, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Do nothing
                            }
                        })
                        .show();

            } else if (Functions.iNumberOfLoadedFragments > 0) {
                // The decrement happens before the default handling pops the top back-stack entry,
                // keeping the counter and the stack in step.
                Functions.iNumberOfLoadedFragments--;
                super.onBackPressed();
            }
        } catch (Exception ex) {
        }
    }


    @Override
    protected void onStop() {
        // Stops the slider cycling while the screen is hidden. onRestart recreates the activity,
        // which starts the cycle again.
        if (imageSlider != null)
            imageSlider.stopAutoCycle();
        super.onStop();
    }

    /*boom menu*/

    BoomMenuButton bmb;
    /**
     * Parallel arrays: the label and the icon at the same index make one boom-menu button.
     * initBoomMenu reads both by index, so both arrays must keep the same length and order.
     */
    int[] boomMenuDrawables;
    String[] boomMenuItems;

    /**
     * Fills the twelve boom-menu labels, upper-cased from string resources, and the matching
     * twelve icons.
     */
    private void initMenuItemsTextResources() {
        boomMenuItems = new String[]{getResources().getString(R.string.home).toUpperCase(), getResources().getString(R.string.news).toUpperCase(),
                getResources().getString(R.string.events).toUpperCase(), getResources().getString(R.string.fundraising).toUpperCase(),
                getResources().getString(R.string.volunteer).toUpperCase(), getResources().getString(R.string.media).toUpperCase(),
                getResources().getString(R.string.resources).toUpperCase(), getResources().getString(R.string.directory).toUpperCase(),
                getResources().getString(R.string.payment).toUpperCase(),
                getResources().getString(R.string.supply).toUpperCase(), getResources().getString(R.string.share).toUpperCase(),
                getResources().getString(R.string.settings).toUpperCase()
        };

        boomMenuDrawables = new int[]{R.drawable.home, R.drawable.noticeabhi, R.drawable.eventsabhi,
                R.drawable.fundraising, R.drawable.volunteer, R.drawable.videosabhi,
                R.drawable.edubankabhi, R.drawable.directoryabhi, R.drawable.payment, R.drawable.supplyabhi,
                R.drawable.share, R.drawable.settings};


    }

    /**
     * Rebuilds the boom menu from the parallel label and icon arrays. It clears old builders and
     * positions, adds one button per label, and lays them out in a grid chosen by dotsState. Only
     * button indices 0, 1, 3, 6 and 7 navigate. The others fall through to the default case and do
     * nothing.
     */
    private void initBoomMenu(int dotsState) {
        bmb.setBoomEnum(BoomEnum.RANDOM);
        bmb.clearBuilders();
        bmb.getCustomButtonPlacePositions().clear();
        bmb.getCustomPiecePlacePositions().clear();
        for (int i = 0; i < boomMenuItems.length; i++) {
            TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder()
                    .normalImageRes(boomMenuDrawables[i])
                    .normalText(boomMenuItems[i])
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {

                            // The index is the button's position in boomMenuItems, for example 1
                            // is news and 7 is directory.
                            switch (index) {
                                // Home pops every counted fragment, focuses Home and scrolls the
                                // tab strip back to its first item.
                                case 0:
                                    popFragment();
                                    Functions.focusOnHome(btnHome);
                                    recyclerView.scrollToPosition(0);
                                    break;

                                case 1:
                                    // If a news fragment is already attached, the click is
                                    // ignored, so repeated taps do not stack copies. The later
                                    // cases use the same guard with their own tags.
                                    if (getSupportFragmentManager().findFragmentByTag("NEWS") != null) return;
                                    popFragment();
                                    FragmentManager fm = getSupportFragmentManager();
                                    FragmentTransaction ft = fm.beginTransaction();
                                    ft.replace(R.id.fragmentContainer, new FragmentNews(), "NEWS");
                                    ft.addToBackStack(null);
                                    ft.commit();
                                    Functions.iNumberOfLoadedFragments++;
                                    Functions.unfocusOnHome(btnHome);
                                    Functions.current_item = getResources().getString(R.string.news);
                                    adapter.notifyDataSetChanged();
                                    break;

                                case 3:
                                    if (getSupportFragmentManager().findFragmentByTag("FUNDRAISING") != null)
                                        return;
                                    popFragment();
                                    fm = getSupportFragmentManager();
                                    ft = fm.beginTransaction();
                                    ft.replace(R.id.fragmentContainer, new FragmentFundRaising(), "FUNDRAISING");
                                    ft.addToBackStack(null);
                                    ft.commit();
                                    Functions.iNumberOfLoadedFragments++;
                                    Functions.unfocusOnHome(btnHome);
                                    break;

                                case 6:
                                    /* Resources List*/
                                    if (getSupportFragmentManager().findFragmentByTag("RESOURCES") != null)
                                        return;
                                    popFragment();
                                    fm = getSupportFragmentManager();
                                    ft = fm.beginTransaction();
                                    ft.replace(R.id.fragmentContainer, new FragmentResources(), "RESOURCES");
                                    ft.addToBackStack(null);
                                    ft.commit();
                                    Functions.iNumberOfLoadedFragments++;
                                    Functions.unfocusOnHome(btnHome);
                                    break;

                                case 7:
                                    if (getSupportFragmentManager().findFragmentByTag("DIRECTORY") != null)
                                        return;
                                    popFragment();
                                    fm = getSupportFragmentManager();
                                    ft = fm.beginTransaction();
                                    ft.replace(R.id.fragmentContainer, new FragmentDirectory(), "DIRECTORY");
                                    ft.addToBackStack(null);
                                    ft.commit();
                                    Functions.iNumberOfLoadedFragments++;
                                    Functions.unfocusOnHome(btnHome);
                                    break;

                                default:
                                    break;
                            }
                        }
                    })
                    .imageRect(new Rect(Util.dp2px(24), Util.dp2px(10), Util.dp2px(58), Util.dp2px(58)))
                    .normalTextColor(0xFFFFFFFF)
                    .imagePadding(new Rect(0, 0, 0, 0));
            bmb.addBuilder(builder);
        }

        float leftMargin = Util.dp2px(6);
        float topMargin = Util.dp2px(6);

        // Twelve piece offsets, one per button, on an 8 dp grid around the centre. The last three
        // repeat the three before them.
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(-8), Util.dp2px(-8)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, Util.dp2px(-8)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(8), Util.dp2px(-8)));


        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(-8), 0));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, 0));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(8), 0));

        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(8), Util.dp2px(8)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, Util.dp2px(8)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(-8), Util.dp2px(8)));

        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(8), Util.dp2px(8)));
        bmb.getCustomPiecePlacePositions().add(new PointF(0, Util.dp2px(8)));
        bmb.getCustomPiecePlacePositions().add(new PointF(Util.dp2px(-8), Util.dp2px(8)));

        // Button positions: 3 columns x 4 rows, or 4 columns x 3 rows
        if (dotsState == 1) {
            // Rows sit at ±0.5 and ±1.5 times the 96 dp button height plus the vertical margin,
            // and columns at −80, 0 and +80 dp plus or minus the horizontal margin. With zero
            // margins, the rows are at −144, −48, 48 and 144 dp.
            bmb.getCustomButtonPlacePositions().add(new PointF(-Util.dp2px(80) - bmb.getButtonHorizontalMargin(), (-1.5f * Util.dp2px(96)) - 1.5f * bmb.getButtonVerticalMargin()));
            bmb.getCustomButtonPlacePositions().add(new PointF(0, (-1.5f * Util.dp2px(96)) - 1.5f * bmb.getButtonVerticalMargin()));
            bmb.getCustomButtonPlacePositions().add(new PointF(Util.dp2px(80) + bmb.getButtonHorizontalMargin(), (-1.5f * Util.dp2px(96)) - 1.5f * bmb.getButtonVerticalMargin()));

            bmb.getCustomButtonPlacePositions().add(new PointF(-Util.dp2px(80) - bmb.getButtonHorizontalMargin(), (-Util.dp2px(96) / 2) - bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF(0, (-Util.dp2px(96) / 2) - bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF(Util.dp2px(80) + bmb.getButtonHorizontalMargin(), (-Util.dp2px(96) / 2) - bmb.getButtonVerticalMargin() / 2));

            bmb.getCustomButtonPlacePositions().add(new PointF(-Util.dp2px(80) - bmb.getButtonHorizontalMargin(), ((Util.dp2px(96) / 2) + bmb.getButtonVerticalMargin() / 2)));
            bmb.getCustomButtonPlacePositions().add(new PointF(0, ((Util.dp2px(96) / 2) + bmb.getButtonVerticalMargin() / 2)));
            bmb.getCustomButtonPlacePositions().add(new PointF(Util.dp2px(80) + bmb.getButtonHorizontalMargin(), ((Util.dp2px(96) / 2) + bmb.getButtonVerticalMargin() / 2)));

            bmb.getCustomButtonPlacePositions().add(new PointF(-Util.dp2px(80) - bmb.getButtonHorizontalMargin(), (1.5f * Util.dp2px(96)) + 1.5f * bmb.getButtonVerticalMargin()));
            bmb.getCustomButtonPlacePositions().add(new PointF(0, (1.5f * Util.dp2px(96)) + 1.5f * bmb.getButtonVerticalMargin()));
            bmb.getCustomButtonPlacePositions().add(new PointF(Util.dp2px(80) + bmb.getButtonHorizontalMargin(), (1.5f * Util.dp2px(96)) + 1.5f * bmb.getButtonVerticalMargin()));
        } else if (dotsState == 2) {
            // Columns sit at ±0.5 and ±1.5 times the 80 dp width plus the horizontal margin, and
            // rows at −96, 0 and +96 dp. With zero margins, the columns are at −120, −40, 40 and
            // 120 dp. Any dotsState other than 1 or 2 adds no button positions.
            bmb.getCustomButtonPlacePositions().add(new PointF((-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) * 1.5f, (1.0f * -Util.dp2px(96)) - bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF((-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) - (-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) / 2, (1.0f * -Util.dp2px(96)) - bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF(0 + (Util.dp2px(80) + bmb.getButtonHorizontalMargin()) / 2, (1.0f * -Util.dp2px(96)) - bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF((Util.dp2px(80) + bmb.getButtonHorizontalMargin()) * 1.5f, (1.0f * -Util.dp2px(96)) - bmb.getButtonVerticalMargin() / 2));

            bmb.getCustomButtonPlacePositions().add(new PointF((-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) * 1.5f, 0));
            bmb.getCustomButtonPlacePositions().add(new PointF((-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) - (-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) / 2, 0));
            bmb.getCustomButtonPlacePositions().add(new PointF(0 + (Util.dp2px(80) + bmb.getButtonHorizontalMargin()) / 2, 0));
            bmb.getCustomButtonPlacePositions().add(new PointF((Util.dp2px(80) + bmb.getButtonHorizontalMargin()) * 1.5f, 0));

            bmb.getCustomButtonPlacePositions().add(new PointF((-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) * 1.5f, (1.0f * Util.dp2px(96)) + bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF((-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) - (-Util.dp2px(80) - bmb.getButtonHorizontalMargin()) / 2, (1.0f * Util.dp2px(96)) + bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF(0 + (Util.dp2px(80) + bmb.getButtonHorizontalMargin()) / 2, (1.0f * Util.dp2px(96)) + bmb.getButtonVerticalMargin() / 2));
            bmb.getCustomButtonPlacePositions().add(new PointF((Util.dp2px(80) + bmb.getButtonHorizontalMargin()) * 1.5f, (1.0f * Util.dp2px(96)) + bmb.getButtonVerticalMargin() / 2));
        }
    }

    /**
     * Shows a long toast when a connectivity broadcast arrives and the device has no internet.
     * Regaining the connection shows nothing.
     */
    class ConnectivityReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The fully qualified name is needed because the imported Util is the boom-menu helper
            // used for dp conversion.
            if (!com.lanvaria.schoolzoneint.Utility.Util.isInternetConnected(context)) {
                Toast.makeText(context, context.getString(R.string.intrnt_lost_msg),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    private ConnectivityReciever connectReciever;

    /**
     * Created with the field, so it exists when onCreate adds the connectivity action and
     * registers the receiver.
     */
    private IntentFilter filter = new IntentFilter();

    /**
     * Fills the slider from the saved slide JSON when there is one, and otherwise requests the
     * slides with api code 1. callLaodingAdv calls it again after clearing the slider.
     */
    private void loadAdvertisements() {
        Log.e("loadAdvertisements","loadAdvertisements");
        if (strAdsJson != null) {
            Log.d("SCZ", "From bundle: " + strAdsJson);
            try {
                // Each element needs slideid, title, img_url and click_action. Any parse error is
                // swallowed, and no slides are shown from the bundle.
                JSONArray objects = new JSONArray(strAdsJson);
                final ArrayList<ModelAdv> modelAdvs = new ArrayList<>();
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject jsonObject = objects.getJSONObject(i);

                    modelAdv = new ModelAdv();
                    modelAdv.setId(jsonObject.getString("slideid"));
                    modelAdv.setTitle(jsonObject.getString("title"));
                    modelAdv.setURL(jsonObject.getString("img_url"));
                    modelAdv.setClickAction(jsonObject.getString("click_action"));
                    modelAdvs.add(modelAdv);
                }

                setSlider(modelAdvs);
            } catch (Exception e) {

            }
        } else {
            // api code 1 makes apiCall parse the "Slides" array and pass it to setSlider.
            apiCall("https://slides.portal-api.example/api/GetSlides", 1);
        }


    }

    /**
     * Adds one text slide per entry, with a title that depends on the click action and the stored
     * language, then starts cycling after a delay. Slides are appended, so callers that reload
     * must clear the slider first, as callLaodingAdv does. An empty list adds nothing and leaves
     * the slider's visibility unchanged.
     */
    private void setSlider(final ArrayList<ModelAdv> modelAdvs) {
        if (modelAdvs.size() > 0) {
            sliderEnable(true);
            for (int i = 0; i < modelAdvs.size(); i++) {
                final ModelAdv modelAdv = modelAdvs.get(i);

                // "News", "Edubank" and "Eduforum" have titles for language "2", language "1" and
                // English. Any other action keeps the title left over from the previous slide.
                switch (modelAdv.getClickAction()) {


                    case "News":

                        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            slideTitle = "\u09b6\u09c7\u09b9\u09a4\u09c0\u09df\u09be \u0996\u09ac\u09f0";
                        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            slideTitle = "ข่าว";
                        } else {
                            slideTitle = "Latest News";
                        }
                        break;
                    case "Edubank":
                        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            slideTitle = "\u09b6\u09bf\u0995\u09cd\u09b7\u09be \u09ac\u09c7\u0982\u0995";
                        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            slideTitle = "\u0e18\u0e19\u0e32\u0e04\u0e32\u0e23\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e01\u0e32\u0e23\u0e28\u0e36\u0e01\u0e29\u0e32";
                        } else {
                            slideTitle = "Edu Bank";
                        }
                        break;
                    case "Eduforum":

                        if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                            slideTitle = "\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09ae\u09c2\u09b2\u0995 \u0986\u09b2\u09cb\u099a\u09a8\u09be";
                        } else if (EasyPreference.with(getApplicationContext(), "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                            slideTitle = "\u0e1f\u0e2d\u0e23\u0e31\u0e48\u0e21\u0e01\u0e32\u0e23\u0e28\u0e36\u0e01\u0e29\u0e32";
                        } else {
                            slideTitle = "Edu Forum";
                        }
                        break;
                }
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView
                        .description(slideTitle)
                        .image(modelAdv.getURL())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {


                                // The click action chooses which activity to start, each opened
                                // with accessBy set to "Parent". Slides with other actions do
                                // nothing when tapped.
                                switch (modelAdv.getClickAction()) {

                                    case "News":
                                        Intent intent5 = new Intent(MainScreen.this, EduBankActivity.class);
                                        intent5.putExtra("accessBy", "Parent");
                                        startActivity(intent5);

                                        break;
                                    case "Edubank":
                                        Intent intent = new Intent(MainScreen.this, GKOuter.class);
                                        intent.putExtra("accessBy", "Parent");
                                        startActivity(intent);
                                        break;
                                    case "Eduforum":
                                        Intent intent1 = new Intent(MainScreen.this, EduForumOuterParent.class);
                                        intent1.putExtra("accessBy", "Parent");
                                        startActivity(intent1);
                                        break;
                                }


                            }
                        });

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", modelAdv.getTitle());

                imageSlider.addSlider(textSliderView);
            }

            // Depth-page transition, animated description, and 5000 ms per slide.
            imageSlider.setPresetTransformer(SliderLayout.Transformer.DepthPage);

            imageSlider.setCustomAnimation(new DescriptionAnimation());
            imageSlider.setDuration(5000);

            // Cycling starts 5 seconds after the slides are added. Each call to setSlider posts
            // another start.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    imageSlider.startAutoCycle();
                }
            }, 5000);

            // Returning false leaves the touch unconsumed, so the slider still handles swipes and
            // slide clicks itself.
            imageSlider.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;


                }
            });

        }

    }


    /*
     * bottom menu handling here
     * */
    private void setupBottomMenu() {

        // Binds the btnHome field. The Home tab pops every counted fragment, which leaves the root
        // home fragment, focuses Home and scrolls the tab strip back to its first item.
        btnHome = (Button) findViewById(R.id.tab_btn_home);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
                Functions.focusOnHome(btnHome);
                recyclerView.scrollToPosition(0);
            }
        });


    }


    /**
     * Pops as many back-stack entries as the counter holds, decrementing it each time, so it ends
     * at 0 with only the root showing. Example: a counter of 3 gives three synchronous pops. The
     * pops are immediate, so a replace that follows sees the root, not a popped fragment. A
     * counter of 0 or less pops nothing.
     */
    private void popFragment() {
        int iCount = Functions.iNumberOfLoadedFragments;

        if (iCount >= 1) {
            for (int i = 1; i <= iCount; i++) {
                getSupportFragmentManager().popBackStackImmediate();
                Functions.iNumberOfLoadedFragments--;
            }
        }
    }


    /**
     * Opens the screen for a tab from its label. Fragment screens first pop back to the root, then
     * replace the container under a tag, push and count the entry, and move the adapter focus.
     * Activity screens are started without touching the counter. Labels that match no branch, and
     * "Google Classroom", do nothing.
     */
    @Override
    public void onItemClick(DataModelBottom data) {

        // A null item from the adapter is ignored.
        if (data == null) {
            return;
        }

        // Routing compares the label text, not a module id. Each branch lists the English name,
        // any renamed English label from setIcon, and the Constant entries for other languages.
        // Branches are tested in order and the first match wins.
        String modules = data.text;

        if (modules.equalsIgnoreCase("Notice")
                || modules.equalsIgnoreCase(Constant.news[1])
                || modules.equalsIgnoreCase(Constant.news[2]))

        {
            // If a fragment with this tag is already attached, the tap is ignored, so re-tapping
            // the current tab does not push a duplicate. The other fragment branches use the same
            // guard with their own tags.
            if (getSupportFragmentManager().findFragmentByTag("NEWS") != null)
                return;
            // Popping before the replace keeps the back stack at most one entry deep for tab
            // navigation, so a single back press returns to the root.
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentNews(), "NEWS");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = getResources().getString(
                    R.string.news);
            // As in notificationReacieve, the second setFocus call, with Functions.current_item,
            // sets the focus the adapter keeps.
            adapter.setFocus("Notice");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            adapter.notifyDataSetChanged();
            scrollTO("Notice");


        } else if (modules.equalsIgnoreCase("Events")
                || modules.equalsIgnoreCase(Constant.events[1])
                || modules.equalsIgnoreCase(Constant.events[2])) {

            if (getSupportFragmentManager().findFragmentByTag("Events") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentEvent(), "Events");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Events";
            adapter.setFocus("Events");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Events");


        } else if (modules.equalsIgnoreCase("Fundraising")
                || modules.equalsIgnoreCase(Constant.fundraising[1])
                || modules.equalsIgnoreCase(Constant.fundraising[2])) {

            if (getSupportFragmentManager().findFragmentByTag("FUNDRAISING") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FundraisingFragment(),
                    "FUNDRAISING");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = getResources().getString(R.string.fundraising);
            adapter.setFocus("Fundraising");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Fundraising");


        } else if (modules.equalsIgnoreCase("Announcement")
                || modules.equalsIgnoreCase(Constant.announcement[0])
                || modules.equalsIgnoreCase(Constant.announcement[1])
                || modules.equalsIgnoreCase(Constant.announcement[2])) {

            if (getSupportFragmentManager().findFragmentByTag("Announcement") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentAnnouncement(),
                    "Announcement");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = getResources().getString(
                    R.string.announcement);
            adapter.setFocus("Announcement");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Announcement");


        } else if (modules.equalsIgnoreCase("Volunteer")
                || modules.equalsIgnoreCase(Constant.volunteer[1])
                || modules.equalsIgnoreCase(Constant.volunteer[2])) {
            // A stored check-in of "yes" in the default preferences sends the user to the
            // check-out or details flow instead of the volunteer list.
            final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            final String checkIn = sharedPref.getString("checkIn", "");
            if (checkIn != null && checkIn.equals("yes")) {
                redirectToDetailVolunteerPage();
            } else {
                if (getSupportFragmentManager().findFragmentByTag("Volunteer") != null)
                    return;
                popFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragmentContainer, new VolunteerFragment(), "Volunteer");
                ft.addToBackStack(null);
                ft.commit();
                Functions.iNumberOfLoadedFragments++;
                Functions.unfocusOnHome(btnHome);
                Functions.current_item = "Volunteer";
                adapter.setFocus("Volunteer");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
                scrollTO("Volunteer");
            }

        } else if (modules.equalsIgnoreCase("Photos")
                || modules.equalsIgnoreCase(Constant.photo[1])
                || modules.equalsIgnoreCase(Constant.photo[2])) {
            //Photo

            if (getSupportFragmentManager().findFragmentByTag("PhotosAlbum") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentPhotosAlbum(), "PhotosAlbum");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Photos";
            adapter.setFocus("Photos");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Photos");


        } else if (modules.equalsIgnoreCase("Videos")
                || modules.equalsIgnoreCase(Constant.video_album[1])
                || modules.equalsIgnoreCase(Constant.video_album[2])) {
            //Media
            if (getSupportFragmentManager().findFragmentByTag("Videos") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentVideoAlbum(), "Videos");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Videos";
            adapter.setFocus("Videos");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Videos");


        } else if (modules.equalsIgnoreCase("Resources")
                || modules.equalsIgnoreCase(Constant.resources[1])
                || modules.equalsIgnoreCase(Constant.resources[2])
                || modules.equalsIgnoreCase("Edu Bank")) {
            //Resources
            Intent intent = new Intent(this, GKOuter.class);
            intent.putExtra("accessBy", "Parent");
            startActivity(intent);

        } else if (modules.equalsIgnoreCase("Edu Forum")
                || modules.equalsIgnoreCase(Constant.edu_forum[1])
                || modules.equalsIgnoreCase(Constant.edu_forum[2])
                || modules.equalsIgnoreCase("Edu Forum")) {
            startActivity(new Intent(this, EduForumOuter.class));

        } else if (modules.equalsIgnoreCase("Directory")
                || modules.equalsIgnoreCase("School Information")
                || modules.equalsIgnoreCase(Constant.directory[1])
                || modules.equalsIgnoreCase(Constant.directory[2])) {
            if (getSupportFragmentManager().findFragmentByTag("DIRECTORY") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentDirectory(), "DIRECTORY");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = getResources().getString(R.string.directory);
            adapter.setFocus("Directory");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Directory");
        } else if (modules.equalsIgnoreCase("Payments")
                || modules.equalsIgnoreCase(Constant.payment[0])
                || modules.equalsIgnoreCase(Constant.payment[1])
                || modules.equalsIgnoreCase(Constant.payment[2])) {

            // Payments opens its own activity, so the counter is not changed.
            Intent intent = new Intent(this, ActivityPayment.class);
            startActivity(intent);
        } else if (modules.equalsIgnoreCase("Supply")
                || modules.equalsIgnoreCase(Constant.supply[1])
                || modules.equalsIgnoreCase(Constant.supply[2])) {

            if (getSupportFragmentManager().findFragmentByTag("Supply") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentSupply(), "Supply");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Supply";
            adapter.setFocus("Supply");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Supply");

        } else if (modules.equalsIgnoreCase("School Rank")
                || modules.equalsIgnoreCase(Constant.shool_rank[1])
                || modules.equalsIgnoreCase(Constant.shool_rank[2])) {
            if (getSupportFragmentManager().findFragmentByTag("School Rank") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentSchoolRank(), "School Rank");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "School Rank";
            adapter.setFocus("School Rank");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("School Rank");

        } else if (modules.equalsIgnoreCase("Google Classroom")
                || modules.equalsIgnoreCase(Constant.google_classroom[1])
                || modules.equalsIgnoreCase(Constant.google_classroom[2])) {
            // Google Classroom has no action
        } else if (modules.equalsIgnoreCase("Lunch Menu")
                || modules.equalsIgnoreCase(Constant.lunch_menu[1])
                || modules.equalsIgnoreCase(Constant.lunch_menu[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Lunch Menu") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentLunchMenu(), "Lunch Menu");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Lunch Menu";
            adapter.setFocus("Lunch Menu");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Lunch Menu");

        } else if (modules.equalsIgnoreCase("Absent Report")
                || modules.equalsIgnoreCase(Constant.absent_report[1])
                || modules.equalsIgnoreCase(Constant.absent_report[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Reports") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentAbsentReport(), "Reports");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Reports";
            adapter.setFocus("Reports");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Reports");

        } else if (modules.equalsIgnoreCase("Examination")
                || modules.equalsIgnoreCase(Constant.examination[1])
                || modules.equalsIgnoreCase(Constant.examination[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Examination") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentExamination(), "Examination");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Examination";
            adapter.setFocus("Examination");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Examination");

        } else if (modules.equalsIgnoreCase("Review")
                || modules.equalsIgnoreCase(Constant.review[1])
                || modules.equalsIgnoreCase(Constant.review[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Review") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentReview(), "Review");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Review";
            adapter.setFocus("Review");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Review");

        } else if (modules.equalsIgnoreCase("About Us")
                || modules.equalsIgnoreCase(Constant.about_us[1])
                || modules.equalsIgnoreCase(Constant.about_us[2])) {
            if (getSupportFragmentManager().findFragmentByTag("About Us") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentAboutus(), "About Us");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "About Us";
            adapter.setFocus("About Us");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("About Us");

        } else if (modules.equalsIgnoreCase(Constant.online_class[0])
                || modules.equalsIgnoreCase(Constant.online_class[1])
                || modules.equalsIgnoreCase(Constant.online_class[2])) {
            // Online class, write-to-school and online test each start an activity from the
            // application context, so the counter and the adapter focus stay unchanged.
            Intent intent = new Intent(getApplicationContext(), ActivityOnlineClassParent.class);
            startActivity(intent);

        } else if (modules.equalsIgnoreCase(Constant.write_to_school[0])
                || modules.equalsIgnoreCase(Constant.write_to_school[1])
                || modules.equalsIgnoreCase(Constant.write_to_school[2])) {

            Intent intent = new Intent(getApplicationContext(), ActivityWiteToSchoolTeacher.class);
            startActivity(intent);

        } else if (modules.equalsIgnoreCase(Constant.online_test[0])
                || modules.equalsIgnoreCase(Constant.online_test[1])
                || modules.equalsIgnoreCase(Constant.online_test[2])) {

            Intent intent = new Intent(getApplicationContext(), ActivityOnlineTest.class);
            startActivity(intent);

        } else if (modules.equalsIgnoreCase("Help")
                || modules.equalsIgnoreCase(Constant.help[1])
                || modules.equalsIgnoreCase(Constant.help[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Help") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Help is shown in FragmentWebView under the "Help" tag.
            ft.replace(R.id.fragmentContainer, new FragmentWebView(), "Help");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);

            Functions.current_item = "Help";
            adapter.setFocus("Help");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Help");


        } else if (modules.equalsIgnoreCase("School Bus")
                || modules.equalsIgnoreCase(Constant.school_bus[1])
                || modules.equalsIgnoreCase(Constant.school_bus[2])) {
            if (getSupportFragmentManager().findFragmentByTag("School Bus") != null) return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentSelectBus(), "School Bus");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);

            Functions.current_item = "School Bus";
            adapter.setFocus("School Bus");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("School Bus");
        } else if (modules.equalsIgnoreCase("School Diary")
                || modules.equalsIgnoreCase(Constant.school_diary[1])
                || modules.equalsIgnoreCase(Constant.school_diary[2])) {
            if (getSupportFragmentManager().findFragmentByTag("School Diary") != null) return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new FragmentSchoolDiary(), "School Diary");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);

            Functions.current_item = "School Diary";
            adapter.setFocus("School Diary");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("School Diary");
        } else if (modules.equalsIgnoreCase("Share")
                || modules.equalsIgnoreCase(Constant.share[1])
                || modules.equalsIgnoreCase(Constant.share[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Share") != null) return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.fragmentContainer, new ShareFragment(), "Share");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);

            Functions.current_item = "Share";
            adapter.setFocus("Share");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Share");
        } else if (modules.equalsIgnoreCase("Settings")
                || modules.equalsIgnoreCase(Constant.settings[1])
                || modules.equalsIgnoreCase(Constant.settings[2])) {
            if (getSupportFragmentManager().findFragmentByTag("Settings") != null)
                return;
            popFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.fragmentContainer, new FragmentSetting(), "Settings");
            ft.addToBackStack(null);
            ft.commit();
            Functions.iNumberOfLoadedFragments++;
            Functions.unfocusOnHome(btnHome);
            Functions.current_item = "Settings";
            adapter.setFocus("Settings");
            adapter.notifyDataSetChanged();
            adapter.setFocus(Functions.current_item);
            scrollTO("Settings");
        } else {
            // Classroom tabs open the calendar activity for a result with the same request code
            // that the notification routing uses.
            if (modules.equalsIgnoreCase("Classroom")
                    || modules.equalsIgnoreCase(Constant.classroom[1])
                    || modules.equalsIgnoreCase(Constant.classroom[2])) {
                if (getSupportFragmentManager().findFragmentByTag("Classroom") != null)
                    return;
                Intent calanderIntent = new Intent(this, CalanderActivity.class);
                startActivityForResult(calanderIntent, Constant.SHAREPREFRENCE.INTENT_CALANDER_PARENT);
            } else if (modules.equalsIgnoreCase("Payments")
                    || modules.equalsIgnoreCase(Constant.payment[1])
                    || modules.equalsIgnoreCase(Constant.payment[2])) {

                Intent intent = new Intent(this, ActivityPayment.class);
                startActivity(intent);

            }


        }

    }



    /*
     * this is used to loading the fragments
     */
    private void loadFragment(Fragment frg, String tag) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, frg, tag);
        ft.addToBackStack(null);
        ft.commit();
        // The view is not created yet right after an asynchronous commit
        View frgView = frg.getView();
        if (frgView != null) {
            frgView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
        // The counter is raised whether or not the key listener was set, matching the
        // addToBackStack above.
        Functions.iNumberOfLoadedFragments++;

    }

    /**
     * Scrolls the tab strip to the tab whose label equals currentModule, ignoring case. There is
     * no break, so with duplicate labels the last match wins. No match means no scroll. Example:
     * with "Notice" at index 2, the strip scrolls to position 2.
     */
    public void scrollTO(String currentModule) {

        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                DataModelBottom modulesObject = (DataModelBottom) arrayList.get(i);

                if (modulesObject.text.equalsIgnoreCase(currentModule)) {
                    recyclerView.scrollToPosition(i);
                }

            }
        }
    }


    /**
     * Sets the toolbar for a screen: title text, share icon, and back arrow or school logo. It
     * also hides the student, shop and address views. Fragments can call it because it is public.
     */
    public void setTitle(String sTitle, boolean bShowShare, boolean bShowBack) {

        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        if (frg instanceof FragmentHome) {
            txt_float.setVisibility(View.GONE);
        } else {

            txt_float.setVisibility(View.GONE);

        }
        tv_student.setVisibility(View.GONE);
        tv_student_setting.setVisibility(View.GONE);

        toolShop.setVisibility(View.GONE);
        toolAdress.setVisibility(View.GONE);
        tool_txtTitle.setText(sTitle);

        // bShowShare decides only the share icon.
        if (bShowShare) {
            tool_imgShare.setVisibility(View.VISIBLE);
        } else {
            tool_imgShare.setVisibility(View.GONE);
        }

        // The back arrow and the logo take turns: with back shown the logo is hidden, and
        // otherwise the logo is loaded.
        if (bShowBack) {
            tool_imgLogo.setVisibility(View.GONE);
            tool_imgBack.setVisibility(View.VISIBLE);
        } else {
            tool_imgBack.setVisibility(View.GONE);
            tool_imgLogo.setVisibility(View.VISIBLE);

            String th_path1 = EasyPreference.with(this, "schoolzone").getString("School_logo", "");
            // The logo URL comes from "School_logo" in the "schoolzone" store. NO_CACHE skips the
            // memory cache, so a changed logo is fetched again. An empty value, or a failed load,
            // shows the bundled logo instead.
            if (th_path1 != null && !th_path1.equalsIgnoreCase(""))
                Picasso.with(this)
                        .load(th_path1)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.sz_logo)
                        .placeholder(R.drawable.loading_back)
                        .into(tool_imgLogo);
            else
                Picasso.with(this)
                        .load(R.drawable.sz_logo)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .error(R.drawable.sz_logo)
                        .placeholder(R.drawable.loading_back)
                        .into(tool_imgLogo);

        }

    }

    /**
     * Shows or hides the slider. setSlider calls it with true when it has slides.
     */
    public void sliderEnable(boolean ok) {
        if (ok) {
            imageSlider.setVisibility(View.VISIBLE);
        } else {
            imageSlider.setVisibility(View.GONE);
        }
    }

    /**
     * Only results with RESULT_OK are handled. Among those, only the crop request has a case; its
     * URI goes to the fragment tagged "My Profile". Calendar results and any other codes fall
     * through and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    ((FragmentSettingProfile) (getSupportFragmentManager().findFragmentByTag("My Profile"))).gotUri(result.getUri());
                }
                break;
        }
    }

    /**
     * Reloads the slides and tabs when the settings fragment reports a click.
     */
    @Override
    public void onSettingsClicked() {

        callLaodingAdv();
    }

    /**
     * Clears the slider before reloading, because setSlider appends slides. The module request
     * that follows leads to a rebuilt adapter and a new status check.
     */
    public void callLaodingAdv() {
        imageSlider.removeAllSliders();
        loadAdvertisements();
        initIconAPICall();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Every restart finishes this instance and starts a fresh one with the same intent. The
        // slides, tabs, profile and status check are all rebuilt, which also restarts the slider
        // that onStop paused. onNewIntent never replaces the stored intent, so getIntent() still
        // returns the launch intent, whose notification body was removed when it was first read.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Reloads the slides and tabs, then puts a new home fragment in the container. It is neither
     * pushed nor counted, so it acts as the new root.
     */
    @Override
    public void onSettingsHomeClicked() {
        callLaodingAdv();

        FragmentHome frg = new FragmentHome();

        frg.setRetainInstance(true);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentContainer, frg);

        ft.commit();

    }

    /**
     * For view Movement
     *
     * @return
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
                                .getLayoutParams();
                        // Example: a touch at raw x 300 on a view whose left margin is 100 gives
                        // xDelta 200. Moving to x 350 then sets the left margin to 150.
                        xDelta = X - lParams.leftMargin;
                        yDelta = Y - lParams.topMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                                .getLayoutParams();
                        layoutParams.leftMargin = X - xDelta;
                        layoutParams.topMargin = Y - yDelta;
                        // Negative right and bottom margins keep the view from being squeezed when
                        // it is dragged towards the parent's far edges.
                        layoutParams.rightMargin = -225;
                        layoutParams.bottomMargin = -225;
                        view.setLayoutParams(layoutParams);
                        break;
                }
                mainLayout.invalidate();
                return true;
            }
        };
    }

    /**
     * Formats the current time with the given SimpleDateFormat pattern in the English locale, so
     * digits and month names do not depend on the device language.
     */
    public static String getDate(String pattern) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return sdf.format(cal.getTime());
    }

    /**
     * Closes the welcome dialog so it does not outlive the window. It also unregisters the
     * receiver that onCreate registered, pairing the two calls one to one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
        unregisterReceiver(connectReciever);
    }

    /**
     * Recreates the map of slide title to bundled image on each call. apiCall calls it after every
     * request it queues.
     */
    public void AddImageUrlFormLocalRes() {

        HashMapForLocalRes = new HashMap<>();

        HashMapForLocalRes.put("Latest News", R.drawable.zedabhi);

    }

    /**
     * Hides the soft keyboard from the focused view. With no focused view, the exception is caught
     * and nothing happens.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            //Nothing
        }
    }


    /*
     * Loads the slides (api 1) or the module tabs (api 2)
     * */
    private void apiCall(String URL, final int api) {
        Log.e("apiCall","apiCall API: " + URL);
        StringRequest mStringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Result", "ADV Response:" + response);
                        if (api == 1) {
                            try {
                                JSONObject jsonRootObject = null;
                                JSONArray jsonArray;

                                ArrayList<ModelAdv> modelAdvs = new ArrayList<>();

                                jsonRootObject = new JSONObject(response);
                                jsonArray = jsonRootObject.getJSONArray("Slides");
                                //Iterate the jsonArray and print the info of JSONObjects
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    // Each slide needs slideid, title, img_url and click_action. A
                                    // missing key aborts the whole parse, and no slides are added.
                                    modelAdv = new ModelAdv();
                                    modelAdv.setId(jsonArray.getJSONObject(i).getString("slideid"));
                                    modelAdv.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    modelAdv.setURL(jsonArray.getJSONObject(i).getString("img_url"));
                                    modelAdv.setClickAction(jsonArray.getJSONObject(i).getString("click_action"));
                                    modelAdvs.add(modelAdv);
                                    Log.e("Value", "" + jsonArray.getJSONObject(i).getString("slideid"));
                                }

                                setSlider(modelAdvs);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (api == 2) {
                            try {
                                JSONArray jsonArray;

                                // The module list must sit under "Modules" in a JSON object.
                                // Anything else is printed as an error and the tabs are not
                                // rebuilt.
                                jsonArray = new JSONObject(response).getJSONArray("Modules");

                                setIcon(jsonArray);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //do nothing
            }
        });
        // Requests are queued with the tag "main_screen" on the shared request queue.
        VolleySingleton.getInstance().addToRequestQueue(mStringRequest, "main_screen");

        AddImageUrlFormLocalRes();
    }

    /*
     * Volunteer
     * */
    private void redirectToDetailVolunteerPage() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String checkIn = sharedPref.getString("checkIn", "");
        if (checkIn != null && checkIn.equals("yes")) {
            String checkOutT = sharedPref.getString("checkInTime", "");
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            String strDT = dateFormat.format(new Date());
            Date systemTime = null;
            Date checkOutTime;
            try {
                // Both values are parsed with the same HH:mm:ss format, so both fall on the same
                // base day and only the time of day counts.
                systemTime = dateFormat.parse(strDT);
                checkOutTime = dateFormat.parse(checkOutT);
            } catch (Exception e) {
                checkOutTime = null;
            }
            long diff = systemTime.getTime() - checkOutTime.getTime();
            // Integer division truncates to whole hours. Example: a check-in at 09:15:00 and a
            // current time of 13:20:00 differ by 4 h 5 min, giving 4, which checks out. At
            // 12:00:00 the result is 2 and the details open. If the check-in time is later in the
            // day than now, the difference is negative, so the details open.
            int hours = (int) (diff / (60 * 60 * 1000));
            if (hours >= 4) {
                // The check-out posts the stored school, user, action, date, title and check-in
                // id, with the time of this check-out as the end time. The start time is always
                // sent empty.
                final String urlComment = "http://ws.portal.example/vzons.asmx/insertVolunteerTimeJsnV2";

                String SchoolId = EasyPreference.with(this, "schoolzone").getString("school_id", "1");
                String parent_id = EasyPreference.with(this, "schoolzone").getString("user_id", "1");

                final String volunteerActionId = sharedPref.getString("volunteerActionId", "");
                final String Title = sharedPref.getString("volunteerTitle", "");
                final String volunteerDate = sharedPref.getString("volunteerCheckInDate", "");
                final String volunteerStartTime = "";
                final String volunteerEndTime = strDT;
                String checkInId = sharedPref.getString("checkInId", "");

                // The form fields sent with the post. checkinid identifies the check-in being
                // closed.
                RequestParams params = new RequestParams();
                params.put("school_id", SchoolId);
                params.put("userid", parent_id);
                params.put("volunteer_action_id", volunteerActionId);
                params.put("volunteer_date", volunteerDate);
                params.put("volunteer_starttime", volunteerStartTime);
                params.put("volunteer_endtime", volunteerEndTime);
                params.put("volunteer_cat", Title);
                params.put("checkinid", checkInId);

                // The post runs asynchronously. The check-in state changes only on success, so
                // after a failure the user stays checked in and the next tap tries again.
                client.post(urlComment, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // On success, whether the reply is an object or an array, the check-in id
                        // is cleared and the state set to "no" with apply, which writes in the
                        // background.
                        super.onSuccess(statusCode, headers, response);
                        SharedPreferences.Editor editor=sharedPref.edit();
                        editor.putString("checkInId",null);
                        editor.putString("checkIn","no");
                        editor.apply();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                        SharedPreferences.Editor editor=sharedPref.edit();
                        editor.putString("checkInId",null);
                        editor.putString("checkIn","no");
                        editor.apply();
                    }

                    // On a failure only a short toast appears, the plain-text variant including
                    // the server's response text.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Toast.makeText(getApplicationContext(), "Error: Couldn't Checked Out." + responseString, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Toast.makeText(getApplicationContext(), "Error: Couldn't Checked Out.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }


                });

            } else {
                // The details screen gets the stored action id, title, date and comment as
                // arguments.
                Bundle bundle=new Bundle();
                bundle.putString("volunteerActionId", sharedPref.getString("volunteerActionId", ""));
                bundle.putString("volunteerTitle", sharedPref.getString("volunteerTitle", ""));
                bundle.putString("volunteerDate", sharedPref.getString("volunteerDate", ""));
                bundle.putString("volunteerComment", sharedPref.getString("volunteerComment", ""));
                Fragment fragment = new Fragment_Details_Volunteer();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragmentContainer, fragment,
                                "VOLUNTEERDETAILS")
                        .addToBackStack(null)
                        .commit();
                // The details screen is pushed without popping first, counted, and the Volunteer
                // tab is focused.
                Functions.iNumberOfLoadedFragments++;
                Functions.unfocusOnHome(btnHome);
                Functions.current_item = "Volunteer";
                adapter.setFocus("Volunteer");
                adapter.notifyDataSetChanged();
                adapter.setFocus(Functions.current_item);
            }
        }
    }

    /**
     * Handles a notification delivered to this running instance. Only the notice, fundraising and
     * event titles are routed, each through loadFragment with the matching adapter focus. Other
     * titles change nothing. The new intent is not stored with setIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundleO = intent.getExtras();

        String body = "";

        if (bundleO != null) {

            // Only intents carrying a "Body" extra are treated as notifications. As at launch,
            // only the part before the first colon is kept, and the title decides the screen.
            if (bundleO.containsKey("Body")) {
                body = bundleO.getString("Body");

                String[] notificationString = body.split(":");

                body = notificationString[0];
                String title = bundleO.getString("title");
                if (title.equals("Notice Notification")) {

                    loadFragment(new FragmentNews(), "NEWS");
                    Functions.unfocusOnHome(btnHome);
                    Functions.current_item = getResources().getString(
                            R.string.news);
                    adapter.setFocus("Notice");
                    adapter.notifyDataSetChanged();
                    adapter.setFocus(Functions.current_item);
                    adapter.notifyDataSetChanged();
                    scrollTO("Notice");

                } else if (title.equals("Fundraising Notification")) {

                    loadFragment(new FundraisingFragment(), "FUNDRAISING");
                    Functions.unfocusOnHome(btnHome);
                    Functions.current_item = getResources().getString(
                            R.string.fundraising);
                    adapter.setFocus("Fundraising");
                    adapter.notifyDataSetChanged();
                    adapter.setFocus(Functions.current_item);
                    adapter.notifyDataSetChanged();
                    scrollTO("Fundraising");

                } else if (title.equals("Event Notification")) {

                    loadFragment(new FragmentEvent(), "Events");
                    Functions.unfocusOnHome(btnHome);
                    Functions.current_item = getResources().getString(
                            R.string.events);
                    adapter.setFocus("Events");
                    adapter.notifyDataSetChanged();
                    adapter.setFocus(Functions.current_item);
                    adapter.notifyDataSetChanged();
                    scrollTO("Events");

                }

            }
        }
    }

    /**
     * Reloads the slides and module tabs so their labels follow the new language setting. The
     * slide titles and tab labels both read the stored language when they are rebuilt.
     */
    public void onlanguageChange() {
        callLaodingAdv();
        initIconAPICall();
    }
}
