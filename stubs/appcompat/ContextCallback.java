// Stand-in for AppCompat's context-available listener, added by PremiumActivity. AppCompat
// installed its delegate here with the state saved under "androidx:appcompat"; the app has no
// delegate, so the listener only takes that state back from the registry.
package appcompat;

import android.content.Context;

import activityanim.PremiumActivity;

public final class ContextCallback {
    public final PremiumActivity activity;

    public ContextCallback(PremiumActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        activity.savedStateController.registry.consumeRestoredStateForKey("androidx:appcompat");
    }
}
