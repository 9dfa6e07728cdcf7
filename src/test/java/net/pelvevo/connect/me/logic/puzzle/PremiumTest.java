/*
 * Tests the premium offer on the start screen and on level 33 of Normal, purchases delivered
 * through BillingClientWrapper's test hooks, the banners a purchase removes, its acknowledgement,
 * and when a rewarded ad is requested. reset() clears the static state of a_2, AdManager,
 * PurchaseManager and the billing wrapper. It also registers a "premium" product priced "2,99 €",
 * which buy() expects on its button. Launched billing flows are counted from the log lines tagged
 * "BillingClient", so a test clears the log between two counts.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static net.pelvevo.connect.me.logic.puzzle.HintsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ads.AdManager;
import app.billing.PurchaseManager;
import app.components.IntCallbackAction;
import billingclient.BillingClientWrapper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;
import signin.SignInClients;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The premium offer, the purchase through the billing stand-in, and the ads it removes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PremiumTest {

    /**
     * Runs before every test, because all of this state is static and would otherwise carry over
     * from the previous test.
     */
    @Before
    public void reset() {
        // With the choreographer paused, frame callbacks follow the looper clock, so Screens.idle
        // decides when they run.
        ShadowChoreographer.setPaused(true);
        a_2.f = null;
        a_2.e_2 = null;
        AdManager.rewardedAd = null;
        AdManager.isLoading = false;
        PurchaseManager.purchaseCache.clear();
        PurchaseManager.lastAckTime = 0;
        BillingClientWrapper.testOnlyReset();
        // Purchases granted by earlier tests are dropped by testOnlyReset above, so each test
        // starts with only this product on offer.
        BillingClientWrapper.testOnlyAddProduct("premium", "2,99 €");
    }

    /**
     * Reads the stored flag straight from the default preferences, with false when absent, so
     * cached statics cannot hide a missing write.
     */
    private static boolean premiumStored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("isPremium", false);
    }

    /** The billing flows the stand-in was asked for (it logs each one it accepts). */
    static long flowsLaunched() {
        return ShadowLog.getLogsForTag("BillingClient").stream().filter(l -> l.msg.startsWith("Billing flow launched")).count();
    }

    /** Clicks the premium dialog's buy button after checking its text and price. */
    private static void buy(Dialog dialog) {
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.premium_text)).getText().toString().contains("No ads"));
        TextView buyButton = dialog.findViewById(R.id.buy_button);
        assertEquals("Buy premium 2,99 €", buyButton.getText().toString());
        buyButton.performClick();
        // 100 ms lets the work posted by the click run before the dialog is checked as dismissed.
        Screens.idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void premiumOfferFromStartAndLevel33StartsTheFlowWhichLeavesTheAppUnpaid() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idle(100);
        start.binding.premiumButton.performClick();
        buy(ShadowDialog.getLatestDialog());
        assertEquals(1, flowsLaunched());

        // The flow from the start screen is still in the log, so the log is cleared to count only
        // the offer's flow.
        ShadowLog.clear();
        GameActivity board = open(GameActivity.class, "Normal", 33);
        Dialog offer = ShadowDialog.getLatestDialog();
        buy(offer);
        assertEquals(1, flowsLaunched());
        Screens.idle(100);
        // A flow was launched but no purchase was granted, so nothing is stored and the banner
        // stays visible.
        assertFalse(premiumStored());
        assertTrue(a_2.k());
        assertEquals(View.VISIBLE, board.binding.adContainer.getVisibility());
        open(GameActivity.class, "Normal", 34);
        // The latest dialog is still level 33's, so level 34 showed no new offer.
        assertSame(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deliveredPurchaseHidesTheBannerOnEachBoardAndIsAcknowledged() throws Exception {
        FrameLayout[] banners = {
                open(GameActivity.class, "Normal", 2).binding.adContainer,
                open(GameActivityHex.class, "Hex", 2).binding.adContainer,
                open(GameActivityTriangle.class, "Triangle", 2).binding.adContainer};
        for (FrameLayout banner : banners) {
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertTrue(banner.getChildAt(0) instanceof AdView);
        }
        // false delivers a completed purchase. In the next test, true yields a pending one that
        // grants nothing.
        BillingClientWrapper.testOnlyGrantPurchase("premium", false);
        Screens.idle(100);
        assertTrue(premiumStored());
        assertFalse(a_2.k());
        for (FrameLayout banner : banners) {
            assertEquals(View.INVISIBLE, banner.getVisibility());
            // The AdView is removed as well as hidden, so each container is left with no children.
            assertEquals(0, banner.getChildCount());
        }
        // A non-zero acknowledgement time shows the purchase was acknowledged.
        assertTrue(PurchaseManager.lastAckTime > 0);
        // with ads off, level 33 offers no premium
        open(GameActivity.class, "Normal", 33);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void purchasesHeldAtConnectCountUnlessPendingAndReachTheCloudSave() throws Exception {
        // Signing player-1 in first gives the purchase a cloud save to write to.
        SignInClients.testOnlySignInResult(RuntimeEnvironment.getApplication(), "player-1", "Player");
        // The purchase is already held when the board's billing client connects.
        BillingClientWrapper.testOnlyGrantPurchase("premium", true);
        GameActivity pending = open(GameActivity.class, "Normal", 2);
        assertFalse(premiumStored());
        assertEquals(View.VISIBLE, pending.binding.adContainer.getVisibility());
        // A pending purchase is not acknowledged either: the time stays 0.
        assertEquals(0, PurchaseManager.lastAckTime);

        // Dropping the pending purchase before granting a completed one makes the next board's
        // connect see only the completed one.
        BillingClientWrapper.testOnlyReset();
        BillingClientWrapper.testOnlyGrantPurchase("premium", false);
        GameActivity bought = open(GameActivity.class, "Normal", 2);
        assertTrue(premiumStored());
        assertEquals(View.INVISIBLE, bought.binding.adContainer.getVisibility());
        assertTrue(PurchaseManager.lastAckTime > 0);
        // the cloud save (the Play Games stand-in keeps it as a file) records premium in byte 2
        File save = new File(bought.getFilesDir(), "play_games_standin/player-1/progress.bin");
        assertEquals(1, Files.readAllBytes(save.toPath())[2]);
    }

    @Test
    public void rewardedAdIsRequestedTwoSecondsAfterAScreenResumedBeforeTheAdsWereReady() {
        // Startup work runs first, so the flag set below is not overwritten by it.
        Screens.idle(0);
        AdManager.adsInitialized = false;
        open(GameActivity.class, "Normal", 2);
        assertNull(AdManager.rewardedAd);
        MobileAds.initialize(RuntimeEnvironment.getApplication(), new IntCallbackAction(19));
        // After 1000 ms there is no ad yet, and after 2000 ms there is one, which pins the request
        // to two seconds after initialization.
        Screens.idle(1000);
        assertNull(AdManager.rewardedAd);
        Screens.idle(1000);
        assertNotNull(AdManager.rewardedAd);
    }
}
