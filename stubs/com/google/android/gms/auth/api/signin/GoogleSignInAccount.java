// Stand-in for Google Sign-In's signed-in account (local: an id and a display name).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    public GoogleSignInAccount(String id, String displayName) {
        // Google Sign-In's getId may return null; this stub requires an id.
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("An account needs an id");
        }
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + ", " + displayName + "}";
    }
}
