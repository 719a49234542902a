/*
 * Carries a batch id and the upload policy that loads its records, and flattens both into a
 * Parcel. Only the policy's class name is written. Reading it back builds a fresh policy through
 * its public no-argument constructor, so no state the policy held survives the trip.
 */
package alex.model;

import alex.api.UploadPolicy;
import alex.storage.RecordDao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A batch handed on in a Bundle: its id and the policy (by class name) that loads and judges it.
 */
public final class UploadBatch implements Parcelable {
    public final String uuid;
    public final UploadPolicy policy;

    public UploadBatch(String uuid, UploadPolicy policy) {
        this.uuid = uuid;
        this.policy = policy;
    }

    public List<UploadRecord> loadRecords(RecordDao dao) {
        return policy.loadRecords(dao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(policy.getClass().getName());
    }

    public static final Creator<UploadBatch> CREATOR = new Creator<UploadBatch>() {
        @Override
        public UploadBatch createFromParcel(Parcel in) {
            String uuid = in.readString();
            try {
                // Reads follow the write order: id first, then class name. A class that cannot be
                // found, cast or constructed yields a null batch instead of an exception.
                return new UploadBatch(uuid, (UploadPolicy) Class.forName(in.readString()).newInstance());
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public UploadBatch[] newArray(int size) {
            return new UploadBatch[size];
        }
    };
}
