// Stand-in for AppCompat's saved-state provider, registered under "androidx:appcompat" by
// PremiumActivity. AppCompat saved its delegate's state there; the app has no AppCompat
// delegate, so the bundle it saves is empty.
package appcompat;

import android.os.Bundle;

import activityanim.PremiumActivity;
import savedstate.SavedStateRegistry;

public final class StateProvider implements SavedStateRegistry.Provider {
    public final PremiumActivity activity;

    public StateProvider(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bundle saveState() {
        return new Bundle();
    }
}
