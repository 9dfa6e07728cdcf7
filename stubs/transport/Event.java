// Stand-in for datatransport's EventInternal: one stored event, its payload and metadata.
package transport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Event {
    public final String transportName;
    public final Integer code;
    public final byte[] payload;
    public final long eventMillis;
    public final Map<String, String> metadata;

    public Event(String transportName, Integer code, byte[] payload, long eventMillis, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.payload = payload;
        this.eventMillis = eventMillis;
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    /** A builder holding this event's values, to add metadata to a copy. */
    public final EventBuilder toBuilder() {
        EventBuilder builder = new EventBuilder();
        builder.transportName = this.transportName;
        builder.code = this.code;
        builder.payload = this.payload;
        builder.eventMillis = this.eventMillis;
        builder.metadata.putAll(this.metadata);
        return builder;
    }
}
