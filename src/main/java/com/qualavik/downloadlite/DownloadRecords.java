/*
 * Stores one SQLite row per download in table records of download_lite.db and maps a
 * DownloadInfo's fields onto its columns. Every static method goes through db(), which builds one
 * shared helper on the application context the first time and returns its writable database.
 */
package com.qualavik.downloadlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloads' records: one row each, with its state and sizes.
 */
final class DownloadRecords extends SQLiteOpenHelper {

    private static DownloadRecords helper;

    private DownloadRecords(Context context) {
        super(context, "download_lite.db", null, 1);
    }

    /**
     * synchronized so two threads can't each create a helper; the application context keeps the
     * helper from holding on to an Activity.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (helper == null) {
            helper = new DownloadRecords(context.getApplicationContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, dir TEXT, name TEXT,"
                + " status INTEGER, curr_size INTEGER, total_size INTEGER, start_time INTEGER, end_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * _id is not put, so insert lets SQLite assign it and update leaves the row's id unchanged.
     */
    private static ContentValues values(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("dir", info.dir);
        values.put("name", info.name);
        values.put("status", info.status);
        values.put("curr_size", info.currSize);
        values.put("total_size", info.totalSize);
        values.put("start_time", info.startTime);
        values.put("end_time", info.endTime);
        return values;
    }

    /** The new record's id; -1 when it can't be stored. */
    static int insert(Context context, DownloadInfo info) {
        // SQLiteDatabase.insert returns the new row id as a long, or -1 on error; the cast keeps
        // -1 as it is.
        return (int) db(context).insert("records", null, values(info));
    }

    static void update(Context context, DownloadInfo info) {
        // Matches the row by info.id, so info must carry the id returned by insert; when no row
        // matches, nothing is written.
        db(context).update("records", values(info), "_id=?", new String[]{String.valueOf(info.id)});
    }

    static void deleteById(Context context, int id) {
        db(context).delete("records", "_id=?", new String[]{String.valueOf(id)});
    }

    static void deleteByUrl(Context context, String url) {
        // Removes every row with that url, and there can be several, because url is not unique.
        db(context).delete("records", "url=?", new String[]{url});
    }
}
