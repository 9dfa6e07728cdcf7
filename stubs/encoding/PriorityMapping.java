// Stand-in for datatransport's PriorityMapping: the int each DeliveryPriority is stored as, both ways.
package encoding;

import transportapi.DeliveryPriority;

public final class PriorityMapping {
    private PriorityMapping() {
    }

    public static int toInt(DeliveryPriority priority) {
        switch (priority) {
            case DEFAULT:
                return 0;
            case VERY_LOW:
                return 1;
            case HIGHEST:
                return 2;
            default:
                throw new IllegalArgumentException("Unknown Priority: " + priority);
        }
    }

    public static DeliveryPriority fromValue(int value) {
        switch (value) {
            case 0:
                return DeliveryPriority.DEFAULT;
            case 1:
                return DeliveryPriority.VERY_LOW;
            case 2:
                return DeliveryPriority.HIGHEST;
            default:
                throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
    }
}
