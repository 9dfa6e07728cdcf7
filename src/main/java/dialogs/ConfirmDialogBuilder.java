package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import kotlin.jvm.functions.Function0;

import net.pelvevo.connect.me.logic.puzzle.R;

/**
 * The app's dialogs. The two-argument form is a dialog that its caller fills with a layout. The
 * other form asks a question: a message, a positive and an optional negative button (0 for
 * none), and a premium button; cancelling counts as the negative answer.
 */
public final class ConfirmDialogBuilder extends Dialog {
    private final AlertDialog.Builder question;

    public ConfirmDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        // With no question builder, show() falls back to the plain Dialog.
        question = null;
    }

    public ConfirmDialogBuilder(Context context, int message, int positive, int negative,
                                Function0 onPositive, Function0 onNegative, Function0 onPremium) {
        super(context);
        question = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> onPositive.invoke())
                .setNeutralButton(R.string.premium, (dialog, which) -> onPremium.invoke())
                .setOnCancelListener(dialog -> onNegative.invoke());
        // A negative of 0 adds no button, but cancelling still runs onNegative.
        if (negative != 0) {
            question.setNegativeButton(negative, (dialog, which) -> onNegative.invoke());
        }
    }

    @Override
    public void show() {
        // In the question form only the AlertDialog is shown; this Dialog itself is never shown.
        if (question != null) {
            question.show();
        } else {
            super.show();
        }
    }
}
