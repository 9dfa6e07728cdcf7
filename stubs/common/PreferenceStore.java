// Stand-in for androidx DataStore: preferences changed only through a suspending transform.
package common;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public interface PreferenceStore {
    /**
     * Runs transform (a suspend function of the current datastore.MutablePreferences giving the
     * new ones) atomically and stores its result; returns it, or COROUTINE_SUSPENDED.
     */
    Object update(Function2 transform, Continuation continuation);
}
