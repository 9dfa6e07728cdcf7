// Stand-in for datatransport's TransportContext: a backend, a priority and optional extras; the
// unit that events are stored, loaded and uploaded by.
package transport;

import java.util.Arrays;

import contextbuilder.DeliveryContextBuilder;
import transportapi.DeliveryPriority;

public final class DeliveryContext {
    public final String backendName;
    public final byte[] extras;
    public final DeliveryPriority priority;

    /**
     * Unlike the library, which rejects a null backend name, this accepts it, and equals and
     * hashCode then throw.
     */
    public DeliveryContext(String backendName, byte[] extras, DeliveryPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A builder whose priority starts at DEFAULT. */
    public static DeliveryContextBuilder builder() {
        DeliveryContextBuilder builder = new DeliveryContextBuilder();
        builder.priority = DeliveryPriority.DEFAULT;
        return builder;
    }

    /** The same backend and extras with another priority. */
    public final DeliveryContext withPriority(DeliveryPriority priority) {
        return new DeliveryContext(this.backendName, this.extras, priority);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DeliveryContext)) {
            return false;
        }
        DeliveryContext other = (DeliveryContext) o;
        return this.backendName.equals(other.backendName)
                && Arrays.equals(this.extras, other.extras)
                && this.priority == other.priority;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.backendName.hashCode() ^ 1000003) * 1000003;
        hashCode = (hashCode ^ Arrays.hashCode(this.extras)) * 1000003;
        return hashCode ^ this.priority.hashCode();
    }

    @Override
    public final String toString() {
        return "DeliveryContext(" + this.backendName + ", " + this.priority + ")";
    }
}
