// Stand-in for androidx.savedstate's SavedStateRegistry and its controller, which the AppCompat
// base of PremiumActivity used: named providers whose bundles are saved with the activity's state
// and handed back once on restore.
package savedstate;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateRegistry {
    private static final String KEY = "savedstate:registry";
    private final Map<String, Provider> providers = new LinkedHashMap<>();
    private Bundle restored;

    public interface Provider {
        Bundle saveState();
    }

    /** Holds the registry of an activity. */
    public static final class Controller {
        public final SavedStateRegistry registry = new SavedStateRegistry();
    }

    public void register(String key, Provider provider) {
        if (providers.containsKey(key)) {
            throw new IllegalArgumentException("A provider is already registered under " + key);
        }
        providers.put(key, provider);
    }

    /** The bundle saved under key before the activity was recreated, once; null otherwise. */
    public Bundle consumeRestoredStateForKey(String key) {
        if (restored == null) {
            return null;
        }
        Bundle state = restored.getBundle(key);
        restored.remove(key);
        return state;
    }

    public void performRestore(Bundle savedInstanceState) {
        restored = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
    }

    public void performSave(Bundle outState) {
        // Restored bundles not yet consumed are dropped here; androidx copies them into the saved
        // state again.
        Bundle states = new Bundle();
        for (Map.Entry<String, Provider> entry : providers.entrySet()) {
            states.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outState.putBundle(KEY, states);
    }
}
