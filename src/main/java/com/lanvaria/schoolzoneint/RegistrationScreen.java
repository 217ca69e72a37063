/*
 * Registers a device with a school in two pager steps. The first page takes a PIN, or an empty one
 * through the skip button, and asks the school-list service for matching schools. A valid reply
 * fills the school lists held on the adapter, stores the raw reply and the first school in
 * preferences, and moves the pager to the second page. The second page checks the name and email,
 * reads the selected school's title, id and address from the stored JSON array, and posts them
 * with the Firebase token and Android ID. When the post succeeds, the user and school details are
 * saved under the "schoolzone" preferences with alreadyRegistered set to true.
 */
package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the registration pager. All page logic lives in the inner adapter, which reads and writes
 * this activity's preferences and views.
 */
public class RegistrationScreen extends AppCompatActivity {

    private static String strtoken;
    /**
     * Page moves in this screen come from setCurrentItem calls: forward after a good PIN reply,
     * and back from the second page's button.
     */
    RegViewPager mViewPager;
    String shchoolId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_screen);

        mViewPager = (RegViewPager) findViewById(R.id.container);
        // The adapter gets the activity as its context, so its inflation, dialogs and preferences
        // all go through this activity.
        mViewPager.setAdapter(new CustomPagerAdapter(this));
        mViewPager.disableScroll(true);

    }


    /**
     * Lists the pager pages in order, and the ordinal is the pager position: PAGE2 is position 0
     * (PIN) and PAGE3 is position 1 (user details). Reordering the constants changes which branch
     * of instantiateItem runs for each layout.
     */
    public enum ModelObject {

        PAGE2(R.string.reg_pin, R.layout.reg_page2),
        PAGE3(R.string.reg_user_details, R.layout.reg_page3);

        private int mTitleResId;
        private int mLayoutResId;

        ModelObject(int titleResId, int layoutResId) {
            mTitleResId = titleResId;
            mLayoutResId = layoutResId;
        }

        public int getTitleResId() {
            return mTitleResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }

    }

    /**
     * Builds both pages and holds the state they share: the school JSON array, the lists derived
     * from it, the entered PIN and the spinners. Page 0 fills this state in callPinApi and page 1
     * reads it on register, so registration depends on a successful PIN lookup having run first.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private MaterialSpinner sp_school_list;
        /**
         * Display titles for the plain spinner. Its adapter is rebuilt in loadSchool each time
         * this list is replaced.
         */
        private ArrayList<String> listSchool = new ArrayList<>();
        /**
         * Maps each school title to its school id. When two schools share a title, the id seen
         * last wins.
         */
        private HashMap<String, String> hashMapSchool = new HashMap<>();
        private SharedPreferences pref = null;
        /**
         * Trimmed PIN from the pin entry box, saved with the registration. The skip button does
         * not set it.
         */
        private String pin;
        /**
         * School array from the last good PIN reply. The register button indexes it with the
         * details spinner's selected index.
         */
        private JSONArray JSONSchoolList;
        private PinEntryEditText pinEntry;
        private Button skip;
        private Spinner spinnerSchool;
        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            // The position picks the page: values()[0] is the PIN layout and values()[1] is the
            // details layout.
            ModelObject modelObject = ModelObject.values()[position];
            pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(modelObject.getLayoutResId(), collection, false);
            // PagerAdapter requires the inflated view to be added to the container. The same view
            // is returned below, and isViewFromObject matches it by identity.
            collection.addView(layout);
            if (position == 0) {
                // This lookup runs on the activity, not on the inflated layout, so it searches the
                // whole view hierarchy, including the layout just added.
                pinEntry = (PinEntryEditText) findViewById(R.id.pin);
                skip = findViewById(R.id.btn_skip);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skip sends the lookup with an empty schoolpin value, so the server's
                        // reply decides which schools are offered.
                        String url = URLConstants.GET_SCHOOL_LIST_URL + "schoolpin=";
                        callPinApi(url);
                    }
                });

                // The pin view comes from an activity-wide lookup, so it is checked before the
                // listener is attached.
                if (pinEntry != null) {
                    pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                        @Override
                        public void onPinEntered(CharSequence str) {
                            // Look up the schools for the entered PIN
                            pin = str.toString().trim();
                            // The same trimmed PIN that was kept for the saved registration
                            // becomes the schoolpin query value.
                            String url = URLConstants.GET_SCHOOL_LIST_URL + "schoolpin=" + str.toString().trim();
                            callPinApi(url);
                        }
                    });
                }
            } else if (position == 1) {
                sp_school_list = layout.findViewById(R.id.sp_school_list);
                Button btnBack = (Button) layout.findViewById(R.id.btn_back);
                spinnerSchool = (Spinner) findViewById(R.id.spinner_school);
                // Gives the plain spinner an adapter over the current title list and attaches its
                // selection listener. callPinApi later swaps in an adapter over the new list.
                initSchool();
                initListner();
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps back to the PIN page. The school data loaded earlier stays on the
                        // adapter.
                        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    }
                });

                Button btnRegiser = (Button) layout.findViewById(R.id.btn_register);
                btnRegiser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shchoolId = "";
                        String shchoolName = null;
                        String schoolAddress = "";


                        // This is an index into the details spinner's items, which come from
                        // schoolNameList. It lines up with the JSON array position as long as
                        // every school entry parsed in callPinApi.
                        int selectedIndex = sp_school_list.getSelectedIndex();

                        TextInputEditText txt_name = (TextInputEditText) findViewById(R.id.txt_name);
                        TextInputEditText txt_email = (TextInputEditText) findViewById(R.id.txt_email);

                        // A blank or whitespace-only name stops here with an error dialog, and
                        // nothing is sent.
                        if (txt_name.getText().toString().trim().length() == 0) {
                            new LovelyInfoDialog(mContext)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle(R.string.error)
                                    .setMessage(getString(R.string.enter_name))
                                    .show();
                            return;
                        }

                        // The email must be non-blank and must match Android's email pattern. Each
                        // failure shows its own dialog and returns.
                        if (txt_email.getText().toString().trim().length() == 0) {
                            new LovelyInfoDialog(mContext)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle(R.string.error)
                                    .setMessage(getString(R.string.enter_email))
                                    .show();
                            return;
                        } else if (!Patterns.EMAIL_ADDRESS.matcher(txt_email.getText().toString().trim()).matches()) {
                            new LovelyInfoDialog(mContext)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle(R.string.error)
                                    .setMessage(getString(R.string.invalid_email))
                                    .show();
                            return;
                        }

                        // Fields are read one at a time, each with a fallback. If the title fails,
                        // registration is sent with blank title, id and address. If only the id
                        // fails, the title is kept and the id and address are blank. An address
                        // failure blanks only the address. A null array or an out-of-range index
                        // also takes the title branch, because Exception catches both.
                        try {
                            shchoolName = JSONSchoolList.getJSONObject(selectedIndex).getString("school_title");
                        } catch (Exception e) {
                            shchoolName = "";
                            sendRegistration(shchoolName, shchoolId, schoolAddress, txt_name.getText().toString().trim(), txt_email.getText().toString().trim());
                            return;
                        }
                        try {
                            shchoolId = JSONSchoolList.getJSONObject(selectedIndex).getString("school_id");
                        } catch (Exception e) {
                            shchoolId = "";
                            sendRegistration(shchoolName, shchoolId, schoolAddress, txt_name.getText().toString().trim(), txt_email.getText().toString().trim());
                            return;
                        }
                        try {
                            schoolAddress = JSONSchoolList.getJSONObject(selectedIndex).getString("school_address");
                            // The chosen school id is shown only when the address was read too.
                            Toast.makeText(mContext, "" + shchoolId, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            schoolAddress = "";
                        }

                        sendRegistration(shchoolName, shchoolId, schoolAddress, txt_name.getText().toString().trim(), txt_email.getText().toString().trim());
                    }
                });
            }
            return layout;
        }

        /**
         * When a row is selected, restyles it (divider hidden, arrow shown, white left-aligned
         * text) and looks up that title's id in hashMapSchool.
         */
        private void initListner() {

            spinnerSchool.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (view != null) {
                        view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                        view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(RegistrationScreen.this, android.R.color.white));
                        ((TextView) view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);
                        // Concatenating with an empty string turns a missing map entry into the
                        // text "null", which the next check screens out.
                        String shchoolId = "" + hashMapSchool.get(((TextView) view.findViewById(R.id.txt_name)).getText().toString());
                        if (!shchoolId.equalsIgnoreCase("null")) {

                            String Tschoolid = "schoolid=" + pref.getString("School_id", "");
                        }

                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }

        /**
         * Loads the spinner with whatever listSchool holds; before any PIN lookup that is an empty
         * list.
         */
        private void initSchool() {
            loadSchool();
        }

        private void loadSchool() {
            // A new adapter over listSchool is needed each time, because callPinApi replaces
            // listSchool with a new list instead of changing the old one.
            AssignmentSpinnerClassAdapter adapter = new AssignmentSpinnerClassAdapter(RegistrationScreen.this, R.layout.custom_spinner_country_items, listSchool);
            spinnerSchool.setAdapter(adapter);
        }


        /**
         * Fetches schools for the given URL and decides page 0's outcome. ResponseVal "0" shows
         * the invalid PIN dialog and the pager stays put. Any other value rebuilds the school
         * state and advances the pager. A missing key or bad JSON shows the no-records dialog.
         */
        private void callPinApi(String url) {
            NetworkJSONLoader loader = new NetworkJSONLoader(mContext, url);
            loader.requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {
                @Override
                public void onSuccess(JSONObject jobj) {
                    try {
                        JSONObject jsonResponse = jobj.getJSONObject("Response");
                        String responseVal = jsonResponse.getString("ResponseVal");

                        if (responseVal.equals("0")) {
                            new LovelyInfoDialog(mContext)
                                    .setTopColorRes(R.color.colorPrimary)
                                    .setIcon(R.drawable.ic_info_outline_white_36dp)
                                    .setTitle("Invalid PIN")
                                    .setMessage(getString(R.string.incorrect_pin))
                                    .show();
                        } else {
                            // New collections are created instead of clearing the old ones, so a
                            // second lookup does not add to the first. The title list starts with
                            // a placeholder entry, so each title sits one position after its JSON
                            // array entry.
                            listSchool = new ArrayList<>();
                            hashMapSchool = new HashMap<>();
                            listSchool.add("Select Class");
                            JSONSchoolList = jobj.getJSONArray("Schoollist");
                            List<StringWithTag> schoolNameList = new ArrayList<StringWithTag>();
                            // Each entry is parsed on its own. An entry with a missing key is
                            // skipped with a toast and the loop goes on, which shifts later
                            // schools down one place in schoolNameList.
                            for (int j = 0; j < JSONSchoolList.length(); j++) {
                                try {
                                    JSONObject school = JSONSchoolList.getJSONObject(j);
                                    listSchool.add("" + school.getString("school_title"));
                                    hashMapSchool.put("" + school.getString("school_title"), school.getString("school_id"));
                                    schoolNameList.add(new StringWithTag(school.getString("school_title"), school.getString("school_id")));
                                } catch (Exception e) {
                                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                            loadSchool();
                            set("TeacherProfile", jobj.toString());
                            // Stores the first school as the default. With an empty Schoollist,
                            // getJSONObject(0) throws JSONException, so the no-records dialog
                            // shows and the pager does not advance, although TeacherProfile has
                            // already been written.
                            EasyPreference.with(RegistrationScreen.this, "schoolzone")

                                    .addString("school_name", JSONSchoolList.getJSONObject(0).getString("school_title"))
                                    .addString("school_id", JSONSchoolList.getJSONObject(0).getString("school_id"))
                                    .addString("school_address", JSONSchoolList.getJSONObject(0).getString("school_address"))
                                    .save();
                            try {
                                sp_school_list.setItems(schoolNameList);
                                // When there is only one school, its name goes straight into the
                                // spinner text.
                                if (schoolNameList.size() == 1) {
                                    String schoolName = schoolNameList.get(0).toString();
                                    sp_school_list.setText(schoolName);
                                }
                            } catch (Exception e) {
                                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            }


                            // The pager advances only after every store and list update above has
                            // run.
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new LovelyInfoDialog(mContext)
                                .setTopColorRes(R.color.colorPrimary)
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("OurSchoolZone")
                                .setMessage(getString(R.string.no_recrds_fnd))
                                .show();
                    }

                }

                @Override
                public void onError(String result) {
                    new LovelyInfoDialog(mContext)
                            .setTopColorRes(R.color.colorPrimary)
                            .setIcon(R.drawable.ic_info_outline_white_36dp)
                            .setTitle("OurSchoolZone")
                            .setMessage(getString(R.string.no_recrds_fnd))
                            .show();

                }
            }, true);
        }

        /**
         * Writes one string to the activity's private preferences file. commit writes
         * synchronously, and its boolean result is not checked.
         */
        public void set(String key, String value) {
            SharedPreferences pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(key, value);
            edit.commit();
        }

        /**
         * Posts the registration. Only when the post reports success are the user, school, PIN and
         * returned id saved locally.
         */
        private void sendRegistration(final String school_name, final String school_id, final String school_add, final String txtName, final String email) {


            // The device is identified by the Firebase instance token and the Android ID, both
            // sent with the registration.
            String tokenstr = FirebaseInstanceId.getInstance().getToken();
            String uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            try {
                String url = "https://ws.service.example/vzons.asmx/insertUUIDJsnV3";
                NetworkJSONLoader obj = new NetworkJSONLoader(RegistrationScreen.this, url);
                final Map<String, String> param = new HashMap<String, String>();

                param.put("school_id", school_id);
                param.put("Token", tokenstr);
                param.put("UUID", uuid);
                // Fixed values: agreement is always sent as accepted, and the platform flag as not
                // iPhone.
                param.put("Agree", "1");
                param.put("UserName", txtName);
                param.put("UserEmail", email);
                param.put("iPhone", "false");

                obj.requestJSONArrayPOST(new NetworkJSONLoader.VolleyCallbackArray() {
                    @Override
                    public void onSuccess(JSONArray jArray) {
                        Log.d("SCZ", "Success: " + jArray.toString());
                        String userId = "";
                        try {
                            // The user id is the statuscode field of the first array element. If
                            // it cannot be read, the id is saved as an empty string.
                            JSONObject jobj = jArray.getJSONObject(0);
                            userId = jobj.getString("statuscode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Save the user details locally
                        EasyPreference.with(RegistrationScreen.this, "schoolzone")
                                .addBoolean("alreadyRegistered", true)
                                .addString("school_name", school_name)
                                .addString("school_id", school_id)
                                .addString("school_address", school_add)
                                .addString("user_name", txtName)
                                .addString("email", email)
                                .addString("PIN", pin)
                                .addString("user_id", userId)
                                .addString("language", "0")
                                .save();

                    }

                    @Override
                    public void onError(String error) {
                        // On failure nothing is saved, so alreadyRegistered keeps its previous
                        // value.
                        Log.d("SCZ", "Error: " + error);
                        new LovelyInfoDialog(RegistrationScreen.this)
                                .setTopColor(Functions.getBackColor())
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("OurSchoolZone")
                                .setMessage(getString(R.string.no_recrds_fnd))
                                .show();
                    }
                }, true, param);


            } catch (Exception e) {
                // Exceptions thrown while building the request are only logged, and no dialog
                // appears.
                e.printStackTrace();
            }
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Removes the view that instantiateItem added; the page key is that same view.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            // Two pages, one for each ModelObject constant.
            return ModelObject.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the constant at that position and is resolved through the
            // adapter's context.
            ModelObject customPagerEnum = ModelObject.values()[position];
            return mContext.getString(customPagerEnum.getTitleResId());
        }

    }

    /**
     * Spinner item pairing a school title with its id. toString returns only the title, which is
     * what the details spinner shows and what the single-school case writes as its text.
     */
    public class StringWithTag {
        public String string;
        public String tag;

        public StringWithTag(String string, String tag) {
            this.string = string;
            this.tag = tag;
        }

        @Override
        public String toString() {
            return string;
        }
    }
}
