/*
 * Single-container activity that decides from Intent extras which exam fragment goes into its
 * frame. Callers build the Intent with inflateFragment or set the extras themselves. onCreate
 * checks the extras in a fixed order and falls back to ExamMarkFragment. Back and the toolbar Up
 * arrow both close the activity.
 */
package com.lanvaria.schoolzoneint.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanvaria.schoolzoneint.R;

/**
 * Activity hosting the exam marks fragments
 */
public class ExamMarksContainerActivity extends AppCompatActivity {

    /**
     * Name matching ignores case. An unrecognised name adds no extra, so the activity falls back
     * to ExamMarkFragment. The name itself must be non-null.
     */
    public static Intent inflateFragment(String fragmentToInflate, Context context) {
        Intent intent = new Intent(context, ExamMarksContainerActivity.class);
        if (fragmentToInflate.equalsIgnoreCase("MarksPreviewFragment"))
            intent.putExtra("MarksPreviewFragment", "yes");
        else if (fragmentToInflate.equalsIgnoreCase("FragmentExamResult"))
            intent.putExtra("FragmentExamResult", "yes");
        else if (fragmentToInflate.equalsIgnoreCase("FragmentExamTeacher"))
            intent.putExtra("FragmentExamTeacher", "yes");

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        Toolbar toolbar = findViewById(R.id.toolbarTeacherMarks);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(getString(R.string.exam_marks));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate in the frame.
        if (savedInstanceState != null)
            return;

        if (getIntent().hasExtra("MarksPreviewFragment")) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new MarksPreviewFragment()).commit();
        } else if (getIntent().hasExtra("fromParentStudent")) {
            FragmentExamResult fragExam = FragmentExamResult.newInstance(
                    getIntent().getParcelableArrayListExtra("studentMarksListsTemp")
                    , getIntent().getStringExtra("getExamName")
                    , getIntent().getStringExtra("getExamType")
                    , getIntent().getStringExtra("classNameSelected"));
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, fragExam).commit();
        } else if (getIntent().hasExtra("FragmentExamResult")) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new FragmentExamResult()).commit();
        } else if (getIntent().hasExtra("FragmentExamTeacher")) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new FragmentExamTeacher()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, new ExamMarkFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The check runs after finish(), which only schedules closing, so the fragment is still
        // attached when inspected.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MarksPreviewFragment)
            getSupportActionBar().setTitle(getString(R.string.exam_marks));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, Home or not, so the menu event is always reported as
        // handled.
        return true;
    }
}
