package datastore;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** The entries of a preferences file, and whether a transform has finished editing them. */
public final class MutablePreferences {
    public final Map preferencesMap;
    public final AtomicBoolean edited;

    public MutablePreferences(Map preferencesMap, boolean edited) {
        this.preferencesMap = preferencesMap;
        // The flag is wrapped so it can be flipped later; the map reference itself never changes.
        this.edited = new AtomicBoolean(edited);
    }
}
