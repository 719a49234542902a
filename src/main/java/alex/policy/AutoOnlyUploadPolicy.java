/*
 * Upload policy that is switched off: isEnabled is false, retries wait a fixed 500 ms whatever the
 * failure count, records come unbatched from queryRecords, and decideAction always answers 1,
 * which BundleRestorer handles with uploadBatch.
 */
package alex.policy;

import alex.api.UploadPolicy;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import org.alex.analytics.AnalyticsAgent;

import java.util.List;

public final class AutoOnlyUploadPolicy implements UploadPolicy {
    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final long getIntervalMillis(int failureCount) {
        return 500;
    }

    @Override
    public final boolean isBatched() {
        return false;
    }

    @Override
    public final List<UploadRecord> loadRecords(RecordDao dao) {
        AnalyticsAgent.UploadStrategy.AUTO.ordinal();
        return dao.queryRecords();
    }

    @Override
    public final int decideAction(List<UploadRecord> records, long duration, int failureCount, RecordDao database) {
        return 1;
    }
}
