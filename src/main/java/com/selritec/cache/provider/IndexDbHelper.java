package com.selritec.cache.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The file index's database: indexed paths (indexer), a fresh scan's rows waiting to be merged
 * (dupindexer), and the storage roots they lie under (rootindexer, one row per root).
 */
final class IndexDbHelper extends SQLiteOpenHelper {

    IndexDbHelper(Context context) {
        super(context, "file_index.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : new String[]{"indexer", "dupindexer"}) {
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, rd INTEGER,"
                    + " isfile INTEGER, type INTEGER, st INTEGER, ut INTEGER, ct INTEGER, level INTEGER)");
        }
        db.execSQL("CREATE TABLE rootindexer (_id INTEGER PRIMARY KEY AUTOINCREMENT, rd TEXT UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
