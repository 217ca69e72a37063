/*
 * Hosts a four-tab classroom screen whose pages hold classwork, homework, assignment and
 * attendance fragments, with tab and toolbar titles picked by the "language" value in the
 * "schoolzone" EasyPreference store. onCreate builds the views, shows a one-time welcome dialog
 * and registers a connectivity receiver; onDestroy dismisses that dialog and unregisters the
 * receiver. setTabAdapter rebuilds the pager and also fires a server check that offers an app
 * update, so it runs on create, on every resume and after a language-change result.
 * onActivityResult refreshes only the fragment at the tab position last recorded by the tab
 * listener.
 */
package com.lanvaria.schoolzoneint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.AppUpdateItem;
import com.lanvaria.schoolzoneint.Utility.Constant;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;
import com.lanvaria.schoolzoneint.custom.CircleImageView;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Activity for the tabbed classroom screen; its fields are shared between onCreate, the pager
 * adapter, the update check and the result handler.
 */
public class MyClassRoom extends AppCompatActivity {

    private TextView toolbarText;
    private CircleImageView imageView;
    private ImageView img, imgSetting;
    /**
     * Declared here but not read by any code in this class.
     */
    boolean doubleBackToExitPressedOnce=false;

    private TabLayout tabLayout;

    private ViewPager mViewPager;
    private MyPagerAdapter adapter;
    /**
     * Default tab titles, used when the language value is neither "1" nor "2"; each array is
     * indexed by tab position, so all three must keep the same four-entry order as
     * fragmentScreens.
     */
    private final String[] PAGE_TITLES = {"Classwork", "Homework", "Assignment", "Attendance"};
    /**
     * Titles returned by getPageTitle when the stored language value is "2".
     */
    private final String[] PAGE_TITLES_As = {"\u09b6\u09cd\u09b0\u09c7\u09a3\u09c0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af",
            "\u0998\u09f0\u09f0 \u0995\u09be\u09b0\u09cd\u09af\u09cd\u09af",
            "\u09a8\u09bf\u09f0\u09cd\u09a7\u09be\u09f0\u09bf\u09a4 \u0995\u09be\u09f0\u09cd\u09af\u09cd\u09af",
            "\u0989\u09aa\u09b8\u09cd\u09a5\u09bf\u09a4\u09bf"};
    /**
     * Titles returned by getPageTitle when the stored language value is "1".
     */
    private final String[] PAGE_TITLES_Th = {"\u0e41\u0e2e\u0e2a\u0e15\u0e34\u0e49\u0e07",
            "\u0e01\u0e32\u0e23\u0e1a\u0e49\u0e32\u0e19",
            "\u0e01\u0e32\u0e23\u0e21\u0e2d\u0e1a\u0e2b\u0e21\u0e32\u0e22",
            "\u0e01\u0e32\u0e23\u0e14\u0e39\u0e41\u0e25\u0e23\u0e31\u0e01\u0e29\u0e32"};


    /**
     * Written by the tab listener together with position; no code in this class reads it.
     */
    private int storedPosition=0;

