/*
 * Completion listener for StartActivity's sign-in and sign-out tasks, where the int action picks
 * the branch. Action 0 handles a sign-in result: it passes a successful account to the activity,
 * or on failure falls back to interactive sign-in when allowed. Any other action clears the stored
 * player id, sets the forced-sign-out flag in a_2 and in preferences, and marks the activity
 * signed out.
 */
package activityanim;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;

import client.ClientBase;
import prefs.PrefsStore;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;

public final class SignInCallback implements ReviewCompleteListener {

    /**
     * 0 selects sign-in handling; every other value runs the sign-out branch.
     */
    public final int action;
    public final StartActivity activity;

    public SignInCallback(StartActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onComplete(ReviewTask task) {
        ResolveInfo resolveInfo;
        switch (this.action) {
            default:
                a_2.playerId = null;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit().putString("playerId", null).apply();
                a_2.forceSignedOut = Boolean.TRUE;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                        .putBoolean("force_signed_out", true).apply();
                this.activity.signedIn = Boolean.FALSE;
                break;
            case 0:
                if (task.isSuccessful()) {
                    StartActivity startActivity = this.activity;
                    // The account is synced before onSignInSuccess receives the same result.
                    startActivity.syncPlayerAccount((GoogleSignInAccount) task.getResult());
                    this.activity.onSignInSuccess((GoogleSignInAccount) task.getResult());
                } else {
                    Intent intent = new Intent();
                    intent.setPackage("com.google.android.play.games");
                    try {
                        // No resolved handler, or any exception during the lookup, both count as
                        // the games package being absent.
                        resolveInfo = ClientBase.getApp().getPackageManager().resolveActivity(intent, 0);
                    } catch (Exception exception) {
                        resolveInfo = null;
                    }
                    boolean playGamesInstalled = resolveInfo != null;
                    // Only start the interactive sign-in if Play Games is installed and it was not requested manually before
                    boolean manualSignInRequested = false;
                    if (playGamesInstalled) {
                        Boolean cached = a_2.manualSignInRequested;
                        if (cached == null) {
                            // Read from preferences once with default false and cached in a_2 for
                            // later calls.
                            cached = PrefsStore.getBoolean("manual_play_games_sign_in_requested", false);
                            a_2.manualSignInRequested = cached;
                        }
                        manualSignInRequested = cached;
                    }
                    if (playGamesInstalled && !manualSignInRequested) {
                        this.activity.startSignInIntent();
                    } else {
                        // Sets signedIn to false rather than null, so the settings dialog shows a
                        // sign-in label instead of hiding the button.
                        this.activity.signedIn = Boolean.FALSE;
                    }
                }
                break;
        }
    }
}
