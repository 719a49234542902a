/*
 * Pairs a record store built from the given context with an uploader; both are created per
 * instance and exposed as final fields.
 */
package alex.dispatch;

import alex.storage.RecordDao;
import alex.upload.UploadJob;

import android.content.Context;

/**
 * Holds the record store and the uploader of this session.
 */
public final class EventDispatcher {
    /**
     * Set once when the class initializes, so all instances share this value.
     */
    private static final long sessionStartTime = System.currentTimeMillis();

    public final RecordDao database;
    public final UploadJob uploader = new UploadJob();

    public EventDispatcher(Context context) {
        database = new RecordDao(context);
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }
}
