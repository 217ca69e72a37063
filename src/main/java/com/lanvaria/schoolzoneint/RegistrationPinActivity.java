/*
 * Asks for a school PIN and looks it up on the server, either when the full PIN has been typed or
 * when the skip button sends an empty PIN. Both paths go through callPinApi, which checks
 * ResponseVal in the JSON reply. A "0" shows an invalid-PIN dialog and leaves the user on this
 * screen. Any other value saves the whole reply under "TeacherProfile" in shared preferences, then
 * opens RegistrationPinOptionActivity and closes this screen.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.yarolegovich.lovelydialog.LovelyInfoDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationPinActivity extends AppCompatActivity {
    private PinEntryEditText pinEntry;
    private TextView skip;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_pin);
        Util.setSelectedLang(this);

        pinEntry = (PinEntryEditText) findViewById(R.id.pin);

        skip = (TextView) findViewById(R.id.btn_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip uses the same request as a typed PIN but with an empty schoolpin value, so
                // the server reply alone decides where the user goes next.
                String url = URLConstants.GET_SCHOOL_LIST_URL +"schoolpin=";
                callPinApi(url);
            }
        });

        // Guards against a layout without the pin view; in that case only the skip button can
        // start a lookup.
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    // Runs once the PIN entry reports a complete PIN; the text is trimmed before
                    // it is appended to the URL.
                    String url = URLConstants.GET_SCHOOL_LIST_URL +"schoolpin=" +str.toString().trim();
                    callPinApi(url);
                }
            });
        }
    }


    private void callPinApi(String url) {
        new NetworkJSONLoader(this,url )
                .requestJSONObject(new NetworkJSONLoader.VolleyCallbackObject() {

                    @Override
                    public void onSuccess(JSONObject resposne) {
                        try {
                            // ResponseVal is compared as the string "0". If the reply lacks
                            // "Response" or "ResponseVal", a JSONException is thrown, printed
                            // below, and the user stays on this screen with no dialog.
                            if(resposne.getJSONObject("Response").getString("ResponseVal").equals("0")){
                                new LovelyInfoDialog(RegistrationPinActivity.this)
                                        .setTopColorRes(R.color.colorPrimary)
                                        .setIcon(R.drawable.ic_info_outline_white_36dp)
                                        .setTitle("Invalid PIN")
                                        .setMessage(getString(R.string.incorrect_pin))
                                        .show();
                            }else{
                                set("TeacherProfile",resposne.toString());

                                Intent intent = new Intent(RegistrationPinActivity.this,RegistrationPinOptionActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen from the back stack, so Back from
                                // the next screen does not return to PIN entry.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String result) {
                        // Any loader error shows the same "no records" message, whatever the
                        // cause.
                        new LovelyInfoDialog(RegistrationPinActivity.this)
                                .setTopColorRes(R.color.colorPrimary)
                                .setIcon(R.drawable.ic_info_outline_white_36dp)
                                .setTitle("OurSchoolZone")
                                .setMessage(getString(R.string.no_recrds_fnd))
                                .show();
                    }
                },true);
    }


    /**
     * commit writes synchronously, so the profile is stored before startActivity opens the screen
     * that follows.
     */
    public void set(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }
}
