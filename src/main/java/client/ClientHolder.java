/*
 * Lazily creates one SharedClient and hands the same instance to every caller, under a lock on
 * INSTANCE.
 */
package client;

import services.SharedClient;

import android.content.Context;

public final class ClientHolder {
    public static final ClientHolder INSTANCE = new ClientHolder();
    public SharedClient client = null;

    public ClientHolder() {
    }

    public static SharedClient getClient(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.client == null) {
                // Built with the application context when available; contexts passed on later
                // calls are ignored.
                INSTANCE.client = new SharedClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return INSTANCE.client;
        }
    }
}
