package customtabs;

import android.os.IBinder;
import android.os.IInterface;

/** Turns a Custom Tabs service's binder into an ICustomTabsService. */
public final class CustomTabsStub {
    public static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";

    /**
     * Read by the proxy when the remote side did not handle a call. No local default
     * implementation is installed, so it stays 0 and the proxy reads the empty reply as is.
     */
    public static int fallbackCode;

    /**
     * The class has only static members and is never instantiated.
     */
    private CustomTabsStub() {
    }

    /** The binder's own interface when it lives in this process, else a proxy to it; null stays null. */
    public static ICustomTabsService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A binder in this process returns its own object, so its calls are not marshalled through
        // a proxy.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof ICustomTabsService) {
            return (ICustomTabsService) local;
        }
        // A remote binder gets a new proxy on every call; nothing is cached.
        CustomTabsServiceProxy proxy = new CustomTabsServiceProxy();
        proxy.remote = binder;
        return proxy;
    }
}
