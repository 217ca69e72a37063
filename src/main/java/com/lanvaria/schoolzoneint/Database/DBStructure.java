/*
 * Holds the orders table's name, column names and create statement as constants. The helper that
 * creates the table and the code that queries it use the same spellings.
 */
package com.lanvaria.schoolzoneint.Database;

import android.provider.BaseColumns;

public final class DBStructure {

    private DBStructure() {

    }

    public static class orders implements BaseColumns {


        public static final String TABLE_NAME = "orders";

        public static final String COLUMN_SCHOOL_ID = "school_id";
        public static final String COLUMN_PRODUCT_ID = "product_id";
        public static final String COLUMN_PRODUCT = "product";
        public static final String COLUMN_QUANTITY = "quantity";


        /**
         * _ID comes from BaseColumns; quantity is the only integer column, so product ids are
         * stored and compared as text.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                orders._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_SCHOOL_ID + " TEXT, " +
                COLUMN_PRODUCT_ID + " TEXT, " +
                COLUMN_PRODUCT + " TEXT, " +
                COLUMN_QUANTITY + " INTEGER)";
    }

}
