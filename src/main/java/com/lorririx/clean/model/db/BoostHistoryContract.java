package com.lorririx.clean.model.db;

import android.net.Uri;

/**
 * The boost history: one row per app a boost stopped (packageName, memory in KB, boostTime as
 * yyyy-MM-dd).
 */
public final class BoostHistoryContract {

    public static final String AUTHORITY = "com.lorririx.clean.boosthistory";

    public static final class BoostHistory {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/boost_history");
        public static final String TABLE = "boost_history";
    }
}
