/*
 * Hosts a four-page tabbed screen: a ViewPager backed by MyPagerAdapter supplies fragments for
 * positions 0–3, and a TabLayout bound to it shows titles in the language stored under "language"
 * in the "schoolzone" preferences. Selecting a tab asks that page's fragment to reload its list,
 * but only for certain moves from the previous tab, which is tracked in storedPosition. onResume
 * writes the toolbar title using the ClassName saved in the app's private preferences file.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;

public class CalanderActivity extends AppCompatActivity {

    /**
     * This array contains the names of the pages.
     * We'll use in {@link CalanderActivity.MyPagerAdapter#getPageTitle(int)} to give each page the title.
     */
    private final String[] PAGE_TITLES = {"ClassWork", "HomeWork", "Assignment", "Attendance"};
    /**
     * Same order as PAGE_TITLES; getPageTitle indexes this array when the language setting is "2",
     * so it must keep four entries.
     */
    private final String[] PAGE_TITLES_As = {"শ্রেণীৰ কার্য্য", "ঘৰৰ কার্য্য", "নিৰ্ধাৰিত কাৰ্য্য", "উপস্থিতি"};
    /**
     * Used when the language setting is "1"; it is also indexed by position, so its length must
     * match PAGE_TITLES.
     */
    private final String[] PAGE_TITLES_Th = {"แฮสติ้ง", "การบ้าน", "การมอบหมาย", "การดูแลรักษา"};
    private ViewPager mViewPager;
    private ImageView imgBack;
    private LoadingView load;
    private TabLayout tabLayout;
    private MyPagerAdapter adapter;
    private TextView toolbarText;
    /**
     * Index of the last selected tab. It starts at 0 because the pager opens on the first page,
     * and it is compared with the new position in onTabSelected.
     */
    private int storedPosition = 0;
    private SharedPreferences pref = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calander);
        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", Context.MODE_PRIVATE);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // Binding the tabs to the pager makes TabLayout take its tab count and labels from the
        // adapter's getCount and getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        imgBack = (ImageView) findViewById(R.id.img_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // FragmentPagerAdapter.instantiateItem returns the fragment the FragmentManager
                // already holds for this position, or creates one through getItem. The casts below
                // rely on getItem's position-to-class order.
                Fragment fragment = ((Fragment) adapter.instantiateItem(
                        mViewPager, tab.getPosition()));
                // A reload happens only on a one-step move from a neighbouring tab. For example,
                // going from tab 1 to tab 0 gives 0 - 1 = -1 and reloads class work, while jumping
                // from tab 3 to tab 0 (difference -3) calls nothing.
                if (tab.getPosition() == 0) {
                    if (tab.getPosition() - storedPosition == -1) {
                        ((CalanderClassWorkFragment) fragment).loadClassWorkList();
                    }

                } else if (tab.getPosition() == 1) {
                    if (tab.getPosition() - storedPosition == 1 || tab.getPosition() - storedPosition == -1) {
                        ((CalanderHomeWorkFragment) fragment).loadHomeWorkList();
                    }
                } else if (tab.getPosition() == 2) {
                    if (tab.getPosition() - storedPosition == 1 || tab.getPosition() - storedPosition == -1) {
                        ((CalanderAssignmentFragment) fragment).loadAssignmentList();
                    }
                } else if (tab.getPosition() == 3) {

                    // Tab 3 is last, so the only one-step move onto it is forward from tab 2 (3 -
                    // 2 = 1).
                    if (tab.getPosition() - storedPosition == 1) {
                        ((CalanderAttendanceFragment) fragment).loadAttendance();
                    }
                }
                // Updated after the checks so that the next selection compares against this tab.
                storedPosition = tab.getPosition();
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
     * The empty body makes the system back key do nothing here, so imgBack is the way to close the
     * screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The title is set in onResume rather than onCreate, so a language or class change made
     * elsewhere shows when the user returns. Any value other than "2" or "1", including the
     * default "0", gives English.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("শ্রেণীকোঠা (" + pref.getString("ClassName", "") + ")");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("ห้องเรียน (" + pref.getString("ClassName", "") + ")");
        } else {
            toolbarText.setText("Classroom (" + pref.getString("ClassName", "") + ")");
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0, 1 or 2 yields the attendance page; getCount limits
            // positions to 0..3.
            if (position == 0) {
                return new CalanderClassWorkFragment();
            } else if (position == 1) {
                return new CalanderHomeWorkFragment();
            } else if (position == 2) {
                return new CalanderAssignmentFragment();
            }
            return new CalanderAttendanceFragment();
        }

        @Override
        public int getCount() {
            // There are four pages, taken from the length of PAGE_TITLES. The other title arrays
            // must be at least this long, or getPageTitle throws ArrayIndexOutOfBoundsException.
            return PAGE_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The language setting is read on each call, so titles follow the stored value
            // whenever TabLayout asks for them.
            if (EasyPreference.with(CalanderActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
                return PAGE_TITLES_As[position];
            } else if (EasyPreference.with(CalanderActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
                return PAGE_TITLES_Th[position];
            }
            return PAGE_TITLES[position];

        }


    }

}
