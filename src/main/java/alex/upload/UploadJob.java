package alex.upload;

import alex.model.UploadRecord;
import alex.net.UploadTask;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one upload at a time; the result goes to the counters through ResultCallback.
 */
public final class UploadJob {
    public final AtomicBoolean uploading = new AtomicBoolean();

    public void start(List<UploadRecord> records, int failureCount) {
        if (!uploading.compareAndSet(false, true)) return;
        try {
            UploadTask.send(records, new ResultCallback(this, failureCount));
        } finally {
            uploading.set(false);
        }
    }
}
