package com.lanvaria.schoolzoneint.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.lanvaria.schoolzoneint.Bean.ModelCart;
import com.lanvaria.schoolzoneint.Bean.ModelProducts;
import com.lanvaria.schoolzoneint.Database.DBStructure.orders;

import java.util.ArrayList;

/**
 * Cart rows live in the orders table, keyed by school and product. Each instance opens its own
 * writable database in the constructor.
 */
public class CartOperations {

    SQLiteDatabase database;

    private CartOperations() {

    }


    Context context;

    public CartOperations(Context context) {

        this.context = context;
        database = new DBHelper(this.context).getWritableDatabase();

    }

    /**
     * When isSchool is true, productId is ignored and every row for schoolId is deleted, which
     * empties that school's cart. Otherwise only the matching product row is removed.
     */
    public void deleteProduct(boolean isSchool, String schoolId, String productId) {

        if (!isSchool) {
            String selection = DBStructure.orders.COLUMN_SCHOOL_ID + " = ?" + " AND " + DBStructure.orders.COLUMN_PRODUCT_ID + " = ?";
            String[] selectionArgs = {schoolId, productId};

            database.delete(DBStructure.orders.TABLE_NAME, selection, selectionArgs);

        } else {

            String selection = DBStructure.orders.COLUMN_SCHOOL_ID + " = ?";
            String[] selectionArgs = {schoolId};

            database.delete(DBStructure.orders.TABLE_NAME, selection, selectionArgs);
        }
    }

    //Save products to data base
    public long saveProductToDB(ModelProducts ModelProducts, String schoolId, int qty) {
        // -2 is returned when an existing row was updated. This keeps it apart from an insert's
        // new row id and from insert's -1 failure value.
        long rowInserted = -2;
        String product_id = ModelProducts.getProductId();

        String[] projection = {
                orders._ID,
                orders.COLUMN_QUANTITY

        };
        String selection = orders.COLUMN_SCHOOL_ID + " = ?" + " AND " + orders.COLUMN_PRODUCT_ID + " = ?";
        String[] selectionArgs = {schoolId, product_id};

        Cursor cursor = database.query(
                orders.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        // There is no row yet for this school and product, so the whole product is stored as Gson
        // JSON along with the given quantity.
        if (cursor.getCount() <= 0) {

            ContentValues values = new ContentValues();
            values.put(orders.COLUMN_SCHOOL_ID, schoolId);
            values.put(DBStructure.orders.COLUMN_PRODUCT, new Gson().toJson(ModelProducts));

            values.put(DBStructure.orders.COLUMN_QUANTITY, qty);
            values.put(DBStructure.orders.COLUMN_PRODUCT_ID, product_id);

            rowInserted = database.insert(DBStructure.orders.TABLE_NAME, null, values);

        } else {
            // For an existing row the quantities add up rather than being replaced: 2 already in
            // the cart plus qty 3 stores 5.
            cursor.moveToFirst();
            int quantity = cursor.getInt(cursor.getColumnIndexOrThrow(DBStructure.orders.COLUMN_QUANTITY));
            quantity = quantity + qty;
            // New value for one column
            ContentValues values = new ContentValues();
            values.put(DBStructure.orders.COLUMN_QUANTITY, quantity);

            // Which row to update
            String selection1 = orders.COLUMN_SCHOOL_ID + " = ?" + " AND " + DBStructure.orders.COLUMN_PRODUCT_ID + " = ?";
            String[] selectionArgs1 = {schoolId, product_id};


            database.update(
                    DBStructure.orders.TABLE_NAME,
                    values,
                    selection1,
                    selectionArgs1);

        }

        cursor.close();
        return rowInserted;
    }

    /**
     * This counts product rows for the school, not the sum of their quantities.
     */
    public int numberOfItemsInCart(String school_id) {
        int count = 0;

        String[] projection = {
                orders._ID

        };

        String selection = orders.COLUMN_SCHOOL_ID + " = ?";
        String[] selectionArgs = {school_id};

        Cursor cursor = database.query(
                orders.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        count = cursor.getCount();
        cursor.close();
        return count;
    }

    public ArrayList<ModelCart> getProductsInCart(String schoolID) {
        ArrayList<ModelCart> cartArrayList = new ArrayList<>();

        String[] projection = {
                orders.COLUMN_SCHOOL_ID,
                orders.COLUMN_PRODUCT,
                orders.COLUMN_QUANTITY,
                orders.COLUMN_PRODUCT_ID
        };

        String selection = orders.COLUMN_SCHOOL_ID + " = ?";
        String[] selectionArgs = {schoolID};

        Cursor cursor = database.query(
                orders.TABLE_NAME,   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        // Returns null, not an empty list, when the school has no rows, so callers must check for
        // null.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;

        } else {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                String school_id = cursor.getString(cursor.getColumnIndexOrThrow(orders.COLUMN_SCHOOL_ID));
                int quantity = cursor.getInt(cursor.getColumnIndexOrThrow(orders.COLUMN_QUANTITY));
                cursor.getInt(cursor.getColumnIndexOrThrow(orders.COLUMN_PRODUCT_ID));
                String product = cursor.getString(cursor.getColumnIndexOrThrow(orders.COLUMN_PRODUCT));

                // The product is rebuilt from the JSON saved at first insert. Later updates change
                // only the quantity column, never this snapshot.
                ModelProducts products = gson.fromJson(product, ModelProducts.class);
                ModelCart ModelCart = new ModelCart();
                ModelCart.setSchool_id(school_id);
                ModelCart.setProduct(products);
                ModelCart.setQuantity(quantity);
                cartArrayList.add(ModelCart);
            }
        }

        cursor.close();
        return cartArrayList;
    }

}
