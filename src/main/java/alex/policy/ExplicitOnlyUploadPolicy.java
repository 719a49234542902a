/*
 * Enabled, unbatched timed policy whose decideAction always answers 0, which BundleRestorer's
 * switch ignores, so a restored batch is never uploaded through it; records come from queryRecords
 * and retries wait 500 ms past 10 failures, else 5000 ms.
 */
package alex.policy;

import alex.api.TimedUploadPolicy;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import org.alex.analytics.AnalyticsAgent;

import java.util.List;

public final class ExplicitOnlyUploadPolicy implements TimedUploadPolicy {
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
        return false;
    }

    @Override
    public final List<UploadRecord> loadRecords(RecordDao dao) {
        AnalyticsAgent.UploadStrategy.EXPLICIT_ONLY.ordinal();
        return dao.queryRecords();
    }

    @Override
    public final int decideAction(List<UploadRecord> records, long duration, int failureCount, RecordDao database) {
        return 0;
    }
}
