package com.huawei.gamebox.buoy.sdk.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the buoy database, which holds the roleinfo table of the game roles saved per user.
 */
public class SqliteOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "buoy.db";

    /**
     * onCreate runs only when the file does not exist yet; raising this makes existing databases
     * go through onUpgrade instead.
     */
    private static final int DB_VERSION = 1;

    public SqliteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no key or unique constraint, so saving the same role twice stores two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS roleinfo (userId TEXT, gameArea TEXT, gameRank TEXT, "
                + "gameRole TEXT, createTime TEXT, updateTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
