// Stand-in for Google Sign-In's device-side state: which account is signed in to this app on
// this device (kept in the stand-in's own preferences file), and how a sign-in screen's result
// carries the account back. Local only: no network.
package signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import tasks.ReviewTask;

public final class SignInClients {
    private static final String PREFS = "standin_google_sign_in";
    private static final String KEY_ID = "account_id";
    private static final String KEY_NAME = "display_name";
    static final String EXTRA_ID = "signin.account_id";
    static final String EXTRA_NAME = "signin.display_name";

    private final SharedPreferences prefs;

    private SignInClients(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SignInClients getClient(Context context) {
        return new SignInClients(context);
    }

    /** The account signed in on this device, or null. */
    public GoogleSignInAccount getAccount() {
        String id = prefs.getString(KEY_ID, null);
        return id == null ? null : new GoogleSignInAccount(id, prefs.getString(KEY_NAME, null));
    }

    void signIn(GoogleSignInAccount account) {
        prefs.edit().putString(KEY_ID, account.getId()).putString(KEY_NAME, account.getDisplayName()).commit();
    }

    void signOut() {
        prefs.edit().remove(KEY_ID).remove(KEY_NAME).commit();
    }

    /**
     * Reads the account from the result of the sign-in screen (started with
     * SignInClient.getSignInIntent()). The task succeeds with the GoogleSignInAccount when the
     * result carries one and fails when the user canceled (data null or without an account).
     */
    public static ReviewTask getSignedInAccountFromIntent(Intent data) {
        final ReviewTask task = new ReviewTask();
        final String id = data != null ? data.getStringExtra(EXTRA_ID) : null;
        final String name = data != null ? data.getStringExtra(EXTRA_NAME) : null;
        // Completes on a later main-looper turn; Google Sign-In hands back an already completed
        // task.
        main().post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    // Google Sign-In fails with an ApiException of status 12501 instead.
                    task.setException(new IllegalStateException("12501: sign-in canceled"));
                } else {
                    task.setResult(new GoogleSignInAccount(id, name));
                }
            }
        });
        return task;
    }

    static Intent resultFor(GoogleSignInAccount account) {
        return new Intent().putExtra(EXTRA_ID, account.getId()).putExtra(EXTRA_NAME, account.getDisplayName());
    }

    /**
     * TEST HOOK: does what the sign-in screen does when the user confirms: signs the account in on
     * this device and returns the result data to hand back to the activity that started
     * getSignInIntent() (e.g. with Robolectric's ShadowActivity.receiveResult(signInIntent,
     * Activity.RESULT_OK, data)).
     */
    public static Intent testOnlySignInResult(Context context, String accountId, String displayName) {
        GoogleSignInAccount account = new GoogleSignInAccount(accountId, displayName);
        getClient(context).signIn(account);
        return resultFor(account);
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
