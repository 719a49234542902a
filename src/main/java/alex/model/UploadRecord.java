package alex.model;

/**
 * One stored analytics record; type 4 asks for an upload at once.
 */
public final class UploadRecord {
    public final long id;
    public final int type;
    public final String data;

    public UploadRecord(long id, int type, String data) {
        this.id = id;
        this.type = type;
        this.data = data;
    }
}
