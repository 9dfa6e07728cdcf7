/*
 * Wraps transform so that the edited flag on its result is set to true after it returns.
 */
package datastore

public fun markEdited(
    transform: suspend (MutablePreferences) -> MutablePreferences,
): suspend (MutablePreferences) -> MutablePreferences = { current ->
    val preferences = transform(current)
    preferences.edited.set(true)
    preferences
}
