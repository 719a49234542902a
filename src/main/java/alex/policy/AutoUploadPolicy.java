/*
 * Batched, enabled timed policy whose decideAction answers 1 to upload the batch at once, 2 to
 * upload stored records, or 0 to wait, as BundleRestorer's switch reads these codes.
 */
package alex.policy;

import alex.api.TimedUploadPolicy;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import org.alex.analytics.AnalyticsAgent;
import org.alex.analytics.AnalyticsConfig;

import java.util.List;

public final class AutoUploadPolicy implements TimedUploadPolicy {
    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final long getIntervalMillis(int failureCount) {
        // More than 10 failures shortens the wait: 11 gives 500 ms, while 10 gives 5000 ms.
        return failureCount > 10 ? 500 : 5000;
    }

    @Override
    public final boolean isBatched() {
        return true;
    }

    @Override
    public final List<UploadRecord> loadRecords(RecordDao dao) {
        AnalyticsAgent.UploadStrategy.AUTO.ordinal();
        return dao.queryRecords();
    }

    @Override
    public final int decideAction(List<UploadRecord> records, long duration, int failureCount, RecordDao database) {
        boolean hasForceUpdate = false;
        for (UploadRecord record : records) {
            if (record.type == 4) {
                hasForceUpdate = true;
                break;
            }
        }
        if (hasForceUpdate) {
            return 1;
        }
        if (records.size() > AnalyticsConfig.MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE.getValue()) {
            return 1;
        }

        // The allowed age depends on whether any upload has failed, and a negative duration forces
        // an upload in both branches.
        if (failureCount == 0) {
            if (duration > AnalyticsConfig.MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_SUCCESS_AT_NORMAL_USE
                    .getValue() || duration < 0) {
                return 1;
            }
        } else if (duration > AnalyticsConfig.MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE
                .getValue() || duration < 0) {
            return 1;
        }

        // Nothing forced an upload, so whether the database holds a first record decides between 2
        // and 0.
        return database.queryFirst() != null ? 2 : 0;
    }
}
