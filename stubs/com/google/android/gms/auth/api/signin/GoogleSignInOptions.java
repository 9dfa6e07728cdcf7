// Stand-in for Google Sign-In's sign-in options (which sign-in a client asks for).
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {
    /** The sign-in for a game: the player's games profile. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions("games");

    private final String purpose;

    private GoogleSignInOptions(String purpose) {
        this.purpose = purpose;
    }

    @Override
    public String toString() {
        return "GoogleSignInOptions{" + purpose + "}";
    }
}
