/*
 * Record filter that ignores the passed list and always reloads records through the batch's own
 * loadRecords with the given dao.
 */
package alex.source;

import alex.api.BaseRecordSource;
import alex.api.RecordFilter;
import alex.model.UploadBatch;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import java.util.List;

public final class ParcelRecordSource extends BaseRecordSource implements RecordFilter {
    @Override
    public final List<UploadRecord> filterRecords(UploadBatch batch, RecordDao dao, List<UploadRecord> records) {
        String uuid = batch.uuid;
        return batch.loadRecords(dao);
    }
}
