/*
 * Tests the settings dialog's sound switch, signing in and out, silent sign-in on start, merging
 * progress from the cloud save, restoring premium, the review prompt and the analytics log. The
 * @Before method nulls the cached fields of a_2 and resets sound, the tone recorder and billing,
 * so state is read again from preferences, which Robolectric empties for each test. Several tests
 * simulate a fresh install by clearing the preferences mid-test, so the cloud save written earlier
 * in the test is the only source the next start can restore from. start(), open() and
 * solveLevelOne() each run pending looper work or render frames before returning, so assertions
 * see settled screens.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;
import android.widget.Switch;
import android.widget.TextView;

import billingclient.BillingClientWrapper;
import feedback.ColorResources;
import model.Cell;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import signin.SignInActivity;
import signin.SignInClients;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.stream.Collectors;

/** Settings, sound, sign-in with the cloud save, the review prompt and analytics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * The app's default preferences, read to check what the code stored.
     */
    private SharedPreferences prefs;

    /**
     * Also called in the middle of the premium test, where it mimics a process restart by dropping
     * all cached statics and any held purchase.
     */
    @Before
    public void resetCachedState() {
        a_2.f = a_2.e_2 = a_2.purchaseRestoredShowed = a_2.rateUsShowedNew = a_2.advancedWarningShown = a_2.crossPromoAdsClicked = a_2.forceSignedOut = a_2.manualSignInRequested = null;
        a_2.playerId = null;
        ColorResources.soundEnabled = null;
        ShadowToneGenerator.reset();
        BillingClientWrapper.testOnlyReset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * idle(0) runs the work the start screen posted while being created before any assertion.
     */
    private static StartActivity start() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        Screens.idle(0);
        return activity;
    }

    /**
     * 1500 ms of rendered frames let the board lay out, so its cells have screen coordinates
     * before they are touched.
     */
    private static GameActivity open(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("map", "Normal").putExtra("level_number", level);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        Screens.run(activity, 1500);
        return activity;
    }

    /** Plays level 1 of Normal to its end with the move its hint shows. */
    private static void solveLevelOne() {
        GameActivity activity = open(1);
        GameView view = activity.binding.gameView;
        // The grid is indexed by row, then column: the piece at row 0, column 3 is dropped on row
        // 1, column 1.
        Cell from = view.grid.get(0).get(3);
        Cell to = view.grid.get(1).get(1);
        Screens.drag(view, from.x, from.y, to.x, to.y);
        // 2000 ms lets the drop and the win finish, so the level is recorded.
        Screens.run(activity, 2000);
    }

    /**
     * Opens the settings dialog again on each call and returns the view from the dialog now shown.
     */
    private static TextView settingsView(StartActivity start, int id) {
        start.binding.settingsButton.performClick();
        return start.settingsDialog.findViewById(id);
    }

    @Test
    public void soundSwitchFlipsThePrefAndSilencesTheMoves() {
        StartActivity start = start();
        Switch sound = (Switch) settingsView(start, R.id.sound_switch);
        assertTrue(sound.isChecked());
        // One click turns the stored preference false, and the start screen's own sound button
        // text follows it.
        sound.performClick();
        assertFalse(prefs.getBoolean("soundEnabled", true));
        assertEquals(start.getString(R.string.sound_off), start.binding.soundButton.getText().toString());
        solveLevelOne();
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        // The start screen's button toggles the same preference back to true.
        start.binding.soundButton.performClick();
        assertTrue(prefs.getBoolean("soundEnabled", false));
        assertEquals(start.getString(R.string.sound_on), start.binding.soundButton.getText().toString());
        solveLevelOne();
        // the cable laid, the drop and the win each play their own cue
        assertEquals(3, ShadowToneGenerator.getPlayedTones().stream().map(ShadowToneGenerator.Tone::type).distinct().count());
    }

    @Test
    public void signInThenSignOutThroughTheSettings() {
        StartActivity start = start();
        // assertEquals with Boolean.FALSE also fails on null, so the start screen must have
        // settled its signed-in state.
        assertEquals(Boolean.FALSE, start.signedIn);
        TextView account = settingsView(start, R.id.sign_in_button);
        assertEquals(start.getString(R.string.sign_in), account.getText().toString());
        account.performClick();
        Intent signIn = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // The result built by testOnlySignInResult is delivered as the sign-in screen's RESULT_OK.
        shadowOf(start).receiveResult(signIn, Activity.RESULT_OK, SignInClients.testOnlySignInResult(start, "p1", "One"));
        Screens.idle(0);
        assertEquals(Boolean.TRUE, start.signedIn);
        assertEquals("p1", prefs.getString("playerId", null));

        account = settingsView(start, R.id.sign_in_button);
        assertEquals(start.getString(R.string.sign_out), account.getText().toString());
        account.performClick();
        Screens.idle(0);
        assertEquals(Boolean.FALSE, start.signedIn);
        assertNull(prefs.getString("playerId", null));
        // Signing out stores force_signed_out and clears playerId, and the client keeps no
        // account.
        assertTrue(prefs.getBoolean("force_signed_out", false));
        assertNull(SignInClients.getClient(start).getAccount());
    }

    @Test
    public void silentSignInKeepsTheAccountOrOpensTheSignInScreenOnce() {
        // Registers an activity for the com.google.android.play.games package, so an intent aimed
        // at that package resolves.
        ResolveInfo playGames = new ResolveInfo();
        playGames.activityInfo = new ActivityInfo();
        playGames.activityInfo.applicationInfo = new ApplicationInfo();
        playGames.activityInfo.packageName = playGames.activityInfo.applicationInfo.packageName = "com.google.android.play.games";
        playGames.activityInfo.name = "Games";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent().setPackage("com.google.android.play.games"), playGames);
        StartActivity start = start();
        // With no account, the first start opens the sign-in screen for a result.
        Intent signIn = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        // A second start opens none, so the screen is shown once.
        assertNull(shadowOf(start()).getNextStartedActivityForResult());

        // With an account present, the next start signs in silently and stores the player id.
        SignInClients.testOnlySignInResult(start, "p2", "Two");
        start = start();
        assertEquals(Boolean.TRUE, start.signedIn);
        assertEquals("p2", prefs.getString("playerId", null));
    }

    @Test
    public void cloudSaveFromAFinishedLevelRaisesLevelsAndNeverLowersThem() {
        SignInClients.testOnlySignInResult(RuntimeEnvironment.getApplication(), "p3", "Three");
        solveLevelOne(); // commits Normal 2 to the cloud save

        // the same player on a fresh install, further on another map
        prefs.edit().clear().commit();
        a_2.setUnlockedLevels(7, "Triangle");
        start();
        // Normal comes from the cloud save and rises from 1 to 2. Triangle's local 7 is not
        // lowered, and Hex stays at its default of 1.
        assertEquals(2, a_2.unlockedLevels("Normal"));
        assertEquals(7, a_2.unlockedLevels("Triangle"));
        assertEquals(1, a_2.unlockedLevels("Hex"));
    }

    @Test
    public void premiumInTheCloudSaveIsRestoredWithOneToast() {
        SignInClients.testOnlySignInResult(RuntimeEnvironment.getApplication(), "p4", "Four");
        start();
        BillingClientWrapper.testOnlyGrantPurchase("premium", false); // the purchase syncs the save
        Screens.idle(0);
        assertTrue(a_2.n());
        start(); // the signed-in buyer comes back: sign-in and the held purchase both open the save

        // a fresh install whose store holds no purchase
        prefs.edit().clear().commit();
        resetCachedState();
        // Before the start screen runs, a_2.k() is true.
        assertTrue(a_2.k());
        start();
        assertFalse(a_2.k());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restored), ShadowToast.getTextOfLatestToast());
        // A second start leaves the toast count unchanged, so the restore message is shown once.
        int toasts = ShadowToast.shownToastCount();
        start();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void reviewIsAskedOnceAndLevelsAreLogged() {
        ShadowLog.clear();
        GameActivity game = open(50);
        // Level 50 prepares review info when the board opens.
        assertNotNull(game.reviewInfo);
        game.binding.gameView.listener.invoke(); // what the board calls when it is solved
        Screens.idle(0);
        assertTrue(prefs.getBoolean("isRateUsShowedNew", false));
        // The review flow was launched exactly once, as counted in its own preferences file.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("standin_in_app_review", 0).getInt("launchCount", 0));
        // The joined log doubles as the failure message below.
        String events = ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
        assertTrue(events, events.contains("game_started_Normal {level=50}"));
        assertTrue(events, events.contains("game_finished_Normal {level=50}"));

        // The cached flag is cleared, so level 51 must read the stored flag and create no review
        // manager.
        a_2.rateUsShowedNew = null;
        assertNull(open(51).reviewManager);
    }
}