    /**
     * Private preference file read for the TeacherID sent in the update check.
     */
    private SharedPreferences pref=null;
    private ConnectivityReciever connectReciever;
    private IntentFilter filter = new IntentFilter();
    /**
     * Index of the last tab selected by the user; onActivityResult uses it to pick which fragment
     * to reload.
     */
    private int position=0;
    /**
     * Kept as a field so the delayed runnable and onDestroy can both dismiss the same welcome
     * dialog.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_room);

        // Resets the stored tab to 0 before setTabAdapter reads it, so a freshly created screen
        // always opens on the first tab.
        EasyPreference.with(MyClassRoom.this,"schoolzone")
                .addInt("currentTab",0)
                .save();

        // Both values default when missing: an empty user name still yields the greeting text, and
        // a missing flag counts as not yet shown.
        String userName=EasyPreference.with(MyClassRoom.this,"schoolzone").getString("user_name","");
        boolean shownWelcome=EasyPreference.with(MyClassRoom.this,"schoolzone").getBoolean("shownWelcome",false);

        ((ImageView)findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shows the welcome only while the flag is false; the flag is saved right after showing,
        // so later visits skip it.
        if(!shownWelcome) {

            alertDialog = new AlertDialog.Builder(MyClassRoom.this).create();
            alertDialog.setMessage(getString(R.string.app_hello) + " " + userName + ",\n" + getString(R.string.app_welcome));
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

            EasyPreference.with(MyClassRoom.this,"schoolzone")
                    .addBoolean("shownWelcome",true)
                    .save();

            // The dialog closes itself after 7000 ms (7 s) unless the user touched outside it
            // first; onDestroy closes it when the screen goes sooner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    alertDialog.dismiss();
                }
            }, 7000);
        }

        //registering receiver for tracking connectivity
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectReciever=new ConnectivityReciever();
        registerReceiver(connectReciever,filter);

        // This file holds TeacherID, which is read separately from the
        // "schoolzone" EasyPreference store.
        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        imageView=(CircleImageView)findViewById(R.id.imageView);
        img=(ImageView)findViewById(R.id.img);
        toolbarText=(TextView)findViewById(R.id.toolbarText);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);


        // Give the TabLayout the ViewPager
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Must follow the findViewById calls above, since it uses mViewPager and tabLayout.
        setTabAdapter();

        // Same language test as getPageTitle: "2" and "1" pick the two alternative toolbar titles,
        // any other value (default "0") gives the English text.
        if(EasyPreference.with(MyClassRoom.this,"schoolzone").getString("language","0").equalsIgnoreCase("2") ) {
            toolbarText.setText("\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u0995\u09cb\u09a0\u09be");
        }
        else if(EasyPreference.with(MyClassRoom.this,"schoolzone").getString("language","0").equalsIgnoreCase("1") ) {
            toolbarText.setText("\u0e2b\u0e49\u0e2d\u0e07\u0e40\u0e23\u0e35\u0e22\u0e19");
        }else{
            toolbarText.setText("Classroom");
        }
        EasyPreference.with(MyClassRoom.this,"schoolzone").getString("School_logo","");

        // Records the selected index so a later activity result can find the matching fragment;
        // the other two callbacks need no action.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                storedPosition=tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }
    /**
     * Builds a fresh adapter each call, wires the tabs to the pager, restores the stored tab and
     * triggers the update check; because onResume also calls it, the check runs whenever the
     * screen comes back to the foreground.
     */
    private void setTabAdapter(){

        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // setupWithViewPager pulls tab titles from getPageTitle, so rebuilding here is what makes
        // a language change visible in the tabs.
        tabLayout.setupWithViewPager(mViewPager);

        int currentTab=EasyPreference.with(MyClassRoom.this,"schoolzone").getInt("currentTab",0);
        // currentTab must be between 0 and 3; any other stored value makes getTabAt return null
        // and this call throws.
        tabLayout.getTabAt(currentTab).select();
        callApiForUpdate();
        mViewPager.setCurrentItem(currentTab);

    }


    //for showing icon in popup menu
    public static void setForceShowIcon(PopupMenu popupMenu) {
        try {
            for (Field field : popupMenu.getClass().getDeclaredFields()) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    Class<?> clazz = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = clazz.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    // Stops after the first matching field, so the method is called at most once.
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Util.setSelectedLang(MyClassRoom.this);

        // Rebuilding here recreates all pages, so data changed while the screen was hidden is
        // reloaded.
        setTabAdapter();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==19){
            if(resultCode==Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE){
                // instantiateItem returns the fragment already attached at this position, so the
                // reload hits the page on screen rather than a new instance.
                Fragment fragment = (Fragment)adapter.instantiateItem(mViewPager,position);

                // Each cast relies on fragmentScreens order: 0 classwork, 1 homework, 2
                // assignment, 3 attendance; reordering the array without updating these branches
                // would throw ClassCastException.
                if(position==0){
                    ((ClassWorkFragment)fragment).loadCLassWorkList();

                }
                else if(position==1){
                    ((HomeWorkFragment)fragment).loadHomeWorkList();
                }
                else if(position==2){
                    ((AssignmentFragment)fragment).loadAssignmentList();
                }
                else if(position==3){
                    ((AttendanceFragment)fragment).initValue();
                }
            }
            else if(resultCode==Constant.SHAREPREFRENCE.INTENT_DATA_CHANGE_LANG){
                setTabAdapter();
            }
        }
    }


    /**
     * Supplies the four fragments and their titles to the pager; titles depend on the language
     * setting at the time each is requested.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Created once per adapter, so each call to setTabAdapter yields a new set of fragment
         * instances.
         */
        private Fragment[] fragmentScreens = {
                new ClassWorkFragment(),
                new HomeWorkFragment(),
                new AssignmentFragment(),
                new AttendanceFragment()
        };

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {

            // The pager asks only for positions 0 to getCount()-1, which stays within this array.
            return fragmentScreens[position];
        }

