package eventstore;

import transport.DeliveryContext;
import transport.Event;

/** An event as stored: its row id in the events table and the context it belongs to. */
public final class PersistedEvent {
    /**
     * The _id of the events row; toIdList writes it into SQL IN lists.
     */
    public final long id;
    public final DeliveryContext context;
    public final Event event;

    public PersistedEvent(long id, DeliveryContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
