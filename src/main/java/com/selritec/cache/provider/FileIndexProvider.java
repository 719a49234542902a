/*
 * Exposes a SQLite file index through a content provider whose authority is the package name plus
 * ".fileindex.provider". onCreate opens the writable database, records the process uid and maps
 * the three table paths to match codes 101, 102 and 103, and every other method relies on that
 * state. delete, update, insert, bulkInsert and the "merge" call compare Binder.getCallingUid()
 * with the stored uid and do nothing for other callers. bulkInsert can fill indexer or dupindexer,
 * and "merge" then folds dupindexer into indexer in a single transaction.
 */
package com.selritec.cache.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;

/**
 * Content provider over three tables: indexer, dupindexer and rootindexer. Writes are accepted
 * only from the uid recorded in onCreate, while query checks no caller.
 */
public class FileIndexProvider extends ContentProvider {
    /**
     * Opened once in onCreate and shared by every query and write, so all operations must run
     * after onCreate.
     */
    private SQLiteDatabase db = null;
    private SQLiteOpenHelper dbHelper = null;
    private Context context = null;
    /**
     * Filled from Process.myUid() in onCreate, and every write path compares the calling uid
     * against it.
     */
    private int appUid = -1;
    private UriMatcher uriMatcher = null;

    /**
     * Derives the authority from the package name, so a package "a.b" gets
     * "a.b.fileindex.provider", and buildUri and the matcher in onCreate agree on it.
     */
    private static String authorityOf(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getPackageName());
        builder.append(".fileindex.provider");
        return builder.toString();
    }

    public static Uri buildUri(Context context, String path) {
        StringBuilder builder = new StringBuilder();
        builder.append("content://");
        builder.append(authorityOf(context));
        builder.append("/");
        builder.append(path);
        return Uri.parse(builder.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 when the caller's uid is refused, so a rejected delete looks the same as one
        // that matched no rows.
        int count = 0;

        // Only this app's own uid may modify the index.
        if (Binder.getCallingUid() == this.appUid) {
            StringBuilder builder = new StringBuilder();
            builder.append("indexer");

            // Code 102 selects dupindexer and code 103 selects rootindexer. Any other uri, including
            // unmatched ones, deletes from indexer.
            switch (this.uriMatcher.match(uri)) {
                case 102: {
                    builder.setLength(0);
                    builder.append("dupindexer");
                    break;
                }
                case 103: {
                    builder.setLength(0);
                    builder.append("rootindexer");
                    break;
                }
                default:
                    break;
            }

            // Database errors are passed on to the caller, so a failure is not reported as no
            // matching rows.
            count = this.db.delete(builder.toString(), selection, selectionArgs);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the rootindexer uri (code 103) inserts anything; every other uri, and any foreign
        // caller, gets null.
        Uri result = null;

        if (Binder.getCallingUid() != this.appUid) {
            return null;
        } else {
            StringBuilder builder;
            switch (this.uriMatcher.match(uri)) {
                case 103: {
                    builder = new StringBuilder();
                    builder.append("rootindexer");

                    // If insertOrThrow throws, the exception is dropped and insertId stays -1, so
                    // the lookup by rd below still runs.
                    long insertId = -1L;

                    try {
                        insertId = this.db.insertOrThrow(builder.toString(), null, values);
                    } catch (Exception e) {
                    }

                    try {
                        // When the root is already indexed, fall back to the id of the existing row.
                        if (insertId <= 0L && values.containsKey("rd")) {
                            String rd = values.getAsString("rd");
                            // Looks up the row that already carries this rd and takes the _id of
                            // the first match.
                            Cursor cursor = this.db.query(builder.toString(), new String[]{"_id"}, "rd=?",
                                    new String[]{rd}, null, null, null);

                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    insertId = cursor.getLong(0);
                                }

                                cursor.close();
                            }
                        }

                        // Leaves the switch and returns null at the end when neither the insert
                        // nor the lookup produced an id.
                        if (insertId <= 0L) {
                            break;
                        }

                        // A new or existing row id of 7 gives a uri ending in "/rootindexer/7".
                        result = Uri.withAppendedPath(uri, String.valueOf(insertId));
                    } catch (Exception e) {
                    }

                    return result;
                }
                default:
                    break;
            }

            return null;
        }
    }

    @Override
    public boolean onCreate() {
        // The helper must exist before the database is opened, and the database before any
        // operation runs.
        this.dbHelper = new IndexDbHelper(this.getContext());
        this.db = this.dbHelper.getWritableDatabase();
        this.context = this.getContext();
        this.appUid = android.os.Process.myUid();
        String authority = authorityOf(this.getContext());
        // With -1 as the no-match code, uris outside the three paths fall into each method's
        // default branch.
        this.uriMatcher = new UriMatcher(-1);
        this.uriMatcher.addURI(authority, "indexer", 101);
        this.uriMatcher.addURI(authority, "dupindexer", 102);
        this.uriMatcher.addURI(authority, "rootindexer", 103);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // By default the source is indexer left-joined to rootindexer on indexer.rd =
        // rootindexer._id, so each indexer row carries its root row's columns; since both tables
        // have _id, an unqualified _id in the projection is ambiguous and the resulting exception
        // makes query return null.
        StringBuilder builder = new StringBuilder();
        builder.append("indexer");
        builder.append(" left join ");
        builder.append("rootindexer");
        builder.append(" on ");
        builder.append("indexer");
        builder.append(".");
        builder.append("rd");
        builder.append("=");
        builder.append("rootindexer");
        builder.append(".");
        builder.append("_id");

        switch (this.uriMatcher.match(uri)) {
            case 102: {
                builder.setLength(0);
                builder.append("dupindexer");
                break;
            }
            // This case has no break, but the default branch it falls into only breaks, so the
            // table stays rootindexer.
            case 103: {
                builder.setLength(0);
                builder.append("rootindexer");
            }
            default:
                break;
        }

        Cursor cr = null;

        // Any SQL error is swallowed and the method returns a null cursor.
        try {
            cr = this.db.query(builder.toString(), projection, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
        }

        return cr;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Stays 0 when the caller is refused or no row matches.
        int result = 0;

        if (Binder.getCallingUid() == this.appUid) {
            StringBuilder builder = new StringBuilder();
            builder.append("indexer");

            switch (this.uriMatcher.match(uri)) {
                case 102: {
                    builder.setLength(0);
                    builder.append("dupindexer");
                    break;
                }
                // Falls into the default branch, which leaves rootindexer as the table.
                case 103: {
                    builder.setLength(0);
                    builder.append("rootindexer");
                }
                default:
                    break;
            }

            result = this.db.update(builder.toString(), values, selection, selectionArgs);
        }

        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // A refused caller gets -1, kept apart from the 0 returned for a null or empty array.
        if (Binder.getCallingUid() != this.appUid) {
            return -1;
        } else if (values != null && values.length != 0) {
            StringBuilder builder = new StringBuilder();
            // Only dupindexer is picked out; the rootindexer uri falls to default and these rows
            // go into indexer.
            builder.append("indexer");

            switch (this.uriMatcher.match(uri)) {
                case 102: {
                    builder.setLength(0);
                    builder.append("dupindexer");
                    break;
                }
                default:
                    break;
            }

            // All rows are written in one transaction, so they are kept together or not at all.
            this.db.beginTransaction();

            try {
                for (int i = 0; i < values.length; ++i) {
                    long insertId = this.db.insertOrThrow(builder.toString(), null, values[i]);

                    // A row id of zero or less is treated as a failure and aborts the batch like a
                    // thrown error.
                    if (insertId <= 0L) {
                        throw new SQLException("Failed to insert row into " + uri);
                    }
                }

                this.db.setTransactionSuccessful();
            } catch (Exception e) {
                // The finally block ends the transaction without setTransactionSuccessful, so it
                // rolls back: with 5 rows and a failure on the 4th, -1 is returned and none of the
                // 5 stay.
                return -1;
            } finally {
                this.db.endTransaction();
            }

            return values.length;
        } else {
            return 0;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        SQLiteDatabase database = this.db;
        // "merge": copies rows missing from indexer out of dupindexer, stamps the rows present
        // in both with the given ct, then empties dupindexer.
        if ("merge".equals(method) && Binder.getCallingUid() == this.appUid) {
            // arg must be a decimal long; null or other text makes parseLong throw before the
            // transaction starts, and the exception reaches the caller.
            long ct = Long.parseLong(arg);
            // Pairs each dupindexer row with the indexer row that has the same path and rd; a NULL
            // indexer.path marks a row with no match.
            StringBuilder builder3 = new StringBuilder();
            builder3.append("dupindexer");
            builder3.append(" left join ");
            builder3.append("indexer");
            builder3.append(" on ");
            builder3.append("dupindexer");
            builder3.append(".");
            builder3.append("path");
            builder3.append("=");
            builder3.append("indexer");
            builder3.append(".");
            builder3.append("path");
            builder3.append(" and ");
            builder3.append("dupindexer");
            builder3.append(".");
            builder3.append("rd");
            builder3.append("=");
            builder3.append("indexer");
            builder3.append(".");
            builder3.append("rd");
            // Copies eight columns but not _id, so copied rows get fresh ids in indexer.
            StringBuilder builder4 = new StringBuilder();
            builder4.append("insert into  ");
            builder4.append("indexer");
            builder4.append("(");
            builder4.append("path");
            builder4.append(",");
            builder4.append("rd");
            builder4.append(",");
            builder4.append("isfile");
            builder4.append(",");
            builder4.append("type");
            builder4.append(",");
            builder4.append("st");
            builder4.append(",");
            builder4.append("ut");
            builder4.append(",");
            builder4.append("ct");
            builder4.append(",");
            builder4.append("level");
            builder4.append(") ");
            StringBuilder builder5 = new StringBuilder();
            builder5.append("select ");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("path");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("rd");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("isfile");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("type");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("st");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("ut");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("ct");
            builder5.append(",");
            builder5.append("dupindexer");
            builder5.append(".");
            builder5.append("level");
            builder5.append(" from ");
            builder5.append(builder3.toString());
            builder5.append(" where ");
            builder5.append("indexer");
            builder5.append(".");
            builder5.append("path");
            builder5.append(" IS NULL");
            // The insert, the ct update and the delete commit together; if any throws, the
            // transaction ends without success and dupindexer keeps its rows.
            database.beginTransaction();
            try {
            database.execSQL(builder4.toString() + builder5.toString());
            StringBuilder builder6 = new StringBuilder();
            builder6.append("update ");
            builder6.append("indexer");
            builder6.append(" set ");
            builder6.append("ct");
            builder6.append("=");
            // ct came from parseLong, so only a signed integer goes into the SQL text.
            builder6.append(ct);
            builder6.append(" where ");
            builder6.append("indexer");
            builder6.append(".");
            builder6.append("_id");
            builder6.append(" in (select ");
            builder6.append("indexer");
            builder6.append(".");
            builder6.append("_id");
            builder6.append(" from ");
            builder6.append(builder3.toString());
            builder6.append(" where ");
            builder6.append("indexer");
            builder6.append(".");
            builder6.append("path");
            builder6.append(" IS NOT NULL)");
            // Runs after the insert, so the rows just copied also match and get the new ct.
            // Example: dupindexer holds (/a, rd 1) and (/b, rd 1) and indexer holds only (/a, rd
            // 1); /b is copied, and then both /a and /b in indexer get ct.
            database.execSQL(builder6.toString());
            StringBuilder builder = new StringBuilder();
            builder.append("delete from ");
            builder.append("dupindexer");
            // Empties dupindexer only after both statements above have succeeded in this
            // transaction.
            database.execSQL(builder.toString());
            database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
        // Returns null for every method name and caller, so callers get no result from this call.
        return null;
    }
}
