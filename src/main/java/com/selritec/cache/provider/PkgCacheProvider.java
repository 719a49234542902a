/*
 * A content provider over one SQLite database with the tables pkg, cloud and abbrev, where the
 * URI's last path segment names the table. The segment "abbrevid" reads abbrev but renames _abbrev
 * to abbrev next to _id. uriFor turns the codes callers use into those segments. Query, insert,
 * delete and update each pass the caller's selection and values straight to that table.
 */
package com.selritec.cache.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The local copy of the cleaning rules: the packages asked for and when (pkg), their rules
 * (cloud), and the rule titles, kept once each (abbrev; abbrevid reads them with their ids).
 */
public class PkgCacheProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    public static Uri baseUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".pkgcache.provider");
    }

    /** 100 the rules, 101 the rules too, 102 the packages, 104 the titles, 105 the titles with their ids. */
    public static Uri uriFor(Context context, int table) {
        // Any code other than 102, 104 and 105 falls to cloud, so 100, 101 and unknown codes all
        // name the same table. For example, 105 gives the base URI plus "/abbrevid".
        String path = table == 102 ? "pkg" : table == 104 ? "abbrev" : table == 105 ? "abbrevid" : "cloud";
        return Uri.withAppendedPath(baseUri(context), path);
    }

    private static String table(Uri uri) {
        String path = uri.getLastPathSegment();
        // Any other segment is used as the table name as it stands.
        return "abbrevid".equals(path) ? "abbrev" : path;
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens lazily, so the three tables are only created on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new SQLiteOpenHelper(getContext(), "pkg_cache.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE pkg (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER, stat INTEGER, ut INTEGER)");
                db.execSQL("CREATE TABLE cloud (_id INTEGER PRIMARY KEY AUTOINCREMENT, pkgid INTEGER, pathtype INTEGER,"
                        + " pathid INTEGER, path TEXT, cleantype INTEGER, cleanlevel INTEGER, cleanadv INTEGER,"
                        + " cleanpro INTEGER, langdesc TEXT)");
                db.execSQL("CREATE TABLE abbrev (_id INTEGER PRIMARY KEY AUTOINCREMENT, _abbrev TEXT UNIQUE)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("abbrevid".equals(uri.getLastPathSegment())) {
            // Any projection the caller passed is replaced, so an abbrevid cursor always has _id
            // at column 0 and the title at column 1, which is how ScanSession.load reads it.
            projection = new String[]{"_id", "_abbrev AS abbrev"};
        }
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With CONFLICT_IGNORE, inserting a title already in abbrev (its _abbrev is UNIQUE) is
        // skipped and yields -1. The method then returns null rather than a row URI, so a null
        // return does not always mean an error.
        long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_IGNORE);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
