// Stand-in for androidx.activity's OnBackPressedDispatcherOwner, the owner ClientBase.setOwner keeps
// in a view tag: something that handles the back gesture.
package androidx.activity;

import android.window.OnBackInvokedDispatcher;

public interface q_2 {
    OnBackInvokedDispatcher getOnBackInvokedDispatcher();
}
