package com.lanvaria.schoolzoneint.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "school_zone";


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBStructure.orders.CREATE_TABLE);
    }


    /**
     * Any version bump drops the orders table and recreates it, so saved cart contents are lost
     * rather than migrated.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discard the data and start over
        db.execSQL("DROP TABLE IF EXISTS " + DBStructure.orders.TABLE_NAME);
        onCreate(db);

    }

}
