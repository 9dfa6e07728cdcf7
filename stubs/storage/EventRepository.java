// Stand-in for datatransport's EventStore interface: what the uploader asks of the event storage.
package storage;

import java.util.List;

import transport.DeliveryContext;

public interface EventRepository {
    /** Deletes the events older than the store's clean-up age; returns how many went. */
    int cleanUp();

    /** The next events waiting for this context (a list of eventstore.PersistedEvent). */
    List loadBatch(DeliveryContext context);
}
