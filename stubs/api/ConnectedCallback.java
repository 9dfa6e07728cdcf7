// Stand-in for gms' GoogleApiClient.ConnectionCallbacks.
package api;

import android.os.Bundle;

public interface ConnectedCallback {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
