/*
 * Runs a timed multiple-choice quiz whose questions come from the server. onCreate disables the
 * answer options and calls setQuestionView, which sets localized strings, starts the question
 * download and reports the quiz as started. Arriving questions are converted to Question objects,
 * shuffled and shown one at a time by setQuestions, each with its own countdown. btClick scores
 * and submits the chosen option, then advances or opens ActivityQuizResult. Leaving early by back
 * arrow, back key or timeout reports a stop with status -1, and quid, score, currentQuestion and
 * the timer carry state between these calls.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Bean.APIResponse;
import com.lanvaria.schoolzoneint.Bean.Question;
import com.lanvaria.schoolzoneint.Bean.QuestionModel;
import com.lanvaria.schoolzoneint.Utility.LoadingView;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import retrofit2.Call;

public class ActivityQuiz extends AppCompatActivity {

    /**
     * Every request URL in this class is built by appending an endpoint name and a query string to
     * this base.
     */
    private static final String BaseUrl = "https://api.learnhub.example/api/";

    List<QuestionModel.questions> list;
    List<QuestionModel.option> optionList;
    List<Question> questionList;

    // creating a member variable for CountDownTimer class
    CountDownTimer countDownTimer;

    private SharedPreferences pref = null;
    // a Boolean value to track the state
    // of the CounDownTimer
    boolean isRunning = false;

    Question currentQuestion;
    TextView txtQuestion;
    RadioGroup grp;
    RadioButton rda, rdb, rdc, rdd;
    Button butNext;
    /**
     * quizTime holds the current question's "m:ss" limit, and finishedTime holds the remaining
     * time at the last timer tick. Both are passed to the result screen.
     */
    String quizTime = null;
    String finishedTime = null;
    String quizId = null;
    int score = 0;
    private ImageView imgBack;
    private TextView toolbarText;
    TextView tvTimer;
    private LoadingView load;

    /**
     * Index of the next question to show. setQuestions reads questionList at this index and then
     * increments it, so it equals the number of questions shown so far.
     */
    int quid = 0;
    private String noDataFound = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        imgBack = findViewById(R.id.img_back);
        toolbarText = findViewById(R.id.toolbarText);

        tvTimer = findViewById(R.id.tvTimer);
        txtQuestion = findViewById(R.id.question);
        grp = findViewById(R.id.radioGroup1);
        rda = findViewById(R.id.radio0);
        rdb = findViewById(R.id.radio1);
        rdc = findViewById(R.id.radio2);
        rdd = findViewById(R.id.radio3);
        butNext = findViewById(R.id.buttonNext);

        pref = getApplicationContext().getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        // disable options
        for (int i = 0; i < grp.getChildCount(); i++) {
            ((RadioButton) grp.getChildAt(i)).setEnabled(false);
        }

        setQuestionView();

    }

    private void setQuestionView() {

        if (EasyPreference.with(ActivityQuiz.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {

            toolbarText.setText("কুইজ");
            noDataFound = "কোনো তথ্য নাই";

        } else if (EasyPreference.with(ActivityQuiz.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {

            toolbarText.setText("ทดสอบ");
            noDataFound = "ไม่พบข้อมูล";
        } else {

            toolbarText.setText("Quiz");
            noDataFound = "No Data Found";
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports a stop (status -1) and closes at once, without waiting for the server's
                // reply.
                startStopQuiz(-1);
                finish();
            }
        });

        // make next button clickable
        butNext.setClickable(true);

        // getQuestions reads quizId from the intent before enqueueing its request, so it must run
        // before startStopQuiz(0), which puts quizId into its URL. The question list itself
        // arrives later, in the callback.
        getQuestions();

        // start quiz
        startStopQuiz(0);
    }

    ///////
    /// Start / Stop quiz

    private void startStopQuiz(int status) {

        String schoolId = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");
        String studentId = pref.getString("StudentID", "");

        // Status 0 marks the start and -1 the stop. The query always carries empty correct, wrong
        // and score values.
        String startStopURL = BaseUrl + "QuizStartStop?quizid=" + quizId + "&schoolid=" + schoolId + "&studentid=" + studentId + "&correct=" + "" + "&wrong=" + "" +
                "&score=" + "" + "&status=" + status;

        Log.e("QuizStartStop", "QuizStartStop: " + startStopURL);

        Call<APIResponse> call = RetrofitClient.getAPIInterface().startQuiz(startStopURL);
        new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
            @Override
            public void onResponse(APIResponse o, Headers headers) {

                // On success, only a stop request (-1) closes the screen, and a start reply
                // changes nothing. Any other ResponseVal shows a generic error toast, whatever the
                // status.
                if (o.ResponseVal == 1) {

                    if (status == -1) {

                        finish();
                    }
                }
                if (o.ResponseVal != 1) {

                    Toast.makeText(ActivityQuiz.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            // Errors and failures are only logged, so a failed start or stop leaves the screen as
            // it is.
            @Override
            public void onError(String error) {

                Log.e("respond", "error ---->");
                Log.e("ERROR IS : ", error);


            }

            @Override
            public void onFailure(Throwable e) {

                Log.e("respond", "failure ---->");


            }
        }).enqueue();
    }


    ///////////
    /// Answer quiz

    private void answerQuiz(String questionId, String optionId) {

        // Sends one answer each time the user presses next. The local score kept in btClick does
        // not depend on this reply.
        String schoolId = EasyPreference.with(getApplicationContext(), "schoolzone").getString("school_id", "1");

        String answerURL = BaseUrl + "SubmitAnswer?questionid=" + questionId + "&optionid=" + optionId + "&studentid=" +
                pref.getString("StudentID", "") + "&schoolid=" + schoolId;

        Log.e("SubmitAnswer", "SubmitAnswer: " + answerURL);

        Call<APIResponse> call = RetrofitClient.getAPIInterface().postQuizAnswer(answerURL);
        new RetrofitRequest<>(call, new ResponseListener<APIResponse>() {
            @Override
            public void onResponse(APIResponse o, Headers headers) {

                // Only a non-1 ResponseVal is reported; a successful submission gives no feedback.
                if (o.ResponseVal != 1) {

                    Toast.makeText(ActivityQuiz.this, "Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {

                Log.e("respond", "error ---->");
                Log.e("ERROR IS : ", error);


            }

            @Override
            public void onFailure(Throwable e) {

                Log.e("respond", "failure ---->");


            }
        }).enqueue();

    }

    /**
     * Requires the intent to carry an extras bundle with "quizId". The loading view cannot be
     * cancelled, so it blocks the screen until a reply, error or failure dismisses it.
     */
    private void getQuestions() {

        quizId = getIntent().getExtras().getString("quizId");
        String getQuestionsUrl = BaseUrl + "GetQuestionsV2?schoolid=" + EasyPreference.with(ActivityQuiz.this, "schoolzone").getString("school_id", "1") + "&quizid=" + quizId;

        Log.e("response", "QuizURL: " + getQuestionsUrl);

        load = new LoadingView(this);
        load.setCancalabe(false);
        load.showLoading();

        Call<QuestionModel> call = RetrofitClient.getAPIInterface().getQuizQuestions(getQuestionsUrl);
        new RetrofitRequest<>(call, new ResponseListener<QuestionModel>() {
            @Override
            public void onResponse(QuestionModel response, Headers headers) {

                load.dismissLoading();

                list = response.questions;

                Log.d("response", "response.questions: " + response.questions);

                // With a null or empty list the user sees noDataFound, no question is shown and
                // the options stay disabled.
                if (list != null && list.size() > 0) {

                    questionList = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {

                        String questionId = list.get(i).getQuestionId();
                        String question = list.get(i).getQuestion();
                        String questionTime = list.get(i).getQuestionTime();
                        // Each question must supply at least four options. Only indexes 0 to 3 are
                        // read, mapped in order to A to D, and any further options are ignored.
                        String AOptId = list.get(i).options.get(0).getOptionId();
                        String AOpt = list.get(i).options.get(0).getOption();
                        String BOptId = list.get(i).options.get(1).getOptionId();
                        String BOpt = list.get(i).options.get(1).getOption();
                        String COptId = list.get(i).options.get(2).getOptionId();
                        String COpt = list.get(i).options.get(2).getOption();
                        String DOptId = list.get(i).options.get(3).getOptionId();
                        String DOpt = list.get(i).options.get(3).getOption();
                        String answerId = list.get(i).getAnswerId();
                        String answer = list.get(i).getAnswer();
                        Question q = new Question(questionId, question, questionTime, AOptId, AOpt, BOptId, BOpt, COptId, COpt, DOptId, DOpt, answerId, answer);
                        questionList.add(q);
                    }

                    // Shuffling changes the order in which questions are asked, not the order of
                    // options within a question.
                    Collections.shuffle(questionList);
                    setQuestions();

                } else {
                    Toast.makeText(ActivityQuiz.this, noDataFound, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(String error) {

                load.dismissLoading();
                Log.e("respond", "error ---->");
                Log.e("ERROR IS : ", error);


            }

            @Override
            public void onFailure(Throwable e) {

                load.dismissLoading();
                Toast.makeText(ActivityQuiz.this, "Error", Toast.LENGTH_SHORT).show();
                Log.e("respond", "failure ---->");


            }
        }).enqueue();
    }

    /**
     * Shows questionList at index quid, enables the options and restarts the countdown from that
     * question's own limit. questionList must hold an element at quid, and questionTime must be
     * "minutes:seconds" text, or get or parseInt throws.
     */
    private void setQuestions() {

        currentQuestion = questionList.get(quid);

        quizTime = currentQuestion.getQuestionTime();
        tvTimer.setText(currentQuestion.getQuestionTime());

        txtQuestion.setText(currentQuestion.getQuestion());
        rda.setText(currentQuestion.getOptA());
        rdb.setText(currentQuestion.getOptB());
        rdc.setText(currentQuestion.getOptC());
        rdd.setText(currentQuestion.getOptD());
        grp.clearCheck();
        // Because it is incremented after reading, btClick's check quid < size asks whether
        // another question remains. With 3 questions, quid is 3 after the last one is shown, so
        // the next click opens the results.
        quid++;

        // enable options for answer
        for (int i = 0; i < grp.getChildCount(); i++) {
            ((RadioButton) grp.getChildAt(i)).setEnabled(true);
        }

        // if timer is already running
        if (isRunning) {

            // first cancel the timer
            countDownTimer.cancel();
        }

        // Cancelling the previous timer above matters. Otherwise its ticks would overwrite this
        // label and its onFinish would stop the quiz in the middle of the new question.
        tvTimer.setText("00:00");
        // calculate time
        String time[] = quizTime.split(":");
        // For "1:30", minutes is 1 and seconds is 30, giving 1*60000 + 30*1000 = 90000 ms. A value
        // without a colon makes time[1] throw.
        int minutes = Integer.parseInt(time[0]);
        int seconds = Integer.parseInt(time[1]);

        // total time in milliseconds
        int totalMillis = (minutes * 60 * 1000) + (seconds * 1000);

        Log.e("quizTime", "quizTime: " + quizTime);

        // String.format uses the default locale, so forcing English keeps the timer digits in
        // Latin form whatever the device language. This changes the default locale for the whole
        // process.
        Locale.setDefault(Locale.ENGLISH);

        // Implementing the CountDownTimer from Android SDK
        /**Syntax of Countdowntimer
         * CountDownTimer(Long millisInFuture, Long countDownInterval);
         * */
        countDownTimer = new CountDownTimer(totalMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Set on each tick, so isRunning becomes true only once the first tick has fired.
                // The next setQuestions uses it to decide whether to cancel.
                isRunning = true;

                // formatting time
                int minutes = (int) ((millisUntilFinished / 1000) / 60);
                // With 75000 ms left, 75000/1000 = 75 s, 75/60 gives 1 minute and 75%60 gives 15
                // seconds, displayed as "1:15".
                int seconds = (int) ((millisUntilFinished / 1000) % 60);
                String timeLeft = String.format("%d:%02d", minutes, seconds);
                tvTimer.setText(timeLeft);
                String finishedTimeText = String.format("%d:%02d", minutes, seconds);
                // Keeps the last remaining time shown, which the result screen receives when the
                // final question is answered.
                finishedTime = finishedTimeText;
            }

            /**Will Be called immediately after timer ends
             * */
            @Override
            public void onFinish() {

                // Running out of time ends the whole quiz, not only the current question. Options
                // and next are disabled and a stop is sent, which closes the screen on success.
                isRunning = false;
                tvTimer.setText("00:00");

                // disable options for answer if time is up for a question
                for (int i = 0; i < grp.getChildCount(); i++) {
                    ((RadioButton) grp.getChildAt(i)).setEnabled(false);
                }

                // make next button disable
                butNext.setClickable(false);

                // close quiz
                startStopQuiz(-1);
            }
        };

        countDownTimer.start();
    }

    public void btClick(View view) {
        // If no option is checked, the id is -1 and findViewById returns null, so nothing is
        // submitted.
        RadioButton ans = (RadioButton) findViewById(grp.getCheckedRadioButtonId());
        // If no option is checked, nothing is scored or submitted and the same question stays on
        // screen.
        if (ans == null) {
            return;
        }

        // getting scores
        if (currentQuestion.getAnswer().equals(ans.getText())) {

            // Scoring compares the correct answer's text with the selected button's text, so it
            // relies on the texts matching exactly.
            score++;
            Log.d("Score", "Your score: " + score);
        }

        // getting selected option id from question
        String optSelectedId = null;

        // get option id of selected option
        if (currentQuestion.getOptA().equals(ans.getText())) {
            // Option ids are resolved by text, not by which button was checked. All four tests
            // run, so if two options share a text the later one wins, and if none matches the id
            // stays null.
            optSelectedId = currentQuestion.getOptAId();
        }
        if (currentQuestion.getOptB().equals(ans.getText())) {
            optSelectedId = currentQuestion.getOptBId();
        }
        if (currentQuestion.getOptC().equals(ans.getText())) {
            optSelectedId = currentQuestion.getOptCId();
        }
        if (currentQuestion.getOptD().equals(ans.getText())) {
            optSelectedId = currentQuestion.getOptDId();
        }

        // submit the selected option id
        answerQuiz(currentQuestion.getQuestionId(), optSelectedId);

        // quiz not completed
        if (quid < questionList.size()) {

            setQuestions();

        }
        // quiz completed
        else {

            // open result activity to display result
            Intent intent = new Intent(ActivityQuiz.this, ActivityQuizResult.class);

            // pass no of questions
            // pass score taken by user
            Bundle b = new Bundle();
            // The result screen receives the quiz id, the score, the question count, the last
            // question's limit and the remaining time at the last tick.
            b.putString("quizId", quizId);
            b.putInt("score", score);
            b.putInt("numQuestions", questionList.size());
            b.putString("quizTime", quizTime);
            b.putString("finishedTime", finishedTime);
            intent.putExtras(b);
            startActivity(intent);

            // finish current activity
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // Reports a stop, then lets the default back handling close the screen without waiting for
        // the reply.
        startStopQuiz(-1);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching views after destruction and keeps onFinish from
        // sending a stop request for a closed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
