/*
 * Serves the boost history table through the content provider calls, each mapped straight onto one
 * SQLite table; the Uri passed in never picks a table or a row, so only selection and
 * selectionArgs choose rows.
 */
package com.lorririx.clean.model.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stores the boost history rows of {@link BoostHistoryContract}.
 */
public class BoostHistoryProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // Building the helper opens nothing; the database file is created, running the CREATE
        // TABLE below, on the first query, insert, update or delete.
        helper = new SQLiteOpenHelper(getContext(), "boost_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE boost_history (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " packageName TEXT, memory INTEGER, boostTime TEXT)");
            }

            // With version 1 and an empty upgrade, an existing database keeps whatever table it
            // was created with.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(BoostHistoryContract.BoostHistory.TABLE, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(BoostHistoryContract.BoostHistory.TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which gives null; otherwise the new _id is
        // appended, so row id 7 gives the passed Uri followed by /7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(BoostHistoryContract.BoostHistory.TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(BoostHistoryContract.BoostHistory.TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
