/*
 * Holds one process-wide SQLiteDatabase in static fields and exposes static query, insert, update
 * and exists helpers on it. init opens the database through SqliteOpenHelper. It must run first,
 * because none of the other helpers opens the database on its own. Repeated init calls reuse the
 * existing helper and database, and a failed open can be retried by calling init again.
 */
package com.huawei.gamebox.buoy.sdk.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.gamebox.buoy.sdk.util.SqliteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DatabaseManager
 */
public class DatabaseManager {
    private static final String TAG = DatabaseManager.class.getSimpleName();

    /**
     * SqliteOpenHelper
     */
    private static SqliteOpenHelper dbHelper = null;

    /**
     * SQLiteDatabase
     */
    private static SQLiteDatabase database = null;

    /**
     * 请求数据并返回json类型数据
     *
     * @param table table
     * @param columns columns
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param orderBy orderBy
     * @return JSONArray
     */
    public static JSONArray queryAsJson(String table,
                                        String[] columns, String selection, String[] selectionArgs,
                                        String orderBy) {
        // Each row becomes a JSON object keyed by the requested column names, with every value
        // read as a string, so columns must be non-null. A name missing from the cursor is logged
        // and left out of that row's object, and an empty result gives an empty array.
        Cursor cursor = database.query(table, columns, selection, selectionArgs,
                null, null, orderBy);
        JSONArray array = new JSONArray();
        if (cursor.moveToFirst()) {
            do {
                JSONObject joItem = new JSONObject();
                for (int i = 0; i < columns.length; i++) {
                    try {
                        joItem.put(
                                columns[i],
                                cursor.getString(cursor
                                        .getColumnIndexOrThrow(columns[i])));
                    } catch (JSONException e) {
                        DebugConfig.e(TAG, e.getMessage());
                    } catch (IllegalArgumentException e) {
                        DebugConfig.e(TAG, e.getMessage());
                    }
                }

                array.put(joItem);
            } while (cursor.moveToNext());
        }

        // The cursor is closed only after the loop has read every row.
        cursor.close();

        return array;
    }

    /**
     * 初始化database
     *
     * @param context context
     */
    public static void init(Context context) {
        // Only the context of the first call is used to build the helper; later contexts are
        // ignored.
        if (dbHelper == null) {
            dbHelper = new SqliteOpenHelper(context);
        }
        if (database == null) {
            try {
                // If opening fails, database stays null and a later init call tries again.
                database = dbHelper.getWritableDatabase();
            } catch (SQLException e) {
                DebugConfig.e(TAG, "fail to open writer:" + e.getMessage());
            }
        }
    }

    /**
     * 插入数据库
     *
     * @param table table
     * @param values values
     * @return boolean
     */
    public static boolean insert(String table, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, so any other value counts
        // as success.
        return -1 != database.insert(table, null, values);
    }

    /**
     * 更新数据库
     * @param table table
     * @param values values
     * @param whereClause whereClause
     * @param whereArgs whereArgs
     * @return boolean
     */
    public static boolean update(String table, ContentValues values,
                                 String whereClause, String[] whereArgs) {
        // Returns true only when at least one row changed; a where clause that matches nothing
        // gives false.
        return database.update(table, values, whereClause, whereArgs) > 0;
    }

    /**
     * exists
     *
     * @param table table
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return boolean
     */
    public static boolean exists(String table, String selection,
                                 String[] selectionArgs) {

        // Fetches all columns but only checks whether a first row exists.
        Cursor cursor = database.query(table, null, selection, selectionArgs,
                null, null, null);
        if (cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        cursor.close();

        return false;
    }
}
