/*
 * Chooses which records of a batch to upload, with the record store at hand.
 */
package alex.api;

import alex.model.UploadBatch;
import alex.model.UploadRecord;
import alex.storage.RecordDao;

import java.util.List;

public interface RecordFilter {
    List<UploadRecord> filterRecords(UploadBatch batch, RecordDao dao, List<UploadRecord> records);
}
