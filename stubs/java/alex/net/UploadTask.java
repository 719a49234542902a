package alex.net;

import alex.model.UploadRecord;

import android.util.Log;

import java.util.List;

/**
 * Stand-in for the analytics upload to the statistics server: the records go to the log, and
 * the upload counts as done (code 0).
 */
public final class UploadTask {

    public interface Callback {
        void onResult(int resultCode);
    }

    public static void send(List<UploadRecord> records, Callback callback) {
        for (UploadRecord record : records) {
            Log.i("alex", record.type + " " + record.data);
        }
        callback.onResult(0);
    }
}
