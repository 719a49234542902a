/*
 * Reads and writes per-package checked flags through the content resolver against the boost
 * behavior URI rather than opening the database directly. upsertBehavior tries an insert first and
 * relies on the unique package constraint to make it throw, then falls back to updateBehavior.
 * updateBehavior looks up the row id by package name and updates through an item URI. The two
 * readers walk the whole table and return null on any failure, so callers must tell null apart
 * from an empty result.
 */
package com.lorririx.clean.behavior;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.text.TextUtils;

import com.lorririx.clean.behavior.BehaviorContract.BoostBehaviorColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BehaviorDao {

    /**
     * Returns 1 after an insert or a fallback update, 0 when the update reports a negative count,
     * and -1 for a null context, an empty name, checked other than 0 or 1, or any other exception.
     */
    public static int upsertBehavior(Context context, String pkgName, int checked) {
        if (context == null || TextUtils.isEmpty(pkgName) || (checked != 1 && checked != 0)) {
            return -1;
        }
        int result = 1;
        final ContentResolver resolver = context.getContentResolver();
        final Uri insertUri = BehaviorContract.boostBehaviorUri;
        final ContentValues values = new ContentValues();
        values.put(BoostBehaviorColumns.PKG, pkgName);
        values.put(BoostBehaviorColumns.CHECKED, checked);
        try {
            // The provider inserts with insertOrThrow, so a second row for the same package breaks
            // the UNIQUE constraint and arrives here as SQLiteConstraintException.
            resolver.insert(insertUri, values);
        } catch (SQLiteConstraintException e) {
            // Row for this package already exists: update it instead
            if (updateBehavior(context, values) < 0) {
                // An update that changes 0 rows still leaves result at 1; only a negative value
                // from updateBehavior lowers it.
                result = 0;
            }
        } catch (Exception e) {
            result = -1;
        }
        return result;
    }

    private static int updateBehavior(Context context, ContentValues values) {
        if (context == null) {
            return -1;
        }
        final ContentResolver resolver = context.getContentResolver();
        final String selection = BoostBehaviorColumns.PKG + "=?";
        final String[] selectionArgs = new String[]{values.getAsString(BoostBehaviorColumns.PKG)};
        final String[] projection = new String[]{BoostBehaviorColumns._ID};
        int id = 0;
        Cursor cursor = resolver.query(BehaviorContract.boostBehaviorUri, projection, selection, selectionArgs, null);
        if (null != cursor && cursor.moveToFirst()) {
            // If several rows matched, the last id wins; with no match id stays 0, so the update
            // targets _id=0.
            do {
                id = cursor.getInt(cursor.getColumnIndex(BoostBehaviorColumns._ID));
            } while (cursor.moveToNext());
        }
        if (null != cursor) {
            cursor.close();
        }
        final Uri updateUri = BoostBehaviorColumns.buildUriForId(String.valueOf(id));
        // The id is repeated in the where clause because the provider's update applies only the
        // selection and does not read the URI's id segment.
        final String where = BoostBehaviorColumns._ID + "=" + id;
        int result = -1;
        try {
            result = resolver.update(updateUri, values, where, null);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns every stored package name in cursor order, an empty list for an empty table, or null
     * for a null context or any query exception.
     */
    public static List<String> getPackageNames(Context context) {
        if (context == null) {
            return null;
        }
        List<String> packageNames = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String[] projection = new String[]{
                BoostBehaviorColumns.PKG
        };
        try {
            Uri queryUri = BehaviorContract.boostBehaviorUri;
            cursor = resolver.query(queryUri, projection, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {

                do {
                    String pkg = cursor.getString(cursor.getColumnIndex(BoostBehaviorColumns.PKG));
                    packageNames.add(pkg);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            packageNames = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return packageNames;
    }

    /**
     * Maps each package name to its 0 or 1 flag; a repeated name would keep the last row's value,
     * though the schema's unique constraint keeps names distinct.
     */
    public static HashMap<String, Integer> getCheckedStates(Context context) {
        if (context == null) {
            return null;
        }
        HashMap<String, Integer> packages = new HashMap<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        String[] projection = new String[]{
                BoostBehaviorColumns.PKG,
                BoostBehaviorColumns.CHECKED
        };
        try {
            Uri queryUri = BehaviorContract.boostBehaviorUri;
            cursor = resolver.query(queryUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String pkgName = cursor.getString(cursor.getColumnIndex(BoostBehaviorColumns.PKG));
                    int checked = cursor.getInt(cursor.getColumnIndex(BoostBehaviorColumns.CHECKED));
                    packages.put(pkgName, checked);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            packages = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return packages;
    }
}
