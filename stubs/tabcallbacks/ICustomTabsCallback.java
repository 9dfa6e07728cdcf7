// Stand-in for androidx.browser's ICustomTabsCallback: the app's binder a Custom Tabs service reports to.
package tabcallbacks;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICustomTabsCallback extends IInterface {
    /**
     * Only this method; the androidx interface also has extraCallback and onPostMessage.
     */
    void onNavigationEvent(int navigationEvent, Bundle extras) throws RemoteException;
}
