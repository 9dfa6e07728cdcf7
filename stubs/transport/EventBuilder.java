// Stand-in for datatransport's EventInternal.Builder.
package transport;

import java.util.HashMap;

/**
 * Builds an Event, checking only transportName and payload; an unset eventMillis stays 0 here,
 * whereas the library's builder reports it missing.
 */
public final class EventBuilder {
    public String transportName;
    public Integer code;
    public byte[] payload;
    public long eventMillis;
    public final HashMap<String, String> metadata = new HashMap<>();

    public final EventBuilder addMetadata(String name, String value) {
        this.metadata.put(name, value);
        return this;
    }

    public final Event build() {
        if (this.transportName == null) {
            throw new IllegalStateException("Missing required properties: transportName");
        }
        if (this.payload == null) {
            throw new IllegalStateException("Missing required properties: payload");
        }
        return new Event(this.transportName, this.code, this.payload, this.eventMillis, this.metadata);
    }
}
