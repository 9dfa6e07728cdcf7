/*
 * A client-side Binder proxy that marshals calls to a remote service named by the descriptor
 * string, with one transaction code per method. Each method obtains request and reply parcels and
 * writes the interface token, then its arguments in a fixed order. It then transacts with flags 0,
 * a blocking call, rethrows any exception the remote wrote and reads one int result. Both parcels
 * are recycled in finally.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import tabcallbacks.ICustomTabsCallback;

public final class CustomTabsServiceProxy implements ICustomTabsService {

    /**
     * The remote service's binder; it must be set before any call, and asBinder returns it.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends the callback binder and an optional uri under code 7; returns true unless the reply
     * int is 0.
     */
    public final boolean mayLaunchUrl(ICustomTabsCallback callback, Uri uri) throws android.os.RemoteException {
        boolean result = true;
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
            // The descriptor must match the one the service enforces, or the call is rejected.
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            // A null callback is sent as a null binder.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // Writes 1 followed by the uri, or 0 alone, so the receiver knows whether a uri
            // follows.
            if (uri != null) {
                data.writeInt(1);
                uri.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Transaction not handled by the remote side.
            if (!this.remote.transact(7, data, reply, 0)) {
                int code = CustomTabsStub.fallbackCode;
            }
            // Rethrows any exception the remote side wrote, before the result is read.
            reply.readException();
            if (reply.readInt() == 0)
                result = false;
            return result;
        } finally {
            // Parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Arguments go in the order callback binder, message, then a flagged bundle, under code 8; the
     * remote's int is returned unchanged.
     */
    public final int postMessage(ICustomTabsCallback callback, String message, Bundle bundle) throws android.os.RemoteException {
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            data.writeString(message);
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            if (!this.remote.transact(8, data, reply, 0)) {
                int code = CustomTabsStub.fallbackCode;
            }
            reply.readException();
            int result = reply.readInt();
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends only the callback binder, under code 3; the result is mapped as in mayLaunchUrl.
     */
    public final boolean newSession(ICustomTabsCallback callback) throws android.os.RemoteException {
        boolean result = true;
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (!this.remote.transact(3, data, reply, 0)) {
                int code = CustomTabsStub.fallbackCode;
            }
            reply.readException();
            if (reply.readInt() == 0)
                result = false;
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Sends a single long 0 under code 2. The result starts as false and becomes true only for a
     * nonzero reply int.
     */
    public final boolean warmup() throws android.os.RemoteException {
        boolean result = false;
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
            data.writeLong(0);
            if (!this.remote.transact(2, data, reply, 0)) {
                int code = CustomTabsStub.fallbackCode;
            }
            reply.readException();
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

}
