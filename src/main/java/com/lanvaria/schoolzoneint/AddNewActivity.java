/*
 * Shows a menu screen with three image buttons that each open a separate activity, for adding a
 * book, a book chapter or a subject syllabus, plus a back button that closes the screen. The
 * labels depend on the "language" value in the "schoolzone" preference store. "2" and "1" each
 * pick a fixed set of escaped Unicode strings, and any other value, including the default "0",
 * shows English text.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;

public class AddNewActivity extends AppCompatActivity {
    private ImageView book, chapter, syllabus;
    private TextView txt_add_syllabus, txt_add_book_chapter, txt_add_book;
    private TextView toolbarText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new);

        // The lookups must come after setContentView. Called before it, findViewById returns null
        // and the later setText and setOnClickListener calls would throw.
        book = (ImageView) findViewById(R.id.book);
        chapter = (ImageView) findViewById(R.id.chapter);
        syllabus = (ImageView) findViewById(R.id.syllabus);
        txt_add_syllabus = (TextView) findViewById(R.id.txt_add_syllabus);
        txt_add_book_chapter = (TextView) findViewById(R.id.txt_add_book_chapter);
        txt_add_book = (TextView) findViewById(R.id.txt_add_book);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        // finish only pops this screen, so the user goes back to whatever activity started it; no
        // result is set.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The preference is read again in each branch. Matching ignores case, and any value other
        // than "1" or "2" falls through to the English labels.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u0995\u09bf\u09a4\u09be\u09aa / \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae");
            txt_add_book.setText("\u0995\u09bf\u09a4\u09be\u09aa \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            txt_add_book_chapter.setText("\u0995\u09bf\u09a4\u09be\u09aa\u09f0 \u0985\u09a7\u09cd\u09af\u09be\u09df \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            txt_add_syllabus.setText("\u09ac\u09bf\u09b7\u09df\u09f0 \u09aa\u09be\u09a0\u09cd\u09af\u0995\u09cd\u09f0\u09ae \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d / \u0e2b\u0e25\u0e31\u0e01\u0e2a\u0e39\u0e15\u0e23");
            txt_add_book.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d");
            txt_add_book_chapter.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e1a\u0e17\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d");
            txt_add_syllabus.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e2b\u0e25\u0e31\u0e01\u0e2a\u0e39\u0e15\u0e23\u0e27\u0e34\u0e0a\u0e32");
        } else {
            toolbarText.setText("Books/ Syllabus");
            txt_add_book.setText("Add Book");
            txt_add_book_chapter.setText("Add Book Chapter");
            txt_add_syllabus.setText("Add Subject Syllabus");
        }
        // Each button starts its target with a plain explicit Intent and no extras. This activity
        // stays on the back stack, so Back from the target returns here.
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddNewActivity.this, AddBookActivity.class);
                startActivity(intent);
            }
        });

        chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddNewActivity.this, AddBookChapterActivity.class);
                startActivity(intent);
            }
        });

        syllabus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddNewActivity.this, AddSubjectSyllabusActivity.class);
                startActivity(intent);
            }
        });
    }
}
