package appcompat;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import savedstate.SavedStateRegistry;

/**
 * The base of every screen: a platform activity with a saved-state registry and listeners called
 * with the activity's context before it is created, which PremiumActivity registers.
 */
public abstract class BaseActivity extends Activity {
    public final SavedStateRegistry.Controller savedStateController = new SavedStateRegistry.Controller();
    private final ArrayList<ContextCallback> contextListeners = new ArrayList<>();

    public final void addOnContextAvailableListener(ContextCallback listener) {
        contextListeners.add(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before the listeners run, so they can already read saved state.
        savedStateController.registry.performRestore(savedInstanceState);
        for (ContextCallback listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the registry's entries go into the bundle the platform has already
        // filled.
        savedStateController.registry.performSave(outState);
    }
}
