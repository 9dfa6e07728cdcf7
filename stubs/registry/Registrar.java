// Stand-in for Firebase's ComponentRegistrar: a library's list of components (app.components.ComponentSpec).
package registry;

import java.util.Collections;
import java.util.List;

public interface Registrar {
    /** The components this registrar contributes; none unless it says otherwise. */
    default List getComponents() {
        // Firebase's ComponentRegistrar gives no default here; every registrar must implement
        // getComponents itself.
        return Collections.emptyList();
    }
}
