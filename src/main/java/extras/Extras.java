package extras;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keyed extra values handed along with a creation request; keys keep their insertion order. */
public abstract class Extras {
    public final Map map = new LinkedHashMap();

    /** The value under key, or null. */
    public final Object get(Object key) {
        // Null means either that the key is absent or that it is stored with a null value.
        return this.map.get(key);
    }
}
