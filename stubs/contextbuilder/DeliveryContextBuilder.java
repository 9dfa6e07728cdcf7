// Stand-in for datatransport's TransportContext.Builder.
package contextbuilder;

import transport.DeliveryContext;
import transportapi.DeliveryPriority;

public final class DeliveryContextBuilder {
    public String backendName;
    public byte[] extras;
    public DeliveryPriority priority;

    public final DeliveryContextBuilder setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.backendName = backendName;
        return this;
    }

    public final DeliveryContext build() {
        // Names only the first missing property, where the library's builder lists every missing
        // one together.
        if (this.backendName == null) {
            throw new IllegalStateException("Missing required properties: backendName");
        }
        if (this.priority == null) {
            throw new IllegalStateException("Missing required properties: priority");
        }
        return new DeliveryContext(this.backendName, this.extras, this.priority);
    }
}
