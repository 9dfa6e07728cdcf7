/*
 * Looks up a single boolean setting by key and returns the given default when the key has never
 * been stored.
 */
package prefs;

import android.preference.PreferenceManager;

import client.ClientBase;

/** Reads the app's default preferences. */
public final class PrefsStore {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).getBoolean(key, defaultValue);
    }
}
