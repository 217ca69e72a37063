/*
 * Shows the result of a finished quiz from the extras passed in. The rating bar gets one star per
 * question, and the score counts only if the finish time is within the allowed quiz time. onCreate
 * parses both "minutes:seconds" times, then picks the score text, rating and image from them.
 * Last, it calls startStopQuiz, which reads the quizId field set earlier in onCreate. The reply
 * raises a toast only when ResponseVal is not 1, while errors and failures are only logged.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Shows the score of a finished quiz and sends a QuizStartStop request with status 1 for the
 * quiz.
 */
public class ActivityQuizResult extends AppCompatActivity {
    private ImageView imgBack;
    private TextView toolbarText;
    private SharedPreferences pref=null;
    /**
     * Read from the extras in onCreate and used by startStopQuiz, so it must be set before that
     * call.
     */
    private String quizId=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);
        TextView score = (TextView) findViewById(R.id.score);
        RatingBar ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        ImageView img = (ImageView) findViewById(R.id.img1);

        // Uses the same language codes as the other quiz screens: anything but "2" or "1" gives
        // English.
        if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("2")){
            toolbarText.setText("কুইজৰ ফলাফল");
        }
        else if(EasyPreference.with(this,"schoolzone").getString("language","0").equalsIgnoreCase("1")){
            toolbarText.setText("คะแนนคำถาม");
        }
        else toolbarText.setText("Quiz Score");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // get the data from the previous screen
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        int currentScore = extras.getInt("score");
        quizId = extras.getString("quizId");
        int numQuestions = extras.getInt("numQuestions");
        // One star per question, so the rating set below is shown out of numQuestions stars.
        ratingBar1.setNumStars(numQuestions);

        String quiztime = extras.getString("quizTime");
        String finishedTime = extras.getString("finishedTime");

        // Both times are "minutes:seconds" strings; for example, "05:00" gives 300000 ms. A string
        // without a colon, or with parts that are not numbers, throws here.
        String[] minAndSec = quiztime.split(":");
        int minute = Integer.parseInt(minAndSec[0]);
        int second = Integer.parseInt(minAndSec[1]);
        int timeInMillis = (minute * 60000) + (second * 1000);

        String[] minAndSec1 = finishedTime.split(":");
        minute = Integer.parseInt(minAndSec1[0]);
        second = Integer.parseInt(minAndSec1[1]);
        // The finish time is converted the same way; for example, "04:30" gives 270000 ms, which
        // is within 300000, so the score is shown.
        int timeSpent = (minute * 60000) + (second * 1000);

        if(timeSpent<=timeInMillis) {
            ratingBar1.setRating(currentScore);
            // The text shows ten points per score unit, so 3 becomes "30". The image is chosen
            // only for scores 0 to 5, and any other score keeps the image from the layout.
            score.setText(currentScore * 10 + "");
            if(currentScore == 0){
                img.setImageResource(R.drawable.score_0);
            } else
            if(currentScore == 1){
                img.setImageResource(R.drawable.score_1);
            } else
            if(currentScore == 2){
                img.setImageResource(R.drawable.score_2);
            } else
           if(currentScore == 3){
                img.setImageResource(R.drawable.score_3);
            }
            else
           if(currentScore == 4){
                img.setImageResource(R.drawable.score_4);
            }
            else
           if(currentScore == 5){
                img.setImageResource(R.drawable.score_5);
            }

        }else{
            // Finishing after the allowed time, such as 05:10 against 05:00, shows zero whatever
            // currentScore was.
            ratingBar1.setRating(0);
            score.setText("0");
            img.setImageResource(R.drawable.score_0);
        }
        startStopQuiz(1);
    }

    private void startStopQuiz(int status) {
        String schoolId = EasyPreference.with(getApplicationContext(),"schoolzone").getString("school_id","1");
        String studentId = pref.getString("StudentID","");

        // correct, wrong and score are sent empty, and only the quiz, school, student and status
        // vary. The student id is empty if none is stored.
        String url = "https://api.quizportal.example/api/QuizStartStop?quizid="+quizId+"&schoolid="+schoolId+"&studentid="+studentId+"&correct=&" +
                "wrong=&score=&status="+status;
        Log.e("QuizStartStop","QuizStartStop: "+url);

        Call<APIResponse> call = RetrofitClient.getAPIInterface().startQuiz(url);

        new RetrofitRequest<APIResponse>(call, new ResponseListener<APIResponse>() {
            @Override
            public void onResponse(APIResponse response, Headers headers) {

                // Any ResponseVal other than 1 shows a generic error toast, while a 1 shows
                // nothing.
                if(response.ResponseVal!=1){
                    Toast.makeText(ActivityQuizResult.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorString) {
                Log.e("respond","error ---->");
                Log.e("ERROR IS : ",errorString);
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e("respond","failure ---->");
            }
        }).enqueue();
    }
}
