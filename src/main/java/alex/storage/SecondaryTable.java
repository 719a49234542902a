package alex.storage;

/**
 * The records kept back for a later upload.
 */
final class SecondaryTable {
    static final String NAME = "t_c";
    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, data TEXT)";
}
