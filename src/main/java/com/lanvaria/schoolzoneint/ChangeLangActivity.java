/*
 * First-run picker for country and language. Choosing a country other than the prompt fills the
 * language spinner from that country's list and sets Constant.COUNTRY_CODE. Choosing any language
 * other than the prompt at index 0 enables Next, which opens TermsConditionActivity and finishes.
 * On start, the country whose name matches the device locale's display country is preselected when
 * that name is one of the listed ones. The chosen language is not stored by the code here.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lanvaria.schoolzoneint.Adapter.CustomArrayAdapter;
import com.lanvaria.schoolzoneint.Utility.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ChangeLangActivity extends AppCompatActivity {


    private Spinner spin, spinLaguage;
    private LinearLayout linrBelow;
    private CustomArrayAdapter adapterLang;
    private Button next;
    private ArrayList<String> listCountry = new ArrayList<>();
    private ArrayList<String> listLanguage = new ArrayList<>();
    private ArrayList<String> listLanguageUSA = new ArrayList<>();
    private ArrayList<String> listLanguageThailand = new ArrayList<>();
    /**
     * Maps each country name to its spinner position, used to preselect from the device locale.
     */
    private HashMap<String, Integer> hashMapCountry = new HashMap<>();
    /**
     * Country name to language list; only India, Thailand and United States have entries, and each
     * list starts with a prompt at index 0.
     */
    private HashMap<String, ArrayList<String>> list = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lang);

        spin = (Spinner) findViewById(R.id.spinner_country);
        spinLaguage = (Spinner) findViewById(R.id.spinner_language);
        next = (Button) findViewById(R.id.next);
        linrBelow = (LinearLayout) findViewById(R.id.linr_below);
        // Display name in the default locale's language, so a device set to English for the United
        // States gives "United States", which maps to index 3.
        String countryName = Locale.getDefault().getDisplayCountry();

        listCountry.add("Select Country");
        listCountry.add("India");
        listCountry.add("Thailand");
        listCountry.add("United States");
        listCountry.add("United Kingdom");

        hashMapCountry.put(listCountry.get(0), 0);
        hashMapCountry.put(listCountry.get(1), 1);
        hashMapCountry.put(listCountry.get(2), 2);
        hashMapCountry.put(listCountry.get(3), 3);
        hashMapCountry.put(listCountry.get(4), 4);

        listLanguage.add("ভাষা বাচনি কৰক");
        listLanguage.add("অসমীয়া");
        list.put(listCountry.get(1), listLanguage);

        listLanguageThailand.add("Select Language");
        listLanguageThailand.add("English");

        list.put(listCountry.get(2), listLanguageThailand);

        listLanguageUSA.add("Select Language");
        listLanguageUSA.add("English");
        list.put(listCountry.get(3), listLanguageUSA);

        CustomArrayAdapter adapterCountry = new CustomArrayAdapter(this, R.layout.custom_spinner_country_items_c, listCountry);
        spin.setAdapter(adapterCountry);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                (view.findViewById(R.id.view_divider)).setVisibility(View.GONE);
                (view.findViewById(R.id.view_arrow)).setVisibility(View.VISIBLE);
                // United Kingdom uses the United States language list
                String CountryName;
                // Index 4 is United Kingdom; any index from 1 to 3 uses its own name.
                if (i == 4) {
                    CountryName = listCountry.get(3);
                } else {
                    CountryName = listCountry.get(i);
                }
                // Index 0 is the prompt; it hides the language area and leaves COUNTRY_CODE
                // unchanged.
                if (i != 0) {
                    linrBelow.setVisibility(View.VISIBLE);
                    // A new adapter is built on every country choice, so the language spinner
                    // always shows the current country's list.
                    adapterLang = new CustomArrayAdapter(ChangeLangActivity.this, R.layout.custom_spinner_country_items_c, list.get(CountryName));
                    spinLaguage.setAdapter(adapterLang);

                    // Index 1 gives "91", 2 gives "66", 3 gives "1", and 4 gives "44".
                    if (i == 1) {
                        Constant.COUNTRY_CODE = "91";
                    } else if (i == 2) {
                        Constant.COUNTRY_CODE = "66";
                    } else if (i == 3) {
                        Constant.COUNTRY_CODE = "1";
                    } else {
                        Constant.COUNTRY_CODE = "44";
                    }
                } else {
                    linrBelow.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinLaguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                (view.findViewById(R.id.view_divider)).setVisibility(View.GONE);
                (view.findViewById(R.id.view_arrow)).setVisibility(View.VISIBLE);
                // The prompt at index 0 keeps Next disabled and at half opacity.
                if (i != 0) {
                    next.setAlpha((float) 1.0);
                    next.setEnabled(true);
                } else {
                    next.setAlpha(0.5f);
                    next.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangeLangActivity.this, TermsConditionActivity.class);
                startActivity(intent);
                finish();
            }
        });


        // A name not in hashMapCountry gives -1, and the spinner stays at the prompt.
        int selected_index;
        if (hashMapCountry.get(countryName) != null) {
            selected_index = hashMapCountry.get(countryName);
        } else {
            selected_index = -1;
        }

        if (selected_index != -1) {
            // Selecting here fires the country listener, which fills the language spinner and sets
            // COUNTRY_CODE.
            spin.setSelection(selected_index);
        }


    }
}
