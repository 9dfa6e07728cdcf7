/*
 * A database step that stores when the next request may be sent for one transport context, keyed
 * by backend name and priority. It sets next_request_ms on a matching transport_contexts row, or
 * inserts a new row if none matched, and returns null.
 */
package eventstore;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import encoding.PriorityMapping;

import transport.DeliveryContext;

public final class TransportContextUpdater implements DatabaseFunction {
    public final DeliveryContext transportContext;
    public final long nextRequestMs;

    public TransportContextUpdater(long nextRequestMs, DeliveryContext transportContext) {
        this.nextRequestMs = nextRequestMs;
        this.transportContext = transportContext;
    }

    @Override
    public final Object apply(Object input) {
        SQLiteDatabase database = (SQLiteDatabase) input;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", this.nextRequestMs);

        // Update the existing row; insert a new one if none matched.
        int val = database.update(
                "transport_contexts",
                values,
                "backend_name = ? and priority = ?",
                new String[]{
                        transportContext.backendName,
                        String.valueOf(PriorityMapping.toInt(this.transportContext.priority))
                });
        // update returns the number of rows changed. Zero means no row has this key, so the key
        // columns are added to the same values and inserted, with priority stored as the same int
        // that the where clause matched as a string.
        if (val < 1) {
            values.put("backend_name", this.transportContext.backendName);
            values.put("priority", PriorityMapping.toInt(this.transportContext.priority));
            database.insert("transport_contexts", null, values);
        }
        return null;
    }
}
