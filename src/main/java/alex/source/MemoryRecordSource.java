/*
 * Record filter that ignores the batch and the passed list and always returns the records from
 * querySyncRecords.
 */
package alex.source;

import alex.api.BaseRecordSource;
import alex.api.RecordFilter;
import alex.model.UploadBatch;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import java.util.List;

public final class MemoryRecordSource extends BaseRecordSource implements RecordFilter {
    @Override
    public final List<UploadRecord> filterRecords(UploadBatch batch, RecordDao dao, List<UploadRecord> records) {
        return dao.querySyncRecords();
    }
}
