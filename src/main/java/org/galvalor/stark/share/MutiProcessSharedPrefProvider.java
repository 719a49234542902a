/*
 * Routes each call by its URI path segments: query reads one key, update writes every
 * ContentValues entry, delete empties one file, and insert is refused. The type segment picks the
 * SharedPreferences getter or putter, and any unrecognised type is handled as a string. Writes use
 * apply, so they return before the file is saved.
 */
package org.galvalor.stark.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.lorririx.clean.R;

import java.util.List;

/**
 * Shares typed preferences between the app's processes. Paths are {@code put/<type>/<space>}
 * (update, one entry per ContentValues key), {@code get/<type>/<space>} (query, selection = key,
 * sort order = default; one cell back) and {@code clear/<space>} (delete). Each space is its own
 * SharedPreferences file.
 */
public class MutiProcessSharedPrefProvider extends ContentProvider {

    /**
     * Callers build their URIs with this authority, which is read from a string resource.
     */
    public static String getAuthority(Context context) {
        return context.getString(R.string.MutiProcessSharedPrefProvider);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up; each call opens its preference file by the space name.
        return true;
    }

    private SharedPreferences prefs(String space) {
        return getContext().getSharedPreferences(space, Context.MODE_PRIVATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String key, String[] selectionArgs, String defaultValue) {
        List<String> path = uri.getPathSegments();
        // A malformed query path gives a null cursor rather than an exception, unlike update and
        // delete.
        if (path.size() != 3 || !"get".equals(path.get(0))) {
            return null;
        }
        SharedPreferences sp = prefs(path.get(2));
        // The sort-order argument serves as the default and is returned unchanged whenever the key
        // is missing, whatever the type.
        Object value = defaultValue;
        if (sp.contains(key)) {
            String type = path.get(1);
            if ("integer".equals(type)) {
                value = sp.getInt(key, 0);
            } else if ("long".equals(type)) {
                value = sp.getLong(key, 0L);
            } else if ("boolean".equals(type)) {
                // Booleans come back as the text true or false, while integer and long come back
                // as numbers, so readers must parse by type.
                value = String.valueOf(sp.getBoolean(key, false));
            } else {
                value = sp.getString(key, defaultValue);
            }
        }
        // One column named value and one row: with key count stored as 5, get/integer/main returns
        // a cursor whose single cell is 5.
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"}, 1);
        cursor.addRow(new Object[]{value});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 3 || !"put".equals(path.get(0))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        String type = path.get(1);
        SharedPreferences.Editor editor = prefs(path.get(2)).edit();
        for (String key : values.keySet()) {
            if ("integer".equals(type)) {
                editor.putInt(key, values.getAsInteger(key));
            } else if ("long".equals(type)) {
                editor.putLong(key, values.getAsLong(key));
            } else if ("boolean".equals(type)) {
                editor.putBoolean(key, values.getAsBoolean(key));
            } else {
                editor.putString(key, values.getAsString(key));
            }
        }
        // The returned count is the number of keys submitted, not a confirmation that they were
        // saved.
        editor.apply();
        return values.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> path = uri.getPathSegments();
        if (path.size() != 2 || !"clear".equals(path.get(0))) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        SharedPreferences sp = prefs(path.get(1));
        // Counted before the clear, so the result is how many entries the file held.
        int count = sp.getAll().size();
        sp.edit().clear().apply();
        return count;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are declared for these URIs.
        return null;
    }
}
