/*
 * Keeps a SQLite database of quiz questions, one row per question with its text, answer and three
 * options. The open helper creates the table the first time the database is opened. When the
 * version stored on the device is below DB_VERSION, it drops the table and builds it again, which
 * discards every stored row. addQuestionToDB writes through the handle captured in onCreate, or
 * opens a writable one if that handle is missing or closed.
 */
package com.lanvaria.schoolzoneint.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanvaria.schoolzoneint.Bean.Question;

import java.util.ArrayList;
import java.util.List;

public class DBHelperQuiz extends SQLiteOpenHelper {

    private SQLiteDatabase dbase;
    /**
     * Raising this above the version stored on a device makes the framework call onUpgrade on the
     * next open, which deletes all saved questions.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "quizdb";
    private static final String DB_TABLE = "quiztable";
    private static final String KEY_ID = "id";
    private static final String KEY_QUES = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_OPTA = "optA";
    private static final String KEY_OPTB = "optB";
    private static final String KEY_OPTC = "optC";

    private int rowCount = 0;

    public DBHelperQuiz(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // dbase is assigned here, when the table is first created or rebuilt by onUpgrade, or
        // opened on demand by addQuestionToDB.
        // addQuestionToDB writes through it.
        dbase = db;

        // The columns are built from the key constants so they match the names addQuestionToDB
        // writes; id autoincrements, so inserts leave it out.
        String sql = String.format("CREATE TABLE IF NOT EXISTS %s ( %s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT )", DB_TABLE, KEY_ID, KEY_QUES, KEY_ANSWER, KEY_OPTA, KEY_OPTB, KEY_OPTC);
        Log.d("TaskDBHelper", "Query to form table" + sql);
        db.execSQL(sql);
        addQuestions();
    }

    private void addQuestions() {
    }

    public void addQuestionToDB(Question question) {
        ContentValues values = new ContentValues();
        values.put(KEY_QUES, question.getQuestion());
        values.put(KEY_ANSWER, question.getAnswer());
        values.put(KEY_OPTA, question.getOptA());
        values.put(KEY_OPTB, question.getOptB());
        values.put(KEY_OPTC, question.getOptC());
        // The handle is null when the database already existed, because onCreate did not run in
        // this process; getWritableDatabase may itself run onCreate or onUpgrade first.
        if (dbase == null || !dbase.isOpen()) {
            dbase = getWritableDatabase();
        }
        // Each call adds a new row, and no column is unique, so the same question inserted twice
        // is stored twice.
        dbase.insert(DB_TABLE, null, values);
    }

    public List<com.lanvaria.schoolzoneint.Bean.Question> getAllQuestions() {

        List<com.lanvaria.schoolzoneint.Bean.Question> quesList = new ArrayList<>();
        return quesList;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // The table is dropped before onCreate, so nothing from the old version survives, and
        // dbase is pointed at this db again.
        db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
        onCreate(db);
    }

    public int getRowCount() {
        return rowCount;
    }
}
