package alex.api;

import alex.model.UploadRecord;
import alex.storage.RecordDao;

import java.util.List;

/**
 * When and what a batch uploads: decideAction answers 1 to upload the batch's records, 2 to
 * upload the stored ones, anything else for no upload.
 */
public interface UploadPolicy {
    boolean isEnabled();

    long getIntervalMillis(int failureCount);

    boolean isBatched();

    List<UploadRecord> loadRecords(RecordDao dao);

    int decideAction(List<UploadRecord> records, long duration, int failureCount, RecordDao database);
}
