// Stand-in for Play Games' client options (the signed-in account the games calls act for).
package games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Options {
    public final GoogleSignInAccount account;

    Options(GoogleSignInAccount account) {
        this.account = account;
    }
}
