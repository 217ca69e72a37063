/*
 * Lets a teacher pick a class, subject and book from three chained spinners, fill in one or more
 * chapter name and index rows, and submit them all in one GET query string. onCreate binds the
 * views, then initValue sets the labels for the stored language, resets each spinner to a lone
 * prompt entry, clears the rows and requests the class list. Picking a class fetches subjects and
 * picking a subject fetches books, each through volly, whose callback rebuilds the list and
 * name-to-id map for that tag. Submit validates the form, builds the chapter parameters with
 * retriveAll and sends them through callApi. On success the form is reset to one empty row.
 */
package com.lanvaria.schoolzoneint;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.galrofen.easy_preference.EasyPreference;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerClassAdapter;
import com.lanvaria.schoolzoneint.Adapter.AssignmentSpinnerSubjectAdapter;
import com.lanvaria.schoolzoneint.Bean.ResponseResult;
import com.lanvaria.schoolzoneint.Utility.Dilog;
import com.lanvaria.schoolzoneint.Utility.URLConstants;
import com.lanvaria.schoolzoneint.Utility.Util;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitClient;
import com.lanvaria.schoolzoneint.Utility.retrofit.RetrofitRequest;
import com.lanvaria.schoolzoneint.asynchronous.LoadingView;
import com.lanvaria.schoolzoneint.asynchronous.Volley;
import com.lanvaria.schoolzoneint.asynchronous.VolleyListner;
import com.lanvaria.schoolzoneint.callbacks.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AddBookChapterActivity extends AppCompatActivity {

    /**
     * Map each displayed name to its server id. Lookups use the spinner text, so if the server
     * sends two entries with the same name, the id put last wins.
     */
    private HashMap<String,String> hashMapClass,hashMapSubject, hashMapBook;
    /**
     * Backing lists for the spinners. Index 0 always holds the prompt text, so a selected position
     * of 0 means nothing has been chosen yet.
     */
    private ArrayList<String> listClass = new ArrayList<>();
    private ArrayList<String> listSubject = new ArrayList<>();
    private ArrayList<String> listBook = new ArrayList<>();
    private Spinner spinClass, spinSubject, spinBook;
    /**
     * Prompt texts. initValue overwrites them for the stored language before any list is built
     * from them.
     */
    private String selectClassSpinner = "Select Class";
    private String selectSubjectSpinner = "Select Subject";
    private String selectBookSpinner = "Select Book";
    /**
     * A new loading overlay is created on each callApi call and dismissed in every one of its
     * callbacks.
     */
    private LoadingView load;
    private TextView toolbarText;
    /**
     * Private preference store, read for School_id and TeacherID. A missing key puts an empty
     * string into the request URLs.
     */
    private SharedPreferences pref = null;
    /**
     * Holds one inflated row per chapter. addView appends to it, onDelete removes from it and
     * retriveAll reads it at submit time.
     */
    private LinearLayout linr;
    private Button add, click;
    /**
     * Used both as EditText hints and as toast text. initValue replaces them.
     */
    private String chapterNameLang = "Chapter Name";
    private String chapterIndexLang = "Chapter Index";
    private String tryAgain = "";
    private String noDataFound = "";
    private String bookAddSucess = "";
    /**
     * These stay null until initValue runs. onCreate calls it before any listener is attached, so
     * the toasts never receive null.
     */
    private String pleaseClass;
    private String pleaseSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initValue runs, because it sets text on add, click and
        // toolbarText and calls removeAllViews on linr.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_book_chapter);
        Util.setSelectedLang(AddBookChapterActivity.this);

        pref = getSharedPreferences("zone.project.com.schoolzoneind.DB", MODE_PRIVATE);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linr = findViewById(R.id.linr);

        spinClass = findViewById(R.id.spinner_class);
        spinSubject = findViewById(R.id.spinner_subject);
        spinBook = findViewById(R.id.spinner_book);
        click = findViewById(R.id.click);
        add = findViewById(R.id.add);
        toolbarText = findViewById(R.id.toolbarText);

        // Order matters here. initValue clears linr, so addView must come after it to leave
        // exactly one empty chapter row on screen.
        initValue();
        initListner();
        addView();
    }

    /**
     * Attaches the add-row and submit buttons and the class → subject → book chain, where each
     * selection triggers the next list's request.
     */
    private void initListner() {

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addView();
            }
        });

        // Checks run in a fixed order: class, subject, book, then the rows. The first check that
        // fails shows its toast and nothing is sent.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // retriveAll returns an empty string if any field in any row is empty, or if no
                // rows exist at all. Both cases fall into the chapter check below.
                String chapterAllValue = retriveAll();

                // The selected item's text is the display name, which is the key used to look up
                // ids in the maps.
                String className = spinClass.getSelectedItem().toString();
                String subjectName = spinSubject.getSelectedItem().toString();
                String bookName = spinBook.getSelectedItem().toString();

                if(spinClass.getSelectedItemPosition()==0){
                    Toast.makeText(AddBookChapterActivity.this, pleaseClass, Toast.LENGTH_SHORT).show();
                }else if(spinSubject.getSelectedItemPosition()==0){
                    Toast.makeText(AddBookChapterActivity.this, pleaseSubject, Toast.LENGTH_SHORT).show();
                }else if(spinBook.getSelectedItemPosition()==0){
                    Toast.makeText(AddBookChapterActivity.this, selectBookSpinner, Toast.LENGTH_SHORT).show();
                }else if(chapterAllValue.equalsIgnoreCase("")){
                    Toast.makeText(AddBookChapterActivity.this, chapterIndexLang, Toast.LENGTH_SHORT).show();
                } else {
                    // Example: School_id "5", book "Math" mapped to "12", one row ("Intro", "1")
                    // gives "schoolid=5&bookid=12&chaptername=Intro&chapterindex=1". Because the
                    // book position is not 0 here, bookName is a real entry with a mapped id.
                    String url = "schoolid=" + pref.getString("School_id", "") + "&bookid=" + hashMapBook.get(bookName) + chapterAllValue;
                    callApi(URLConstants.ADD_BOOK_CHAPTER_URL + url);
                }
            }
        });

        // The prompt entry has no map entry, so get returns null and concatenation turns it into
        // the string "null". The check below then skips the subject request for it.
        spinClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected view can be null, so restyling and the id lookup happen only when a
                // row view exists.
                if(view != null){
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(AddBookChapterActivity.this, android.R.color.white));
                    ((TextView)view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    String className = ((TextView)view.findViewById(R.id.txt_name)).getText().toString();

                    String classId = hashMapClass.get(className) + "";

                    if(!classId.equalsIgnoreCase("null")){
                        String params = "schoolid=" + pref.getString("School_id", "") +
                                "&classid=" + classId + "&teacherid=" + pref.getString("TeacherID", "");

                        // The reply is handled in volly under the subject tag, which replaces the
                        // subject list and adapter with the returned subjects.
                        volly(URLConstants.CLASS_WORK_ADD_SUBJECT_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_SUBJECT_URL + params, null);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Works like the class listener: the prompt entry maps to "null" and no book request is
        // sent.
        spinSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(view != null){
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.txt_name)).setTextColor(ContextCompat.getColor(AddBookChapterActivity.this, android.R.color.white));
                    ((TextView)view.findViewById(R.id.txt_name)).setGravity(Gravity.LEFT);

                    String subjectName = ((TextView)view.findViewById(R.id.txt_name)).getText().toString();

                    String subjectId = hashMapSubject.get(subjectName) + "";

                    if(!subjectId.equalsIgnoreCase("null")){
                        // The class id is looked up again from the current class selection, so the
                        // book request matches the class now shown.
                        String className = spinClass.getSelectedItem().toString();
                        String params = "schoolid=" + pref.getString("School_id", "") +
                                "&classid=" + hashMapClass.get(className) + "&subjectid=" + subjectId;

                        volly(URLConstants.GET_BOOK_TAG, Request.Method.GET, URLConstants.GET_BOOK_URL + params, null);

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only restyles the chosen view, centring its text where the other two spinners left-align
        // theirs. The book id is looked up again at submit time.
        spinBook.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(view != null){
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.view_arrow).setVisibility(View.VISIBLE);
                    ((TextView)view.findViewById(R.id.txt_name)).setGravity(Gravity.CENTER);

                    String bookName = ((TextView)view.findViewById(R.id.txt_name)).getText().toString();

                    String bookId = hashMapBook.get(bookName) + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Sends the whole query through the Retrofit interface's sendAddBookChapter. The overlay is
     * made non-cancelable so the screen stays blocked until one of the three callbacks dismisses
     * it.
     */
    private void callApi(String url) {
        load = new LoadingView(AddBookChapterActivity.this);
        load.setCancalabe(false);
        load.showLoading();

        Log.e("URL", "API CALL " + url);
        Call<ResponseResult> call = RetrofitClient.getAPIInterface().sendAddBookChapter(url);
        new RetrofitRequest<ResponseResult>(call, new ResponseListener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult result, Headers headerList) {
                Log.e("respond", "---->");
                load.dismissLoading();
                // responseval 1 means success. initValue then resets the labels and spinners,
                // clears the rows and reloads the classes, and addView puts back one empty row;
                // reversing these two calls would leave no rows.
                if (result.response.responseval == 1) {
                    initValue();
                    addView();
                    new Dilog(AddBookChapterActivity.this).show(Util.DILOG_SUCCESS, bookAddSucess);
                } else {
                    // Any other responseval shows the nt_able string resource, and the entered
                    // rows are kept.
                    Toast.makeText(AddBookChapterActivity.this, getString(R.string.nt_able), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String error) {
                // Error and failure only dismiss the overlay and log. The form keeps its input, so
                // the user can submit again.
                load.dismissLoading();
                Log.e("respond", "error ---->");
            }

            @Override
            public void onFailure(Throwable t) {
                load.dismissLoading();
                Log.e("respond", "failure ---->");
            }
        }).enqueue();
    }

    /**
     * Walks every LinearLayout child of linr and every EditText inside it. The child at position 0
     * is taken as the chapter name (URI-encoded), and any other position as the index (sent as
     * typed). This relies on the name field being the row's first child. Example: rows ("A b",
     * "1") and ("C", "2") give "&chaptername=A%20b&chapterindex=1&chaptername=C&chapterindex=2".
     */
    private String retriveAll(){
        String chapterValue = "";

        for(int i = 0 ; i < linr.getChildCount(); i++){

            if(linr.getChildAt(i) instanceof LinearLayout){
                LinearLayout linrInner = (LinearLayout)linr.getChildAt(i);
                for(int j = 0 ; j < linrInner.getChildCount(); j++){
                    if(linrInner.getChildAt(j) instanceof EditText) {
                        EditText edt = (EditText) linrInner.getChildAt(j);

                        String str = edt.getText().toString();

                        // The first empty field aborts the whole walk. A half-filled row therefore
                        // blocks submission instead of being skipped.
                        if(str.equalsIgnoreCase("")){
                            return "";
                        }else {
                            if(j == 0) {
                                chapterValue = chapterValue + "&chaptername=" + Uri.encode(str);
                            }else {
                                chapterValue = chapterValue + "&chapterindex=" + str;
                            }
                        }
                    }
                }
            }
        }

        return chapterValue;
    }

    /**
     * Appends one chapter row. The hints come from the current language labels, so this must run
     * after initValue has set them.
     */
    private void addView(){
        final View resultView = LayoutInflater.from(this).inflate(R.layout.row_add_book_iteam, null, false);

        EditText editText1 = resultView.findViewById(R.id.chapter_name);
        EditText editText2 = resultView.findViewById(R.id.chapter_index);

        editText1.setHint(chapterNameLang);

        editText2.setHint(chapterIndexLang);

        linr.addView(resultView);
    }

    /**
     * Removes the clicked view's parent from linr, so the clicked view must be a direct child of a
     * row added by addView. Deleting every row makes submit report the chapter-index message.
     */
    public void onDelete(View view){
        linr.removeView((View)view.getParent());
    }

    /**
     * The EasyPreference store "schoolzone" key "language" (default "0") chooses the label set:
     * "2" and "1" each pick a translated set and any other value uses English. The rest of the
     * method resets the spinners and rows and starts the class request. It is called from onCreate
     * and after each successful submit.
     */
    private void initValue() {
        if(EasyPreference.with(AddBookChapterActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("2")) {
            toolbarText.setText("\u0995\u09bf\u09a4\u09be\u09aa\u09f0 \u0985\u09a7\u09cd\u09af\u09be\u09df \u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            selectClassSpinner = "\u09b6\u09cd\u09f0\u09c7\u09a3\u09c0\u00a0\u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectSubjectSpinner = "\u09ac\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            selectBookSpinner = "\u0995\u09bf\u09a4\u09be\u09aa \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            add.setText("\u09b8\u0982\u09af\u09cb\u099c\u09a8 \u0995\u09f0\u0995");
            chapterNameLang = "\u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc\u09f0 \u09a8\u09be\u09ae";
            tryAgain = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09aa\u09c1\u09a8\u09f0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09f0\u0995";
            noDataFound = "\u0995\u09cb\u09a8\u09cb \u09a4\u09a5\u09cd\u09af \u09a8\u09be\u0987";
            bookAddSucess = "\u0995\u09bf\u09a4\u09be\u09aa\u09f0 \u0985\u09a7\u09cd\u09af\u09be\u09af\u09bc \u09b8\u09ab\u09b2\u09a4\u09be\u09f0\u09c7 \u09b8\u0982\u09af\u09cb\u099c\u09bf\u09a4 \u0995\u09f0\u09be \u09b9\u2019\u09b2";
            pleaseClass = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09b6\u09cd\u09b0\u09c7\u09a3\u09c0 \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            pleaseSubject = "\u0985\u09a8\u09c1\u0997\u09cd\u09f0\u09b9 \u0995\u09f0\u09bf \u09ac\u09bf\u09b7\u09af\u09bc \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";
            click.setText("\u09a6\u09be\u0996\u09bf\u09b2 \u0995\u09f0\u0995");
            chapterIndexLang = "\u0985\u09a7\u09cd\u09af\u09be\u09df\u09f0 \u09b8\u09c2\u099a\u0995 \u09ac\u09be\u099a\u09a8\u09bf \u0995\u09f0\u0995";

        }else if(EasyPreference.with(AddBookChapterActivity.this, "schoolzone").getString("language", "0").equalsIgnoreCase("1")){
            toolbarText.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e1a\u0e17\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d");
            selectClassSpinner = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19";
            selectSubjectSpinner = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d";
            selectBookSpinner = "\u0e0a\u0e37\u0e48\u0e2d\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d";
            add.setText("\u0e40\u0e1e\u0e34\u0e48\u0e21");
            chapterNameLang = "\u0e0a\u0e37\u0e48\u0e2d\u0e1a\u0e17";
            tryAgain = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e25\u0e2d\u0e07\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07";
            noDataFound = "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e02\u0e49\u0e2d\u0e21\u0e39\u0e25";
            bookAddSucess = "\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e1a\u0e17\u0e2b\u0e19\u0e31\u0e07\u0e2a\u0e37\u0e2d\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27";
            pleaseClass = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e0a\u0e31\u0e49\u0e19";
            pleaseSubject = "\u0e42\u0e1b\u0e23\u0e14\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e2b\u0e31\u0e27\u0e02\u0e49\u0e2d";
            click.setText("\u0e40\u0e2a\u0e19\u0e2d");
            chapterIndexLang = "\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e14\u0e31\u0e0a\u0e19\u0e35\u0e1a\u0e17";
        }else {
            toolbarText.setText("Add Book Chapter");
            selectClassSpinner = "Select Class";
            selectSubjectSpinner = "Select Subject";
            selectBookSpinner = "Select Book";
            add.setText("Add");
            chapterNameLang = "Chapter Name";
            tryAgain = "Please try again";
            noDataFound = "No Data Found";
            bookAddSucess = "Added Book Chapter successfully";
            pleaseClass = "Please Select Class";
            pleaseSubject = "Please Select Subject";
            click.setText("Submit");
            chapterIndexLang = "Select Chapter Index";
        }

        // Must follow the label assignments, because each init method puts the current prompt text
        // at index 0 of its list.
        initClass();

        initSubject();

        initBook();

        // Removes every chapter row. Callers add a fresh row afterwards.
        linr.removeAllViews();

        String params = "schoolid=" + pref.getString("School_id", "") +
                "&teacherid=" + pref.getString("TeacherID", "");


        // The class list reply arrives in volly under the class tag and fills the class spinner.
        volly(URLConstants.CLASS_WORK_ADD_CLASS_TAG, Request.Method.GET, URLConstants.CLASS_WORK_ADD_CLASS_URL + params, null);

    }

    /**
     * Replaces the book map and list with a prompt-only list and rebinds the spinner, so books
     * from an earlier subject disappear.
     */
    private void initBook() {
        hashMapBook = new HashMap<>();
        listBook = new ArrayList<>();
        listBook.add(selectBookSpinner);

        loadBook();

    }

    /**
     * Same reset as initBook, applied to the subject spinner.
     */
    private void initSubject() {
        hashMapSubject = new HashMap<>();
        listSubject = new ArrayList<>();
        listSubject.add(selectSubjectSpinner);

        loadSubject();
    }

    private void initClass() {
        hashMapClass = new HashMap<>();
        listClass = new ArrayList<>();
        listClass.add(selectClassSpinner);

        loadClass();
    }

    /**
     * Builds a new adapter over the current listSubject. The list fields are replaced with new
     * objects rather than mutated, so an old adapter would still show the old list.
     */
    private void loadSubject(){
        final AssignmentSpinnerSubjectAdapter subjectAdapter = new
                AssignmentSpinnerSubjectAdapter(AddBookChapterActivity.this, R.layout.custom_spinner_country_items, listSubject);

        spinSubject.setAdapter(subjectAdapter);
    }

    /**
     * Uses the subject adapter class over the book list, with the same row layout as the other
     * spinners.
     */
    private void loadBook(){
        final AssignmentSpinnerSubjectAdapter subjectAdapter = new
                AssignmentSpinnerSubjectAdapter(AddBookChapterActivity.this, R.layout.custom_spinner_country_items, listBook);

        spinBook.setAdapter(subjectAdapter);
    }

    private void loadClass(){
        final AssignmentSpinnerClassAdapter classAdapter = new
                AssignmentSpinnerClassAdapter(AddBookChapterActivity.this, R.layout.custom_spinner_country_items, listClass);

        spinClass.setAdapter(classAdapter);
    }

    /**
     * One callback serves every request and branches on tag. The tag is compared by reference, so
     * callers must pass the URLConstants fields themselves, not equal strings built elsewhere.
     * params is handed straight to Volley, and every call here passes null.
     */
    private void volly(final String tag, int method, String url, final HashMap<String, String> params){

        Volley http = new Volley(AddBookChapterActivity.this);
        http.makeStringReq(tag, method, url, params, new VolleyListner() {
            @Override
            public void onVolleyRespondString(int status, String response) {
                if (tag == URLConstants.CLASS_WORK_ADD_CLASS_TAG) {
                    // Status 1: the list and map are rebuilt from the ClassList array. Each
                    // Classsecname becomes a spinner entry and the key for its id.
                    if (status == 1) {
                        try {
                            listClass = new ArrayList<>();
                            hashMapClass = new HashMap<>();

                            JSONObject jObj = new JSONObject(response);
                            JSONArray jsonArray = jObj.getJSONArray("ClassList");

                            listClass.add(selectClassSpinner);

                            for(int i = 0; i < jsonArray.length(); i++){
                                listClass.add(jsonArray.getJSONObject(i).getString("Classsecname") + "");
                                hashMapClass.put(jsonArray.getJSONObject(i).getString("Classsecname") + "",
                                        jsonArray.getJSONObject(i).getString("id"));
                            }

                            loadClass();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-1 class status resets the subject spinner and shows noDataFound.
                        initSubject();
                        new Dilog(AddBookChapterActivity.this).show(Util.DILOG_FAIL, noDataFound);

                    }
                }  else if (tag == URLConstants.CLASS_WORK_ADD_SUBJECT_TAG) {
                    // Same rebuild as the class branch, using SubjectList with Subjectname and id.
                    if (status == 1) {
                        try {
                            listSubject = new ArrayList<>();
                            hashMapSubject = new HashMap<>();

                            JSONObject jObj = new JSONObject(response);
                            JSONArray jsonArray = jObj.getJSONArray("SubjectList");

                            listSubject.add(selectSubjectSpinner);

                            for(int i = 0; i < jsonArray.length(); i++){
                                listSubject.add(jsonArray.getJSONObject(i).getString("Subjectname") + "");
                                hashMapSubject.put(jsonArray.getJSONObject(i).getString("Subjectname") + "",
                                        jsonArray.getJSONObject(i).getString("id"));
                            }

                            loadSubject();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        initSubject();
                        new Dilog(AddBookChapterActivity.this).show(Util.DILOG_FAIL, noDataFound);

                    }
                } else if(tag == URLConstants.GET_BOOK_TAG){
                    if (status == 1) {
                        try {
                            listBook = new ArrayList<>();
                            hashMapBook = new HashMap<>();

                            JSONObject jObj = new JSONObject(response);
                            JSONArray jsonArray = jObj.getJSONArray("Books");

                            listBook.add(selectBookSpinner);

                            for(int i = 0; i < jsonArray.length(); i++){
                                listBook.add(jsonArray.getJSONObject(i).getString("BookName") + "");
                                hashMapBook.put(jsonArray.getJSONObject(i).getString("BookName") + "",
                                        jsonArray.getJSONObject(i).getString("BookId"));
                            }

                            loadBook();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A non-1 status clears the book spinner back to its prompt entry and
                        // reports noDataFound.
                        initBook();
                        new Dilog(AddBookChapterActivity.this).show(Util.DILOG_FAIL, noDataFound);

                    }
                } else if(tag == URLConstants.ADD_BOOK_CHAPTER_TAG){
                    // Same success handling as in callApi: reset everything, add one fresh row,
                    // show the success dialog.
                    if (status == 1) {
                        initValue();
                        addView();

                        new Dilog(AddBookChapterActivity.this).show(Util.DILOG_SUCCESS, bookAddSucess);

                    } else {
                        Toast.makeText(AddBookChapterActivity.this, "Not able to Add Book Chapter", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onVolleyError(String error) {
                // Any transport error, whatever the tag, shows the generic something_went_wrong
                // message and leaves all lists unchanged.
                new Dilog(AddBookChapterActivity.this).show(Util.DILOG_FAIL, getResources().getString(R.string.something_went_wrong));
            }
        });
    }
}
