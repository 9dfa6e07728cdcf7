/*
 * Binder-facing contract of the browser's Custom Tabs service: CustomTabsStub.asInterface returns
 * either the in-process implementation or a proxy to it, and any of these calls can throw
 * RemoteException when the remote side fails.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import tabcallbacks.ICustomTabsCallback;

/** The calls a Custom Tabs service (the browser) takes over binder. */
public interface ICustomTabsService extends IInterface {
    boolean warmup() throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri) throws RemoteException;

    int postMessage(ICustomTabsCallback callback, String message, Bundle extras) throws RemoteException;
}
