// Stand-in for datatransport's Priority: how urgently a transport context's events are sent.
package transportapi;

public enum DeliveryPriority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
