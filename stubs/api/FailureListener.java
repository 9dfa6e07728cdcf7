// Stand-in for gms' GoogleApiClient.OnConnectionFailedListener; gets the ConnectionResult error code.
package api;

public interface FailureListener {
    void onConnectionFailed(int errorCode);
}
