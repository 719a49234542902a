/*
 * Opens the database alex.db at schema version 2 and creates its two tables from the table
 * classes' CREATE_SQL.
 */
package alex.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        super(context, "alex.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(PrimaryTable.CREATE_SQL);
        db.execSQL(SecondaryTable.CREATE_SQL);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database loses table t_e before the tables are created again.
        if (oldVersion == 1) db.execSQL("DROP TABLE IF EXISTS t_e");

        onCreate(db);
    }
}
