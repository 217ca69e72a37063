/*
 * Shows the terms and conditions page in a WebView and lets the user go on to MobileNumberActivity
 * only after ticking the acceptance box. The page and the labels follow the "language" value in
 * the "schoolzone" preferences. An options-menu item opens a language dialog, whose Done button
 * saves a new value, reapplies the locale and reloads the page, title, labels and menu.
 * initLanguageDialog runs before the views are looked up. changeWebViewLang and changeUiTXT need
 * mWebview, btnCont and checkBoxTerms, so they run after the lookups.
 */
package com.lanvaria.schoolzoneint;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdaptLanguageSelect;
import com.lanvaria.schoolzoneint.Utility.Util;

import java.util.Locale;

public class TermsConditionActivity extends AppCompatActivity {
    private WebView mWebview;
    /**
     * checkBox and checkBoxTerms both end up as the R.id.checkBox view, and click and btnCont both
     * as the R.id.click button.
     */
    private CheckBox checkBox,checkBoxTerms;
    private Button click,btnCont;
    private ProgressBar progWebView;
    private LinearLayout linr_bottom;

    private AlertDialog.Builder dialogLanguage;
    private AlertDialog alertDialog;
    /**
     * Read from preferences the first time initLanguageDialog runs, and used only to pick the
     * dialog's starting language code.
     */
    private String languageCurr;
    /**
     * Kept so the dialog's Done button can rebuild the menu with text in the new language.
     */
    private Menu mainMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);

        Util.setSelectedLang(this);
        // The dialog inflates its own layout, so it can be built before this activity's views are
        // looked up.
        initLanguageDialog();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitleNew();

        mWebview  = (WebView) findViewById(R.id.webViewTerms);
        checkBoxTerms=(CheckBox)findViewById(R.id.checkBox);
        btnCont=(Button)findViewById(R.id.click);
        linr_bottom=(LinearLayout)findViewById(R.id.linr_bottom) ;
        // JavaScript is enabled before changeWebViewLang loads the first page.
        mWebview .getSettings().setJavaScriptEnabled(true);

        changeWebViewLang(EasyPreference.with(TermsConditionActivity.this,"schoolzone").getString("language", "0"));


        click = (Button) findViewById(R.id.click);
        progWebView = (ProgressBar) findViewById(R.id.progWebView);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // Half alpha gives the button a disabled look until the box is ticked.
        click.setAlpha((float) 0.5);

        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes ParentTeacherActivity, if it is still alive, before moving on, and this
                // screen finishes as well.
                if (ParentTeacherActivity.getInstance() != null)
                    ParentTeacherActivity.getInstance().finish();
                Intent in = new Intent(TermsConditionActivity.this, MobileNumberActivity.class);

                startActivity(in);
                finish();
            }

        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking enables the button at full alpha; unticking disables it and dims it back
                // to 0.5.
                if (isChecked) {

                    click.setEnabled(true);
                    click.setAlpha(1);
                } else {

                    click.setEnabled(false);
                    click.setAlpha((float) 0.5);

                }
            }
        });

        changeUiTXT();
    }
    private void setTitleNew() {
        getSupportActionBar().setTitle(getString(R.string.term_cond));
    }

    /**
     * "1" loads the Thai page and any other value loads the English page. The WebViewController is
     * installed after the load on every call, replacing the previous one.
     */
    private void changeWebViewLang(String langCurr) {
        if(langCurr.equalsIgnoreCase("1")){
            mWebview.loadUrl("https://www.campusboard.example/terms/th.html");
        }else{
            mWebview.loadUrl(" https://www.campusboard.example/terms/en.html");
        }

        mWebview .setWebViewClient(new WebViewController());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means a repeat call from the Done button does not add a second item. The
        // item's id, Menu.FIRST, is what onOptionsItemSelected matches.
        menu.clear();
        mainMenu = menu;
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, getString(R.string.change_language)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mainMenu = menu;
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the language item is handled here; every other item returns false.
        if(item.getItemId() == Menu.FIRST){
            alertDialog.show();
            return true;

        }

        return false;
    }

    private void initLanguageDialog(){
        if(languageCurr==null){
            languageCurr = EasyPreference.with(TermsConditionActivity.this,"schoolzone").getString("language", "0");
        }
        // The code starts as "GBR" and becomes Util.THAI_LANG_ISO3 only for value "1", so a stored
        // "2" still passes "GBR" to the adapter.
        String langCurr="GBR";
        if(languageCurr.equalsIgnoreCase("1")){
            langCurr=Util.THAI_LANG_ISO3;
        }
        dialogLanguage = new AlertDialog.Builder(TermsConditionActivity.this);
        View viewLayout=LayoutInflater.from(this).inflate(R.layout.layout_dialog_language, null);
        dialogLanguage.setView(viewLayout);
        // The dialog cannot be cancelled, so only the Done button closes it.
        dialogLanguage.setCancelable(false);
        RecyclerView rvLanguageList=(RecyclerView) viewLayout.findViewById(R.id.rvLanguageList);
        Button btnLangDone=(Button) viewLayout.findViewById(R.id.btnLangDone);

        String[] dta=getResources().getStringArray(R.array.languages_array);

        final AdaptLanguageSelect adapt=new AdaptLanguageSelect(Util.getLanguages(dta), langCurr);
        LinearLayoutManager manager = new LinearLayoutManager(TermsConditionActivity.this, LinearLayoutManager.VERTICAL, false);
        rvLanguageList.setLayoutManager(manager);
        rvLanguageList.setAdapter(adapt);

        rvLanguageList.addItemDecoration(new DividerItemDecoration(TermsConditionActivity.this, manager.getOrientation()));

        // Created once; the same dialog is shown again on every menu press.
        alertDialog = dialogLanguage.create();

        btnLangDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 saves "0" with a GB locale, 1 saves "1" with a th locale, and 2 saves
                // "2" with a GB locale. Any other position saves nothing, so the steps below
                // reapply the previous value.
                int selectedLangPos=adapt.getSelectedLangPos();
                if(selectedLangPos==0){
                    Util.changeLocale(TermsConditionActivity.this, new Locale("GB"));
                    EasyPreference.with(TermsConditionActivity.this, "schoolzone").addString("language", "0").save();

                }else if(selectedLangPos==1){
                    Util.changeLocale(TermsConditionActivity.this, new Locale("th"));
                    EasyPreference.with(TermsConditionActivity.this, "schoolzone").addString("language", "1").save();

                }
                else if(selectedLangPos==2){
                    Util.changeLocale(TermsConditionActivity.this, new Locale("GB"));
                    EasyPreference.with(TermsConditionActivity.this, "schoolzone").addString("language", "2").save();

                }
                // Read back after saving, so the page, title and labels all follow the same stored
                // value.
                String langSelected =EasyPreference.with(TermsConditionActivity.this, "schoolzone").getString("language", "0");
                Util.setSelectedLang(TermsConditionActivity.this);
                changeWebViewLang(langSelected);
                setTitleNew();
                changeUiTXT();

                // mainMenu is already set here, because this dialog is opened only from the menu
                // item.
                onCreateOptionsMenu(mainMenu);

                alertDialog.dismiss();
            }
        });

    }

    /**
     * Values "0", "1" and "2" each set the same two string resources, so the text comes from
     * whatever locale is applied at the moment; any other value changes nothing.
     */
    private void changeUiTXT()
    {
        if(EasyPreference.with(this,"schoolzone").getString("language", "0").equalsIgnoreCase("2"))
        {
            btnCont.setText(R.string.continue_txt);
            checkBoxTerms.setText(R.string.accpt_term_cond);

        }
        if(EasyPreference.with(this,"schoolzone").getString("language", "0").equalsIgnoreCase("0"))
        {
            btnCont.setText(R.string.continue_txt);
            checkBoxTerms.setText(R.string.accpt_term_cond);

        }
        if(EasyPreference.with(this,"schoolzone").getString("language", "0").equalsIgnoreCase("1"))
        {
            btnCont.setText(R.string.continue_txt);
            checkBoxTerms.setText(R.string.accpt_term_cond);

        }

    }



    public class WebViewController extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links are loaded inside this same WebView, and returning true stops the system from
            // handling them elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Nothing in this class shows the progress bar again, so it stays hidden after the
            // first page finishes.
            progWebView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }
}
