/*
 * Exposes the bwlist table through a content provider, passing each query, insert, update and
 * delete straight to the database from BwListDbHelper. The Uri argument is otherwise ignored, so
 * every call reaches the same table.
 */
package com.teltator.taskmanager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The boost lists (bwlist table of the "optimizer" database): _pkg, _extra and _type, where type
 * 103 marks the user's whitelist.
 */
public class OptimizerProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.lorririx.clean.optimizer/bwlist");

    private BwListDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new BwListDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Grouping and having are not supported, and the selection and sort order pass through
        // unchanged.
        return dbHelper.getReadableDatabase().query("bwlist", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert("bwlist", null, values);
        // insert returns -1 on failure, which becomes a null Uri. Otherwise the new row id is
        // appended, so row 7 gives .../bwlist/7.
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().update("bwlist", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return dbHelper.getWritableDatabase().delete("bwlist", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any Uri.
        return null;
    }
}
