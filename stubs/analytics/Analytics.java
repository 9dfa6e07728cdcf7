// Stand-in for the analytics service's event logger: events are written to the device log
// (android.util.Log, tag "Analytics") instead of being sent anywhere.
package analytics;

import android.util.Log;

import java.util.Map;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /** Logs one event; params may be null. */
    public static void logEvent(String name, Map<String, String> params) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("Event name must not be empty");
        }
        StringBuilder line = new StringBuilder(name);
        if (params != null && !params.isEmpty()) {
            line.append(' ').append(params);
        }
        Log.i(TAG, line.toString());
    }
}
