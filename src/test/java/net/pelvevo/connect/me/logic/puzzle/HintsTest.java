/*
 * Robolectric tests that run the hint flow on the square, hex and triangle screens with animation
 * frames paused, so each check happens at a chosen time after opening. The helpers map a screen
 * class to its map name and to its hint button, preview view and countdown bar. assertPreviewRuns
 * then times the preview at 1 s and at 4.5 s after it starts. Static ad and billing state is
 * cleared before each test, because the rewarded ad, the premium purchase and the hint dialogs all
 * depend on it.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;
import android.view.View;

import ads.AdManager;
import billingclient.BillingClientWrapper;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/** The tutorial hints, the hint button's solution preview and dialogs, the level-22 notice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HintsTest {

    @Before
    public void reset() {
        // Animation frames follow the clock that Screens.run advances, instead of running at once.
        ShadowChoreographer.setPaused(true);
        // a_2.f, a_2.e_2, the rewarded ad, the loading flag and the billing wrapper's test state
        // are static, so they are reset here to give each test the same start.
        a_2.f = null;
        a_2.e_2 = null;
        AdManager.rewardedAd = null;
        AdManager.isLoading = false;
        BillingClientWrapper.testOnlyReset();
    }

    static <T extends Activity> T open(Class<T> board, String map, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), board)
                .putExtra("map", map).putExtra("level_number", level);
        T activity = Robolectric.buildActivity(board, intent).setup().get();
        // Runs 600 ms of the opening before returning; tests that need more run the clock further
        // themselves.
        Screens.run(activity, 600);
        return activity;
    }

    static final Class<?>[] BOARDS = {GameActivity.class, GameActivityHex.class, GameActivityTriangle.class};

    static Activity openBoard(Class<?> board, int level) {
        // Any board class other than hex or triangle is opened on the Normal map.
        String map = board == GameActivityHex.class ? "Hex" : board == GameActivityTriangle.class ? "Triangle" : "Normal";
        return open(board.asSubclass(Activity.class), map, level);
    }

    /** Clicks the hint button of a board and returns the question dialog it opens. */
    static AlertDialog hintDialog(Activity a, int message) {
        // Index 0 of hintViews is the hint button; without premium it opens a question dialog
        // rather than the preview.
        hintViews(a)[0].performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message tells the cases apart: hint_dialog_text while a rewarded ad is
        // ready, hint_dialog_no_ad once the test has cleared it.
        assertEquals(a.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    /** The hint button, the preview board and its countdown bar of a board screen. */
    static View[] hintViews(Activity a) {
        // Each screen names these views differently, but all three arrays keep the order button,
        // preview, bar, which the indexes 0, 1 and 2 rely on.
        if (a instanceof GameActivityHex) {
            GameActivityHex hex = (GameActivityHex) a;
            return new View[] {hex.binding.hintButton, hex.binding.previewGameView, hex.binding.previewProgress};
        }
        if (a instanceof GameActivityTriangle) {
            GameActivityTriangle tri = (GameActivityTriangle) a;
            return new View[] {tri.binding.hintButton, tri.binding.overlayGameView, tri.binding.progressBar};
        }
        GameActivity square = (GameActivity) a;
        return new View[] {square.binding.hintButton, square.binding.previewView, square.binding.progressBar};
    }

    /** Checks the preview from its fade-in to its end. */
    static void assertPreviewRuns(Activity a, String screenshot) throws Exception {
        View[] v = hintViews(a);
        // After 1 s the preview has fully faded in, and the button stays disabled while it runs.
        Screens.run(a, 1000);
        assertEquals(View.VISIBLE, v[1].getVisibility());
        assertEquals(1f, v[1].getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, v[2].getVisibility());
        assertFalse(v[0].isEnabled());
        if (screenshot != null) {
            Screens.screenshot(a, screenshot);
        }
        // By 4.5 s after the call the preview is gone, its bar is hidden but keeps its space, and
        // the button is enabled again.
        Screens.run(a, 3500);
        assertEquals(View.GONE, v[1].getVisibility());
        assertEquals(View.INVISIBLE, v[2].getVisibility());
        assertTrue(v[0].isEnabled());
    }

    @Test
    public void premiumHintPreviewsTheSolvedBoardOnEachBoard() throws Exception {
        for (Class<?> board : BOARDS) {
            Activity a = openBoard(board, 2);
            // The premium purchase is granted once, on the first board; the hex and triangle
            // boards rely on it lasting, so their hint click goes straight to the preview.
            if (board == GameActivity.class) {
                BillingClientWrapper.testOnlyGrantPurchase("premium", false);
                Screens.idle(100);
            }
            hintViews(a)[0].performClick();
            assertPreviewRuns(a, "preview-" + board.getSimpleName());
        }
    }

    @Test
    public void hintDialogWatchesAnAdThenPreviewsTwiceOnEachBoard() throws Exception {
        // One session: the spent ad is let go and the next one loaded for each later watch.
        for (Class<?> board : BOARDS) {
            Activity a = openBoard(board, 2);
            // Two watches per board, six in the session; an ad must be ready before each one, so
            // every spent ad has to be replaced.
            for (int watch = 0; watch < 2; watch++) {
                assertNotNull(AdManager.rewardedAd);
                hintDialog(a, R.string.hint_dialog_text).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                assertPreviewRuns(a, null);
            }
        }
    }

    @Test
    public void hintDialogsPremiumButtonStartsThePurchaseNotThePreview() {
        // Adds a premium product for the purchase flow to find.
        BillingClientWrapper.testOnlyAddProduct("premium", "1 €");
        for (Class<?> board : BOARDS) {
            Activity a = openBoard(board, 2);
            hintDialog(a, R.string.hint_dialog_text).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            // Clearing the ad makes the second dialog the no-ad one, whose neutral button must
            // start the purchase too.
            AdManager.rewardedAd = null;
            hintDialog(a, R.string.hint_dialog_no_ad).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            Screens.run(a, 1000);
            // Neither button opens the preview.
            assertEquals(View.GONE, hintViews(a)[1].getVisibility());
            assertEquals(2, PremiumTest.flowsLaunched());
            // The log is cleared before the next board, which again expects exactly two flows.
            ShadowLog.clear();
        }
    }

    @Test
    public void tutorialHintsRunToTheirEndOnNormalLevels1_7_20Only() throws Exception {
        // level, then how long its hint still runs once it is on screen
        for (int[] hint : new int[][] {{1, 4600}, {7, 2000}, {20, 7300}}) {
            GameActivity a = open(GameActivity.class, "Normal", hint[0]);
            Screens.run(a, 1300);
            assertEquals(View.VISIBLE, a.binding.hintImage.getVisibility());
            // The hint button stays disabled while the tutorial hint runs.
            assertFalse(a.binding.hintButton.isEnabled());
            if (hint[0] == 1) {
                Screens.screenshot(a, "tutorial-hint");
            }
            Screens.run(a, hint[1]);
            assertEquals(View.GONE, a.binding.hintImage.getVisibility());
            assertTrue(a.binding.hintButton.isEnabled());
        }
        // The same level number on the Impossible map shows no tutorial hint.
        GameActivity impossible = open(GameActivity.class, "Impossible", 1);
        Screens.run(impossible, 1000);
        assertEquals(View.GONE, impossible.binding.hintImage.getVisibility());
    }

    @Test
    public void noticeFromLevel22ShowsOnceAndHidesOnItsButton() {
        // Level 21 does not show the notice; level 22 does.
        assertEquals(View.GONE, open(GameActivity.class, "Normal", 21).binding.titleText.getVisibility());
        GameActivity square = open(GameActivity.class, "Normal", 22);
        assertEquals(View.VISIBLE, square.binding.titleText.getVisibility());
        square.binding.restartText.performClick();
        assertEquals(View.GONE, square.binding.titleText.getVisibility());
        // Hidden once, the notice stays hidden when level 22 opens again.
        assertEquals(View.GONE, open(GameActivity.class, "Normal", 22).binding.titleText.getVisibility());

        // Removing isNoticeShown lets the notice show again, here on the hex board, and then again
        // on the triangle board.
        PreferenceManager.getDefaultSharedPreferences(square).edit().remove("isNoticeShown").commit();
        GameActivityHex hex = open(GameActivityHex.class, "Hex", 22);
        assertEquals(View.VISIBLE, hex.binding.noticeLayout.getVisibility());
        hex.binding.noticeButton.performClick();
        assertEquals(View.GONE, hex.binding.noticeLayout.getVisibility());

        PreferenceManager.getDefaultSharedPreferences(square).edit().remove("isNoticeShown").commit();
        GameActivityTriangle triangle = open(GameActivityTriangle.class, "Triangle", 22);
        assertEquals(View.VISIBLE, triangle.binding.promoLayout.getVisibility());
        triangle.binding.promoText.performClick();
        assertEquals(View.GONE, triangle.binding.promoLayout.getVisibility());
    }
}
