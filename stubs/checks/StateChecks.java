// Stand-in for Google Play services' state checks (require throws IllegalStateException with the
// message when the condition is false).
package checks;

public final class StateChecks {
    private StateChecks() {
    }

    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
