/*
 * Shows a three-entry exam menu in a vertical list and sends each tap to its screen. onCreate
 * builds the entries into imageAndTextList and hands them to AdapExamMenu with a callback that
 * switches on the tapped position. It then sets the toolbar title from the stored "language"
 * preference. The switch positions follow the order the entries are added, so the two must change
 * together.
 */
package com.lanvaria.schoolzoneint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AdapExamMenu;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.views.ExamMarksContainerActivity;

import java.util.ArrayList;

public class ExamActivity extends AppCompatActivity {
    private RecyclerView rvMenuList;

    private TextView toolbarText;

    /**
     * Menu entries in display order; each entry's index is the position the menu callback
     * receives.
     */
    private ArrayList<ImageAndText> imageAndTextList;

    private TextView examTT;
    private TextView examRes;

    public ExamActivity() {
        imageAndTextList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        Util.setSelectedLang(this);

        rvMenuList = (RecyclerView) findViewById(R.id.rvMenuList);
        ImageView back = (ImageView) findViewById(R.id.img_back);
        toolbarText = (TextView) findViewById(R.id.toolbarText);

        // The toolbar arrow goes through the normal back handling instead of calling finish
        // directly.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageAndText examTimeTable = new ImageAndText(R.drawable.bg_exam_time_table, getString(R.string.exm_time_tble));
        ImageAndText examResult = new ImageAndText(R.drawable.bg_exam_result, getString(R.string.exam_result));
        ImageAndText markSheet = new ImageAndText(R.drawable.bg_exam_result, getString(R.string.mark_sheet));

        // The add order fixes the positions: time table is 0, result is 1 and mark sheet is 2,
        // matching the cases below.
        imageAndTextList.add(examTimeTable);
        imageAndTextList.add(examResult);
        imageAndTextList.add(markSheet);

        AdapExamMenu adapExamMenu = new AdapExamMenu(imageAndTextList, new AdapExamMenu.OnItemSelect() {
            @Override
            public void onItemSelected(int pos) {
                // A position outside 0 to 2 matches no case and does nothing.
                switch (pos) {
                    case 0:
                        Intent i = new Intent(ExamActivity.this, ExamTimeTableActivity.class);
                        ExamActivity.this.startActivity(i);
                        break;

                    case 1:
                        Intent j = new Intent(ExamActivity.this, ExamResultActivity.class);
                        ExamActivity.this.startActivity(j);
                        break;
                    case 2:
                        // The mark sheet has no activity of its own; ExamMarksContainerActivity
                        // builds the Intent from the fragment name "MarksPreviewFragment".
                        ExamActivity.this.setTitle(R.string.mark_sheet);
                        startActivity(ExamMarksContainerActivity.inflateFragment("MarksPreviewFragment", ExamActivity.this));
                        break;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvMenuList.setLayoutManager(layoutManager);
        rvMenuList.setAdapter(adapExamMenu);
        rvMenuList.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));

        // The language code picks the title, compared ignoring case: "2" and "1" each select a
        // fixed string, and any other value, including the default "0" when nothing is stored,
        // shows English.
        if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u09aa\u09f0\u09c0\u0995\u09cd\u09b7\u09be");
        } else if (EasyPreference.with(this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")) {
            toolbarText.setText("การสอบ");
        } else {
            toolbarText.setText("Exam");
        }
    }

    /**
     * Holder for one menu entry: a drawable resource id and its display text. As a non-static
     * inner class, each instance keeps a reference to the enclosing activity.
     */
    public class ImageAndText {
        public String title;
        public int drawable;

        public ImageAndText(int drawable, String title) {
            this.drawable = drawable;
            this.title = title;
        }

    }
}
