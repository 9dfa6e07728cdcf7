// Stand-in for datatransport's SynchronizationException: the store's lock or database could not be had in time.
package sync;

public final class SyncException extends RuntimeException {
    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
