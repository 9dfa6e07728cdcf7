// Stand-in for gms' connection listener adapter: one object taking both connection callbacks and
// passing each to the listener given for it.
package listeners;

import android.os.Bundle;

import api.ConnectedCallback;
import api.FailureListener;

public final class ListenerAdapter implements ConnectedCallback, FailureListener {
    public final ConnectedCallback connectedCallback;
    public final FailureListener failureListener;

    /** Either may be null: its events are then not passed on. */
    public ListenerAdapter(ConnectedCallback connectedCallback, FailureListener failureListener) {
        this.connectedCallback = connectedCallback;
        this.failureListener = failureListener;
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        if (this.connectedCallback != null) {
            this.connectedCallback.onConnected(connectionHint);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        if (this.connectedCallback != null) {
            this.connectedCallback.onConnectionSuspended(cause);
        }
    }

    @Override
    public final void onConnectionFailed(int errorCode) {
        if (this.failureListener != null) {
            this.failureListener.onConnectionFailed(errorCode);
        }
    }
}
