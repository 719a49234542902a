/*
 * Names the table of pending records and gives the statement that creates it if absent.
 */
package alex.storage;

/**
 * The records waiting for upload.
 */
final class PrimaryTable {
    static final String NAME = "t_r";
    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, data TEXT)";
}
