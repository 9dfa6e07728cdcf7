package dialogs;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * The settings dialog's account button: closes the dialog, then signs out when signed in and
 * signs in otherwise.
 */
public final class ReviewClickListener implements View.OnClickListener {
    public final Boolean signedIn;
    public final Dialog dialog;
    public final Function0 onSignOut;
    public final Function0 onSignIn;

    public ReviewClickListener(Boolean signedIn, Dialog dialog, Function0 onSignOut, Function0 onSignIn) {
        this.signedIn = signedIn;
        this.dialog = dialog;
        this.onSignOut = onSignOut;
        this.onSignIn = onSignIn;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // signedIn is a Boolean and may be null. Null counts as signed out, so it leads to
        // sign-in.
        if (Boolean.TRUE.equals(signedIn)) {
            onSignOut.invoke();
        } else {
            onSignIn.invoke();
        }
    }
}