        @Override
        public int getCount() {
            return fragmentScreens.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // Reads the language value on each call, so a rebuilt pager picks up a change; "2" and
            // "1" choose the alternative arrays, anything else the English titles.
            if( EasyPreference.with(MyClassRoom.this,"schoolzone").getString("language","0").equalsIgnoreCase("2") ){
                return PAGE_TITLES_As[position];
            }
            else if( EasyPreference.with(MyClassRoom.this,"schoolzone").getString("language","0").equalsIgnoreCase("1") ){
                return PAGE_TITLES_Th[position];
            }
            else {
                return PAGE_TITLES[position];
            }
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager every page has changed, so on notifyDataSetChanged it
            // destroys and recreates them all instead of keeping old fragments.
            return POSITION_NONE;
        }
    }





    /**
     * Formats the current time with the given SimpleDateFormat pattern; Locale.ENGLISH keeps month
     * names and digits the same whatever the device language is, for example "dd-MM-yyyy" yields a
     * two-digit day, two-digit month and four-digit year joined by dashes.
     */
    public static String getDate(String format){
        Calendar calendar= Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat sdf=new SimpleDateFormat(format,Locale.ENGLISH);

        return sdf.format(calendar.getTime());
    }

    //for calling api for update
    private void callApiForUpdate() {
        // An empty string is sent when no TeacherID is stored, as is the always-empty parentId.
        String teacherId =pref.getString("TeacherID", "");
        String parentId = "";
        String platFrom = "Android";
        int version = 56;

        // For a TeacherID of "12" the query part reads
        // teacherid=12&parentid=&platform=Android&version=56&currentdate= followed by the date,
        // appended directly to the base URL constant.
        String newURL=URLConstants.GET_APP_USER_STATUS_URL + "teacherid=" + teacherId + "&parentid=" + parentId + "&platform="
                + platFrom + "&version=" + version + "&currentdate=" + getDate("dd-MM-yyyy");

        Log.e("URL", "API CALL " + newURL);

        // The call runs asynchronously through RetrofitRequest; results arrive in onResponse,
        // onError or onFailure.
        Call<AppUpdateItem> call= RetrofitClient.getAPIInterface().sendAppUpdate(newURL);
        RetrofitRequest<AppUpdateItem> request=new RetrofitRequest<AppUpdateItem>(call, new ResponseListener<AppUpdateItem>() {
            @Override
            public void onResponse(AppUpdateItem item, Headers headers) {

                Log.e("respond","---->");
                // A dialog appears only when responseval is 1 and the server's appversion differs
                // from 56; a reply of 57 or 55 shows it, 56 shows nothing.
                if(item.response.responseval==1){
                    if(item.appversion != 56){

                        // Picks the dialog text with the same language test as the titles; the
                        // three branches differ only in title and message.
                        if(EasyPreference.with(MyClassRoom.this,"schoolzone").getString("language","0").equalsIgnoreCase("2") ){

                            LovelyStandardDialog dialog = new LovelyStandardDialog(MyClassRoom.this);
                            dialog.setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8 \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09f0\u0995")
                                    .setCancelable(false)
                                    .setMessage("\u0985\u09cd\u09af\u09be\u09aa\u09cd\u09b2\u09bf\u0995\u09c7\u09b6\u09a8\u09f0\u00a0\u09a8\u09a4\u09c1\u09a8\u00a0\u09b8\u0982\u09b8\u09cd\u0995\u09f0\u09a3 \"\u00a0\u09aa\u09cd\u09b2\u09c7\u0987-\u09b7\u09cd\u099f\u09cb\u09f0'\u09a4 \"\u00a0\u0989\u09aa\u09b2\u09ac\u09cd\u09a7\u00a0\u0986\u099b\u09c7\u00a0")
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                // Opens the store app through the market scheme; if
                                                // no app handles it, ActivityNotFoundException falls
                                                // back to the store's web page for the same package.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .show();

                        } else if(EasyPreference.with(MyClassRoom.this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
                            // Same dialog and button handling as above, with the texts for
                            // language value "1".
                            LovelyStandardDialog dialog = new LovelyStandardDialog(MyClassRoom.this);
                            dialog.setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("\u0e01\u0e32\u0e23\u0e2d\u0e31\u0e1b\u0e40\u0e14\u0e15\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e19")
                                    .setCancelable(false)
                                    .setMessage("\u0e41\u0e2d\u0e1b\u0e1e\u0e25\u0e34\u0e40\u0e04\u0e0a\u0e31\u0e48\u0e19\u0e40\u0e27\u0e2d\u0e23\u0e4c\u0e0a\u0e31\u0e19\u0e43\u0e2b\u0e21\u0e48\u0e21\u0e35\u0e2d\u0e22\u0e39\u0e48\u0e43\u0e19 playstore" )
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .show();

                        } else{


                            // Same dialog and button handling, with the English texts used for any
                            // other language value.
                            LovelyStandardDialog dialog = new LovelyStandardDialog(MyClassRoom.this);
                            dialog.setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_cast_connected_white_36dp)
                                    .setTitle("App Update")
                                    .setCancelable(false)
                                    .setMessage("New version of app is available in playstore" )
                                    .setPositiveButton(android.R.string.ok, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                            try {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            finish();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                    }

                }
            }

            // Server errors and network failures are only logged, so the screen stays usable with
            // no dialog.
            @Override
            public void onError(String message) {
                Log.e("respond","error ---->");

            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("respond","failure ---->");

            }
        });
        // Starts the request; the dialog may show after the user has already begun using the tabs.
        request.enqueue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The welcome dialog is null when it was not shown; dismissing it here also covers the
        // case where the screen closes before the 7-second timer.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        //unregistering connectivity receiver
        unregisterReceiver(connectReciever);
    }

    //listener for intenet change
    class ConnectivityReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(!Util.isInternetConnected(context)){
                Toast.makeText(context, context.getString(R.string.intrnt_lost_msg), Toast.LENGTH_LONG).show();
            }
        }
    }


}
