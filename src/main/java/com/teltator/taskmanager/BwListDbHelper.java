/*
 * Creates the bwlist table in the SQLite database "optimizer" at schema version 2. Each row holds
 * an autoincrementing id, a package name, an extra text and an integer type.
 */
package com.teltator.taskmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the "optimizer" database that holds the bwlist table.
 */
public final class BwListDbHelper extends SQLiteOpenHelper {

    public BwListDbHelper(Context context) {
        super(context, "optimizer", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE bwlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_pkg TEXT,_extra TEXT,_type INTEGER);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase p1, int p2, int p3) {
    }
}
