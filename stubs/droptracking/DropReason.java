// Stand-in for datatransport's LogEventDropped.Reason: why stored events were dropped unsent.
// INVALID_PAYLOD is spelt as its caller (SnapshotResolver) spells it.
package droptracking;

/**
 * Only two of the library's drop reasons are defined, with the library's numbers.
 */
public enum DropReason {
    MESSAGE_TOO_OLD(1),
    INVALID_PAYLOD(5);

    /** The value stored in log_event_dropped.reason. */
    public final int number;

    DropReason(int number) {
        this.number = number;
    }
}
