/*
 * No-argument function that lets the settings dialog trigger sign-in or sign-out on StartActivity.
 * Action 0 starts the sign-in intent; any other value signs out and hands completion to
 * SignInCallback with action 2, which runs that class's sign-out branch.
 */
package activityanim;

import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.CompatUtil;

public final class StartActivityAction extends Lambda implements Function0 {

    public final int action;
    public final StartActivity activity;

    public StartActivityAction(StartActivity activity, int action) {
        super(0);
        this.action = action;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object result;
        StartActivity activity = this.activity;
        switch (this.action) {
            case 0:
                activity.startSignInIntent();
                result = unit;
                break;
            default:
                // The sign-out client is built from StartActivity's sign-in options, and the
                // completion listener is registered with the activity.
                CompatUtil.createSignInClient(activity, StartActivity.getSignInOptions()).signOut()
                        .addOnCompleteListener(activity, new SignInCallback(activity, 2));
                result = unit;
                break;
        }
        return result;
    }
}
