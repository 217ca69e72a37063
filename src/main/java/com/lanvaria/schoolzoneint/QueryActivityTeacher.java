/*
 * Lets a teacher type a free-text query and submit it to the server as URL parameters built from
 * the stored school and teacher ids. onCreate finds the views, then initValue fills the labels and
 * messages for the chosen language, and initListner wires the submit button. The button's handler
 * checks the text, builds the query string and passes it to callApi. callApi sends the request
 * through Retrofit while a loading view that cannot be cancelled is shown. On success initValue
 * runs again to empty the text box, and a dialog confirms the query; otherwise a toast reports the
 * problem.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import okhttp3.Headers;

import retrofit2.Call;

public class QueryActivityTeacher extends AppCompatActivity {
    /**
     * Created fresh by every callApi call; each callback dismisses the instance made by the latest
     * call.
     */
    private LoadingView load;
    private EditText txtDesc;
    private Button click;
    private SharedPreferences pref = null;
    private TextView toolbarText;
    /**
     * These three messages stay empty until initValue runs, and the click handler and network
     * callbacks show whichever language set it last chose.
     */
    private String tryAgain = "";
    private String queryAddSucess = "";
    private String notable = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);

        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        ImageView im1 = (ImageView) findViewById(R.id.img_back);

        im1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        txtDesc = (EditText) findViewById(R.id.description);
        click = (Button) findViewById(R.id.click);
        toolbarText=(TextView) findViewById(R.id.toolbarText);
        // Must run after the findViewById calls above, because initValue writes straight into
        // toolbarText, txtDesc and click.
        initValue();
        initListner();

    }

    /**
     * Reads "language" from the "schoolzone" preferences, defaulting to "0". The value "2" picks
     * one localized string set and "1" picks another; any other value, including the default,
     * falls back to English. Because it also empties the text box, it doubles as the form reset
     * after a successful submit.
     */
    private void initValue() {
        if(EasyPreference.with(this,"schoolzone").
                getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("প্ৰশ্ন দাখিল কৰক");
            txtDesc.setHint("প্ৰশ্ন কৰক");
            click.setText("দাখিল কৰক");
            tryAgain="অনুগ্ৰহ কৰি পুনৰ চেষ্টা কৰক";
            queryAddSucess="আপোনাৰ প্ৰশ্ন সফলতাৰে সংযোজিত কৰা হ’ল";
            notable="আপোনাৰ প্ৰশ্ন সংযোজিত নহ'ল";
        }else if(EasyPreference.with(this,"schoolzone").
                getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("ส่งคำค้นหา");
            txtDesc.setHint("สอบถาม");
            click.setText("เสนอ");
            tryAgain="กรุณาลองอีกครั้ง";
            queryAddSucess="เพิ่มการค้นหาสำเร็จแล้ว";
            notable="ไม่สามารถส่งข้อความค้นหาได้";
        }
        else{
            toolbarText.setText("Submit Query");
            txtDesc.setHint("Query");
            click.setText("Submit");
            tryAgain="Please try again";
            queryAddSucess="Query added successfully";
            notable="Not Able To Submit Query";

        }
        // Clearing the field here is what resets the form when callApi calls initValue again after
        // success.
        txtDesc.setText("");
    }

    private void initListner() {
        click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the exact empty string is rejected; text of spaces alone passes, is
                // collapsed to a single space and is sent as "%20".
                if (txtDesc.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(QueryActivityTeacher.this, tryAgain, Toast.LENGTH_SHORT).show();
                } else {

                    SharedPreferences pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
                    // Example: School_id "12", TeacherID "7" and text "Need  help\nnow" give
                    // "schoolid=12&parentid=&teacherid=7&query=Need%20help%20now". Whitespace runs
                    // collapse to one space before Uri.encode runs, parentid is always sent empty,
                    // and a missing preference becomes an empty value.
                    String query = "schoolid=" + pref.getString("School_id", "") +
                            "&parentid=" +
                            "&teacherid=" + pref.getString("TeacherID", "") +
                            "&query=" + Uri.encode(txtDesc.getText().toString().replaceAll("\\s+", " "));
                    // The query string is appended directly to the constant, so no separator is
                    // added here.
                    callApi(URLConstants.URL_ADD_QUERY + query);

                }
            }
        });
    }

    private void callApi(String url) {
        load = new LoadingView(this);
        // The loading view cannot be cancelled, so the user cannot dismiss it and tap submit again
        // while a request is in flight.
        load.setCancalabe(false);
        load.showLoading();
        Log.e("URL", "API CALL " + url);
        // The interface method receives the complete URL, query string included, rather than
        // separate parameters.
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAddBookChapter(url);
        new RetrofitRequest(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseResult, Headers headers) {
                Log.e("respond", "---->");
                load.dismissLoading();

                // Only a responseval of exactly 1 counts as success; every other value shows the
                // notable toast and keeps the typed text.
                if (responseResult.response.responseval == 1) {

                    initValue();

                    new Dilog(QueryActivityTeacher.this).show(Util.DILOG_SUCCESS, queryAddSucess);


                } else {
                    Toast.makeText(QueryActivityTeacher.this, notable, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String errorMessage) {
                // A server error dismisses the loader and is only logged, so the user sees no
                // message in this case.
                load.dismissLoading();
                Log.e("respond", "error ---->");

            }

            @Override
            public void onFailure(Throwable throwable) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
                // A network failure shows the localized "try again" text after the loader is
                // dismissed.
                Toast.makeText(QueryActivityTeacher.this, tryAgain, Toast.LENGTH_SHORT).show();

            }
        }).enqueue();
    }
}
