package eventstore;

/**
 * Work run on an open event database, inside the transaction the caller began. The argument is
 * the SQLiteDatabase.
 */
public interface DatabaseFunction {
    /**
     * Declared as Object, so callers must pass the SQLiteDatabase itself.
     */
    Object apply(Object database);
}
