/*
 * Robolectric tests that drive the start screen and the map screen through their views and check
 * which activity each click starts, with which "map" and "level_number" extras. Progress is
 * written with a_2.finishLevel and a_2.setUnlockedLevels, then read back through the buttons and
 * the enabled state of the map's level cells. Robolectric gives each test fresh preferences but
 * keeps static fields, so the @Before method clears the cached flags on a_2. Within one test,
 * assertions depend on the progress recorded by earlier steps of that same test.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.media.session.a_2;
import android.view.View;
import android.widget.TextView;

import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.MapActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The start screen's buttons, the level maps, the advanced warning and progress. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapsTest {

    /**
     * Static fields outlive a test while preferences do not, so a flag cached by an earlier test
     * would otherwise decide what this test's screens show.
     */
    @Before
    public void resetCachedFlags() {
        a_2.crossPromoAdsClicked = null;
        a_2.advancedWarningShown = null;
        a_2.forceSignedOut = Boolean.TRUE; // no silent sign-in on the start screen
    }

    /**
     * Pops the oldest intent from the activity's started-activity queue. An intent started before
     * the click and never read would be returned instead, and null means nothing was started.
     */
    private static Intent clicked(Activity activity, View button) {
        button.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * setup() runs create, start and resume. The controller is returned so a test can drive later
     * lifecycle steps such as pause and resume.
     */
    private static ActivityController<MapActivity> map(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("map", name);
        return Robolectric.buildActivity(MapActivity.class, intent).setup();
    }

    @Test
    public void playOpensLevelOneUntilAnyProgressThenTheNormalMap() throws Exception {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        Screens.screenshot(start, "start-screen");
        Intent play = clicked(start, start.binding.playButton);
        assertEquals(GameActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Normal", play.getStringExtra("map"));
        assertEquals(1, play.getIntExtra("level_number", 0));

        // The finished level is on Triangle, not Normal, so the switch to the map shows that
        // progress on any map counts.
        a_2.finishLevel(1, "Triangle");
        play = clicked(start, start.binding.playButton);
        assertEquals(MapActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Normal", play.getStringExtra("map"));

        Intent hex = clicked(start, start.binding.hexButton);
        assertEquals(MapActivity.class.getName(), hex.getComponent().getClassName());
        assertEquals("Hex", hex.getStringExtra("map"));
    }

    @Test
    public void rateAndPromoOpenTheStoreAppOrPageShareSendsAndTheBannerStaysClosed() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        Intent rate = clicked(start, start.binding.rateButton);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // No app handles market: URIs yet, so the rate button falls back to the web page of the
        // app's own package.
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id=" + start.getPackageName()));
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        // Once an activity with a market: filter exists, the same click resolves to that component
        // with a market: URI.
        shadowOf(start.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(start.getPackageManager()).addIntentFilterForActivity(store, market);
        rate = clicked(start, start.binding.rateButton);
        assertEquals(store, rate.getComponent());
        assertTrue(rate.getDataString().startsWith("market://details?id=" + start.getPackageName()));

        Intent share = clicked(start, start.binding.shareButton);
        // The share button starts a chooser, which carries the real ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(start.getPackageName()));

        assertEquals(View.VISIBLE, start.binding.crossPromoBanner.getVisibility());
        assertEquals(store, clicked(start, start.binding.crossPromoBanner).getComponent());
        assertEquals(View.INVISIBLE, start.binding.crossPromoBanner.getVisibility());
        // With the cached field cleared, the new start screen cannot take the hidden state from
        // it, so the banner must stay hidden because of state kept elsewhere.
        a_2.crossPromoAdsClicked = null;
        StartActivity again = Robolectric.setupActivity(StartActivity.class);
        assertEquals(View.INVISIBLE, again.binding.crossPromoBanner.getVisibility());
    }

    @Test
    public void unlockedLevelsOpenTheirBoardAndASolvedLevelUnlocksTheNext() throws Exception {
        a_2.finishLevel(1, "Hex");
        a_2.finishLevel(2, "Hex");
        ActivityController<MapActivity> controller = map("Hex");
        MapActivity activity = controller.get();
        Screens.screenshot(activity, "map-hex");
        assertEquals(activity.getString(R.string.title_hex), activity.binding.title.getText().toString());
        // Hex lists 200 levels.
        assertEquals(200, activity.binding.recycler.getAdapter().getItemCount());

        // Positions are zero-based: position 2 is level 3, the next level after the two finished
        // ones, and position 3 is level 4, which is still locked.
        TextView three = (TextView) activity.binding.recycler.getLayoutManager().findViewByPosition(2);
        TextView four = (TextView) activity.binding.recycler.getLayoutManager().findViewByPosition(3);
        Intent open = clicked(activity, three);
        assertEquals(GameActivityHex.class.getName(), open.getComponent().getClassName());
        assertEquals("Hex", open.getStringExtra("map"));
        assertEquals(3, open.getIntExtra("level_number", 0));
        assertNull(clicked(activity, four));

        // the board records the solved level; back on the map, level 4 opens
        a_2.finishLevel(3, "Hex");
        // Pause and resume make the map refresh its cells. idle(0) runs the posted rebinding
        // before position 3 is looked up again, since the old view may no longer be bound.
        controller.pause().resume();
        Screens.idle(0);
        four = (TextView) activity.binding.recycler.getLayoutManager().findViewByPosition(3);
        assertEquals(4, clicked(activity, four).getIntExtra("level_number", 0));

        // progress is in the preferences: a new map screen (as after a restart) reads it
        MapActivity reopened = map("Hex").get();
        Screens.idle(0);
        TextView five = (TextView) reopened.binding.recycler.getLayoutManager().findViewByPosition(4);
        assertTrue(((TextView) reopened.binding.recycler.getLayoutManager().findViewByPosition(3)).isEnabled());
        // Level 5 stays locked, because only three levels are finished.
        assertNull(clicked(reopened, five));
    }

    @Test
    public void advancedWarningShowsUntilDismissedOrProgressed() throws Exception {
        MapActivity advances = map("Advances").get();
        Screens.screenshot(advances, "map-advances-warning");
        assertEquals(View.VISIBLE, advances.binding.warningLayout.getVisibility());
        // The warning text names 100, the same threshold as the next test's 101 unlocked levels on
        // Normal.
        assertTrue(advances.binding.warningText.getText().toString().contains("100"));
        assertEquals(View.GONE, map("Normal").get().binding.warningLayout.getVisibility());

        advances.binding.warningButton.performClick();
        assertEquals(View.GONE, advances.binding.warningLayout.getVisibility());
        // Clearing the cached flag makes the Impossible map rely on the stored dismissal, so one
        // dismissal covers the other advanced maps too.
        a_2.advancedWarningShown = null;
        assertEquals(View.GONE, map("Impossible").get().binding.warningLayout.getVisibility());
    }

    @Test
    public void advancedWarningIsNotShownPastLevelHundredOfNormal() {
        // 101 unlocked means level 100 of Normal is finished.
        a_2.setUnlockedLevels(101, "Normal");
        assertEquals(View.GONE, map("Triangle").get().binding.warningLayout.getVisibility());
    }
}
