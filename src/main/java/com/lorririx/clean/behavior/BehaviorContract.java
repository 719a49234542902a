/*
 * Defines the provider authority, the MIME type prefixes and the boost behavior table URI that the
 * provider and the data-access helpers share, plus helpers that turn a row id into an item URI and
 * back.
 */
package com.lorririx.clean.behavior;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BehaviorContract {
    public static final String AUTHORITY = "com.lorririx.clean.behavior.provider";
    public static final String CONTENT_TYPE_APP = "vnd.android.cursor.dir/vnd." + AUTHORITY + ".";
    public static final String CONTENT_ITEM_TYPE_APP = "vnd.android.cursor.item/vnd." + AUTHORITY + ".";
    public static final Uri authorityUri = Uri.parse("content://" + AUTHORITY);
    public static final Uri boostBehaviorUri = Uri.withAppendedPath(authorityUri, BehaviorDbHelper.TABLE_BOOST_BEHAVIOR);

    public static final class BoostBehaviorColumns implements BaseColumns {
        public static final String PKG = "pkg_name";
        public static final String CHECKED = "is_checked";
        static final String PKG_CONSTRAINT = "pkg_constraint";

        public static Uri buildUriForId(final String id) {
            return boostBehaviorUri.buildUpon().appendEncodedPath(id).build();
        }

        public static String getIdFromUri(Uri uri) {
            return uri.getPathSegments().get(1);
        }
    }
}
