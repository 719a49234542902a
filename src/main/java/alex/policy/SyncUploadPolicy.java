/*
 * Enabled, batched policy that reads records from querySyncRecords and always answers 1, so
 * BundleRestorer uploads them at once; retries wait 500 ms after more than 10 failures, else 5000
 * ms.
 */
package alex.policy;

import alex.api.UploadPolicy;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import java.util.List;

public final class SyncUploadPolicy implements UploadPolicy {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final long getIntervalMillis(int failureCount) {
        return failureCount > 10 ? 500 : 5000;
    }

    @Override
    public final boolean isBatched() {
        return true;
    }

    @Override
    public final List<UploadRecord> loadRecords(RecordDao dao) {
        return dao.querySyncRecords();
    }

    @Override
    public final int decideAction(List<UploadRecord> records, long duration, int failureCount, RecordDao database) {
        return 1;
    }
}
