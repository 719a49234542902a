/*
 * Inserts and reads analytics records through a database helper built from the given context.
 * Every read goes through one private query that maps each row's id, type and data into a record,
 * in ascending id order. The public reads differ only in table, filter and row limit.
 */
package alex.storage;

import alex.model.UploadRecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics records in alex.db.
 */
public final class RecordDao {
    private final DatabaseHelper helper;

    public RecordDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(int type, String data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("data", data);
        // Opens a writable database on each call; AUTOINCREMENT assigns the id, so it is not set
        // here.
        helper.getWritableDatabase().insert(PrimaryTable.NAME, null, values);
    }

    public List<UploadRecord> queryRecords() {
        return query(PrimaryTable.NAME, null, null, null);
    }

    /** The records of type 4, which upload at once. */
    public List<UploadRecord> querySyncRecords() {
        return query(PrimaryTable.NAME, "type = ?", new String[]{"4"}, null);
    }

    public List<UploadRecord> queryCachedRecords() {
        return query(SecondaryTable.NAME, null, null, null);
    }

    public UploadRecord queryFirst() {
        // A limit of "1" with ascending id order gives the oldest pending record, or null when the
        // table is empty.
        List<UploadRecord> records = query(PrimaryTable.NAME, null, null, "1");
        return records.isEmpty() ? null : records.get(0);
    }

    private List<UploadRecord> query(String table, String selection, String[] args, String limit) {
        List<UploadRecord> records = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"_id", "type", "data"},
                selection, args, null, null, "_id", limit);
        try {
            while (cursor.moveToNext()) {
                records.add(new UploadRecord(cursor.getLong(0), cursor.getInt(1), cursor.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return records;
    }
}
