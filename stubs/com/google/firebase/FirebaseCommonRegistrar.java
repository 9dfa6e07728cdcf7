// Stand-in for Firebase's FirebaseCommonRegistrar: its helper making a value safe for a user agent.
package com.google.firebase;

import registry.Registrar;

public final class FirebaseCommonRegistrar implements Registrar {
    /** Spaces and slashes would break "name/version" user-agent entries: they become '_'. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
