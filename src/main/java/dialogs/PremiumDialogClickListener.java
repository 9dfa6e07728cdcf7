package dialogs;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/** The premium dialog's buy button: closes the dialog, then runs the purchase action. */
public final class PremiumDialogClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Function0 action;

    public PremiumDialogClickListener(Dialog dialog, Function0 action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed first, so it is closed even if the action throws.
        dialog.dismiss();
        action.invoke();
    }
}
