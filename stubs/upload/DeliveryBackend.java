// Stand-in for datatransport's TransportBackend: the side that takes a batch of events away.
package upload;

import java.util.List;

import transport.DeliveryContext;

public interface DeliveryBackend {
    int OK = 0;
    /** Try again later: the events stay stored and a retry is scheduled. */
    int TRANSIENT_ERROR = 1;
    /** The events can never be sent: they are deleted. */
    int FATAL_ERROR = 2;
    /** The backend refused the payloads: they are deleted and counted as dropped. */
    int INVALID_PAYLOAD = 3;

    /** Sends the events (eventstore.PersistedEvent) of one context; returns one of the codes above. */
    int send(DeliveryContext context, List events);
}
