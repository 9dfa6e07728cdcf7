// Stand-in for the service client that ClientHolder shares across the app (the library behind it
// is not served): it keeps the application context it was made with.
package services;

import android.content.Context;

public final class SharedClient {
    public final Context context;

    public SharedClient(Context context) {
        this.context = context;
    }
}
