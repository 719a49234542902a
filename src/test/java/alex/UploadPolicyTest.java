/*
 * These tests check AutoUploadPolicy.decideAction, which takes a batch of records, an elapsed time
 * in milliseconds, a third count argument and a RecordDao over the test application's database. A
 * result of 0 means no upload and 1 means the batch uploads. A result of 2 appears once the dao
 * holds stored rows, which the test comment describes as the stored records uploading.
 */
package alex;

import alex.model.UploadRecord;
import alex.policy.AutoUploadPolicy;
import alex.storage.RecordDao;

import com.talmetec.StarkEventTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UploadPolicyTest {

    /**
     * Builds records with ids 0 to count-1, the given type and an empty string; the cases below
     * vary only the count and the type.
     */
    private static List<UploadRecord> records(int count, int type) {
        List<UploadRecord> records = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            records.add(new UploadRecord(i, type, ""));
        }
        return records;
    }

    @Test
    public void aBatchUploadsPastFiftyRecordsOrItsIntervalOrForAnImmediateOne() {
        RecordDao dao = new RecordDao(RuntimeEnvironment.getApplication());
        AutoUploadPolicy policy = new AutoUploadPolicy();
        // at the threshold, within the interval, nothing stored: no upload
        assertEquals(0, policy.decideAction(records(50, 1), 1000, 0, dao));
        assertEquals(1, policy.decideAction(records(51, 1), 1000, 0, dao));
        // A single record of type 4 uploads at once, which is the immediate case in the test's
        // name.
        assertEquals(1, policy.decideAction(records(1, 4), 1000, 0, dao));
        // Two hours in milliseconds plus one puts the time just past the normal interval, so one
        // ordinary record is enough.
        assertEquals(1, policy.decideAction(records(1, 1), 2 * 3600000L + 1, 0, dao));
        // after a failure the shorter interval counts
        assertEquals(0, policy.decideAction(records(1, 1), 600000L, 3, dao));
        // 600000 ms is ten minutes: with 3 as the third argument, exactly ten minutes gives no
        // upload and one millisecond more does.
        assertEquals(1, policy.decideAction(records(1, 1), 600001L, 3, dao));
        // an event the app logged waits in alex.db: the stored records upload
        StarkEventTracker.logEvent(67245685, null);
        assertEquals(1, dao.queryRecords().size());
        // The same 50 records that returned 0 above now return 2, because the dao holds a stored
        // row.
        assertEquals(2, policy.decideAction(records(50, 1), 1000, 0, dao));
    }
}
