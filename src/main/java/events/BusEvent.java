package events;

/** A plain event-bus notice; code says what happened (17: the rewarded ad finished loading). */
public final class BusEvent {
    /**
     * A plain int rather than an enum, so the constructor accepts any value.
     */
    public final int code;

    public BusEvent(int code) {
        this.code = code;
    }
}
