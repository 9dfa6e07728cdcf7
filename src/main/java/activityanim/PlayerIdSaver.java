/*
 * Records a signed-in account as a one-argument function. It stores the account id as the player
 * id in both a_2.playerId and default preferences, and clears the forced-sign-out flag in both
 * places, undoing what SignInCallback's sign-out branch writes.
 */
package activityanim;

import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;

import client.ClientBase;
import kotlin.jvm.functions.Function1;
import games.GoogleAccount;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class PlayerIdSaver extends Lambda implements Function1 {
    /**
     * Shared instance; arity 1 matches the single account argument that invoke casts and reads.
     */
    public static final PlayerIdSaver INSTANCE = new PlayerIdSaver(1);

    @Override
    public Object invoke(Object obj) {
        GoogleAccount googleAccount = (GoogleAccount) obj;
        String playerId = a_2.playerId = googleAccount.getId();
        PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit().putString("playerId", playerId).apply();
        a_2.forceSignedOut = Boolean.FALSE;
        PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit().putBoolean("force_signed_out", false).apply();
        return Unit.INSTANCE;
    }

    public PlayerIdSaver(int arity) {
        super(arity);
    }
}
