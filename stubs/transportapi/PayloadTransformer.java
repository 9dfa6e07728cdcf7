// Stand-in for datatransport's Transformer: turns an event's value into the payload that is stored.
package transportapi;

public interface PayloadTransformer {
    Object apply(Object value);
}
