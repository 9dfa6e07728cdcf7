// Stand-in for Play Games' API entry point: API names the games service a client is built for;
// optionsFor(account) makes the options of a client acting for that account.
package games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class ApiHelper {
    public static final ApiHelper API = new ApiHelper("games");

    private final String name;

    private ApiHelper(String name) {
        this.name = name;
    }

    public static Options optionsFor(GoogleSignInAccount account) {
        if (account == null) {
            throw new NullPointerException("GoogleSignInAccount must not be null");
        }
        return new Options(account);
    }

    @Override
    public String toString() {
        return name;
    }
}
