/*
 * Checks the file index provider's root table. Inserting the same root twice returns the same URI
 * and leaves one row. An insert made under another calling uid is refused with null.
 */
package com.selritec.cache.provider;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FileIndexProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri roots = Uri.parse("content://com.lorririx.clean.fileindex.provider/rootindexer");

    @Test
    public void onlyTheAppItselfIndexesARootAndARootIsIndexedOnce() {
        ContentValues root = new ContentValues();
        root.put("rd", "/storage/emulated/0");
        Uri first = app.getContentResolver().insert(roots, root);
        // The duplicate insert returns the first row's URI instead of adding a row, and the count
        // of 1 below confirms it.
        assertEquals(first, app.getContentResolver().insert(roots, root));
        try (Cursor c = app.getContentResolver().query(roots, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }

        // For the following call, the provider sees uid 10300 instead of the app's own uid.
        ShadowBinder.setCallingUid(10300);
        ContentValues other = new ContentValues();
        other.put("rd", "/storage/sdcard1");
        assertNull(app.getContentResolver().insert(roots, other));
    }
}
