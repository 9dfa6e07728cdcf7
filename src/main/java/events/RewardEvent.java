package events;

/** Posted on the event bus when a rewarded ad has been watched; rewarded tells if it paid out. */
public final class RewardEvent {
    /**
     * False when the ad was watched but did not pay out.
     */
    public final boolean rewarded;

    public RewardEvent(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
