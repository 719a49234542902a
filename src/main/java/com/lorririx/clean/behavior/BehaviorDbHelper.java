/*
 * Creates and versions the behavior.db SQLite file that holds the boost behavior table, whose
 * package column is unique so a second insert for the same package fails. The provider opens it
 * once, and the contract reuses its table names to build URIs.
 */
package com.lorririx.clean.behavior;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorririx.clean.behavior.BehaviorContract.BoostBehaviorColumns;

public final class BehaviorDbHelper extends SQLiteOpenHelper {
    static final String TABLE_BOOST_BEHAVIOR = "boost_behavior";
    static final String TABLE_RUBBISH_BEHAVIOR = "rubbish_behavior";
    private static final String DB_NAME = "behavior.db";
    private static final int DB_VERSION = 2;

    public BehaviorDbHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_BOOST_BEHAVIOR + " (" +
                                       BoostBehaviorColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                       BoostBehaviorColumns.PKG + " TEXT NOT NULL," +
                                       BoostBehaviorColumns.CHECKED + " INTEGER NOT NULL," +
                                       "CONSTRAINT " + BoostBehaviorColumns.PKG_CONSTRAINT + " UNIQUE (" + BoostBehaviorColumns.PKG + ")" +
                                       ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 does anything: it drops both tables and recreates the
        // boost table, discarding all stored rows, while any other old version leaves the schema
        // unchanged.
        if (oldVersion == 1) {
            // version 1 -> version 2
            if (oldVersion < newVersion) {
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOST_BEHAVIOR);
                sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_RUBBISH_BEHAVIOR);
                onCreate(sqLiteDatabase);
            }
        }
    }
}
