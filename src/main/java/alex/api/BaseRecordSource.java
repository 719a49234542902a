/*
 * Gives subclasses two ways to start the dispatcher's uploader: with the filter's choice from a
 * batch's records, or with every record in the primary table. Both pass the caller's failure count
 * through unchanged.
 */
package alex.api;

import alex.dispatch.EventDispatcher;
import alex.model.UploadBatch;
import alex.model.UploadRecord;

import java.util.List;

/**
 * Hands records to the dispatcher's uploader.
 */
public abstract class BaseRecordSource {

    protected final void uploadBatch(UploadBatch batch, RecordFilter filter, List<UploadRecord> records,
                                     EventDispatcher dispatcher, int failureCount) {
        dispatcher.uploader.start(filter.filterRecords(batch, dispatcher.database, records), failureCount);
    }

    protected final void uploadStored(EventDispatcher dispatcher, int failureCount) {
        dispatcher.uploader.start(dispatcher.database.queryRecords(), failureCount);
    }
}
