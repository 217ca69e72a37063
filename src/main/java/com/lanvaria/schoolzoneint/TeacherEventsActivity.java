/*
 * Sets up a screen that shows the teacher news layout when created and loads no data into it. Its
 * refresh layout field is never bound in the shown code.
 */
package com.lanvaria.schoolzoneint;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;

public class TeacherEventsActivity extends AppCompatActivity {

    private final String URL="http://ws.api.example/news.asmx/getNewsJsn";
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_news);

    }

}
