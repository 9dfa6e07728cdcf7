// Stand-in for Google Sign-In's sign-in client (silent sign-in, the interactive sign-in screen's
// intent, sign-out). Local only: the account is the one signed in on this device.
package signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import apiclient.ApiSettings;
import auth.SignInApis;
import tasks.ReviewTask;

public final class SignInClient {
    private final Context context;
    private final GoogleSignInOptions options;
    private final Handler handler;

    public SignInClient(Context context, Activity activity, SignInApis api, GoogleSignInOptions options, ApiSettings settings) {
        if (context == null || api == null || options == null || settings == null) {
            throw new NullPointerException("SignInClient needs a context, an API, options and settings");
        }
        this.context = context;
        this.options = options;
        this.handler = new Handler(settings.looper);
    }

    /** Succeeds with the GoogleSignInAccount signed in on this device; fails when there is none. */
    public ReviewTask silentSignIn() {
        final ReviewTask task = new ReviewTask();
        handler.post(new Runnable() {
            @Override
            public void run() {
                GoogleSignInAccount account = SignInClients.getClient(context).getAccount();
                if (account != null) {
                    task.setResult(account);
                } else {
                    // Google Sign-In fails with an ApiException of status code 4; this stub uses
                    // IllegalStateException with the code in its message.
                    task.setException(new IllegalStateException("4: SIGN_IN_REQUIRED"));
                }
            }
        });
        return task;
    }

    /**
     * The sign-in screen. Start it for a result; read the result data with
     * SignInClients.getSignedInAccountFromIntent.
     */
    public Intent getSignInIntent() {
        return new Intent(context, SignInActivity.class);
    }

    /** Signs the account out of this device; succeeds with null. */
    public ReviewTask signOut() {
        final ReviewTask task = new ReviewTask();
        handler.post(new Runnable() {
            @Override
            public void run() {
                SignInClients.getClient(context).signOut();
                task.setResult(null);
            }
        });
        return task;
    }
}
