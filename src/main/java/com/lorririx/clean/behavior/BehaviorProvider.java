/*
 * Serves the boost behavior table through a content provider, matching the table URI as code 100
 * and an item URI with a trailing segment as 102. onCreate must run first because it opens the
 * writable database and fills the static matcher that every other method reads. Inserts go only
 * through the table URI. Update and delete accept only the item URI, yet they act on the caller's
 * selection alone.
 */
package com.lorririx.clean.behavior;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lorririx.clean.behavior.BehaviorContract.BoostBehaviorColumns;

public class BehaviorProvider extends ContentProvider {
    private static UriMatcher uriMatcher;
    private BehaviorDbHelper dbHelper;
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        dbHelper = new BehaviorDbHelper(getContext());
        // Opening the writable database here runs BehaviorDbHelper.onCreate or onUpgrade when the
        // provider starts.
        database = dbHelper.getWritableDatabase();

        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI(BehaviorContract.AUTHORITY, BehaviorDbHelper.TABLE_BOOST_BEHAVIOR, 100);
        matcher.addURI(BehaviorContract.AUTHORITY, BehaviorDbHelper.TABLE_BOOST_BEHAVIOR + "/*", 102);
        matcher.addURI(BehaviorContract.AUTHORITY, BehaviorDbHelper.TABLE_RUBBISH_BEHAVIOR, 101);
        matcher.addURI(BehaviorContract.AUTHORITY, BehaviorDbHelper.TABLE_RUBBISH_BEHAVIOR + "/*", 103);
        uriMatcher = matcher;
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 100:
                return BehaviorContract.CONTENT_TYPE_APP + BehaviorDbHelper.TABLE_BOOST_BEHAVIOR;
            case 102:
                return BehaviorContract.CONTENT_ITEM_TYPE_APP + BehaviorDbHelper.TABLE_BOOST_BEHAVIOR;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int match = uriMatcher.match(uri);
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // For an unmatched URI no table is set, so no cursor is produced and the method ends up
        // returning null.
        switch (match) {
            case 100:
                builder.setTables(BehaviorDbHelper.TABLE_BOOST_BEHAVIOR);
                break;

            case 102:
                builder.setTables(BehaviorDbHelper.TABLE_BOOST_BEHAVIOR);
                // The id segment is concatenated into the where clause, and the builder ANDs it
                // with any caller selection.
                builder.appendWhere(BoostBehaviorColumns._ID + "=" + BoostBehaviorColumns.getIdFromUri(uri));
                break;
        }
        Cursor result = null;
        try {
            // Exceptions are swallowed, so callers such as BehaviorDao get a null cursor and must
            // check for it.
            result = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (uriMatcher.match(uri)) {
            case 100:
                // insertOrThrow lets the unique package constraint surface as
                // SQLiteConstraintException, which BehaviorDao.upsertBehavior catches to switch to
                // an update.
                final long rowId = database.insertOrThrow(BehaviorDbHelper.TABLE_BOOST_BEHAVIOR, null, values);
                return BoostBehaviorColumns.buildUriForId(String.valueOf(rowId));
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Returns 0 for null or empty input and the array length when every row inserts. Returns
        // -1 for an unmatched URI or when any insert fails, because the thrown exception rolls
        // back the whole transaction.
        int result = -1;
        if (values == null || values.length == 0) {
            return 0;
        }
        switch (uriMatcher.match(uri)) {
            case 100:
                database.beginTransaction();
                try {
                    for (ContentValues value : values) {
                        long rowId = database.insert(BehaviorDbHelper.TABLE_BOOST_BEHAVIOR, null, value);
                        // insert returns -1 on a conflict instead of throwing, so this check turns
                        // that into an exception to abort the batch.
                        if (rowId <= 0) {
                            throw new SQLException("Failed to insert row into " + uri);
                        }
                    }
                    database.setTransactionSuccessful();
                    // Notify context's ContentResolver if it's not null.
                    final Context ctx = getContext();
                    if (ctx != null) {
                        ctx.getContentResolver().notifyChange(uri, null);
                    }
                    result = 1;
                } catch (Exception e) {
                } finally {
                    // Ending without setTransactionSuccessful rolls back every row inserted in
                    // this call.
                    database.endTransaction();
                }
                if (result != -1) {
                    return values.length;
                }
                break;
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int retVal = 0;
        switch (uriMatcher.match(uri)) {
            case 102:
                // Only the selection decides which rows go; a null selection deletes every row in
                // the table.
                retVal = database.delete(BehaviorDbHelper.TABLE_BOOST_BEHAVIOR, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return retVal;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int retVal = 0;
        switch (uriMatcher.match(uri)) {
            case 102:
                retVal = database.update(BehaviorDbHelper.TABLE_BOOST_BEHAVIOR, values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return retVal;
    }
}
