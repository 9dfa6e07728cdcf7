/*
 * Builds an update step that runs transform on a fresh copy of the current preferences map and
 * returns that copy.
 */
package datastore

import java.util.Collections

public fun copyPreferences(
    transform: suspend (MutablePreferences) -> Unit,
): suspend (MutablePreferences) -> MutablePreferences = { current ->
    val map = Collections.unmodifiableMap(current.preferencesMap)
    val copy = MutablePreferences(LinkedHashMap(map), false)
    transform(copy)
    copy
}
