/*
 * Takes an UploadBatch saved in a Bundle, asks the batch's policy what to do and starts the
 * matching upload on the dispatcher; as a RecordFilter it also supplies records when none were
 * passed.
 */
package alex.source;

import alex.api.BaseRecordSource;
import alex.api.RecordFilter;
import alex.dispatch.EventDispatcher;
import alex.model.UploadBatch;
import alex.model.UploadRecord;
import alex.storage.RecordDao;
import alex.util.Prefs;

import android.os.Bundle;

import java.util.List;

public final class BundleRestorer extends BaseRecordSource implements RecordFilter {
    public final void restoreRecords(Bundle bundle, EventDispatcher dispatcher) {
        UploadBatch batch = bundle.getParcelable("b_k_e_d");
        // Nothing is done while an upload is running or when the Bundle holds no batch under this
        // key.
        if (dispatcher.uploader.uploading.get() || batch == null) return;

        long duration = System.currentTimeMillis() - EventDispatcher.getSessionStartTime();
        RecordDao database = dispatcher.database;

        String uuid = batch.uuid;
        List<UploadRecord> records = batch.loadRecords(database);
        int failureCount = Prefs.getPreferences().getInt("u_e_f_c", 0);

        // Code 1 uploads this batch with this object as filter, 2 uploads stored records, and any
        // other answer, such as 0, does nothing.
        switch (batch.policy.decideAction(records, duration, failureCount, database)) {
            case 1: {
                uploadBatch(batch, this, records, dispatcher, failureCount);
                return;
            }
            case 2: {
                uploadStored(dispatcher, failureCount);
                return;
            }
        }
    }

    @Override
    public final List<UploadRecord> filterRecords(UploadBatch batch, RecordDao dao, List<UploadRecord> records) {
        if (records == null || records.size() <= 0) {
            String uuid = batch.uuid;
            return batch.loadRecords(dao);
        }
        return records;
    }
}
