/*
 * Drives the triangle game screen under Robolectric. Each test opens a level through an intent
 * carrying the map name and level number. It then taps, long-presses or drags on the game view at
 * tile centre coordinates and checks tile state, toasts, logs and the next started intent. The
 * solved layout comes from generating the level on the screen's overlay view, and tiles are
 * matched by list index, so both views must list tiles in the same order. Every input is followed
 * by Screens.run for some milliseconds before anything is asserted.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.media.session.a_2;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import model.TriangleCell;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics and a fixed 360 by 640 dp screen keep tile centre coordinates and screenshots
 * the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class TriangleBoardTest {

    /**
     * Only builds and resumes the activity, with no time passing; the back-press test relies on
     * this to press before the board is up.
     */
    private static GameActivityTriangle start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivityTriangle.class)
                .putExtra("map", "Triangle").putExtra("level_number", level);
        return Robolectric.buildActivity(GameActivityTriangle.class, intent).setup().get();
    }

    private static GameActivityTriangle open(int level) {
        GameActivityTriangle activity = start(level);
        Screens.run(activity, 1500);
        return activity;
    }

    /** The level's solved layout, built on the screen's overlay view as the hint does. */
    private static GameViewTriangle solved(GameActivityTriangle activity, int level) {
        // Regenerates the level, solved, on the overlay of the same activity, so this changes what
        // that overlay shows.
        GameViewTriangle overlay = activity.binding.overlayGameView;
        overlay.generateLevel(level, true);
        return overlay;
    }

    /** Type, orientation (1 up, 2 down) and links A to F. */
    private static String piece(TriangleCell cell) {
        // For example "c1:040000" is piece type c, pointing up, with only link B set to 4; two
        // tiles match when these strings are equal.
        return "" + cell.type + cell.orientation + ":" + cell.linkA + cell.linkB + cell.linkC + cell.linkD
                + cell.linkE + cell.linkF;
    }

    /**
     * Returns the first tile of that type, or null; callers dereference the result, so a missing
     * type ends the test with a NullPointerException.
     */
    private static TriangleCell find(GameViewTriangle view, char type) {
        for (TriangleCell cell : view.tiles) {
            if (cell.type == type) return cell;
        }
        return null;
    }

    private static void tap(GameActivityTriangle activity, TriangleCell cell) {
        // Runs 400 ms after the tap so the turn is applied before the next check.
        Screens.tap(activity.binding.gameView, cell.centerX, cell.centerY);
        Screens.run(activity, 400);
    }

    @Test
    public void triangleLevelOneIsSolvedByTurningItsPiece() throws Exception {
        // Signs in player p1 first, so progress is written under the p1 folder read below.
        signin.SignInClients.testOnlySignInResult(RuntimeEnvironment.getApplication(), "p1", "Player One");
        GameActivityTriangle activity = open(1);
        GameViewTriangle view = activity.binding.gameView;
        Screens.screenshot(activity, "triangle-level");
        GameViewTriangle goal = solved(activity, 1);
        for (int i = 0; i < view.tiles.size(); i++) {
            TriangleCell cell = view.tiles.get(i);
            // Each tap turns a third, so three taps reach every orientation; the loop stops once
            // the tile matches, and the game must not report finished while a tap is still needed.
            for (int taps = 0; taps < 3 && !piece(cell).equals(piece(goal.tiles.get(i))); taps++) {
                assertFalse(activity.finished);
                tap(activity, cell);
            }
            // A tile that no turn can fix, such as one that must be moved, fails here.
            assertEquals(piece(goal.tiles.get(i)), piece(cell));
        }
        Screens.screenshot(activity, "triangle-solved");
        assertTrue(activity.finished);
        assertTrue(view.finishAnimationFinished);
        assertEquals(2, a_2.unlockedLevels("Triangle"));
        File cloud = new File(activity.getFilesDir(), "play_games_standin/p1/progress.bin");
        assertEquals(2, Files.readAllBytes(cloud.toPath())[5]);
        // The Analytics stub logs the event name, a space, then the params map, which gives this
        // exact line.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("game_finished_Triangle {level=1}")));
        assertEquals(View.VISIBLE, activity.binding.resultPanel.getVisibility());
        // The result button must start the next level of the same map, level 2 of Triangle.
        activity.binding.resultButton.performClick();
        Screens.run(activity, 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivityTriangle.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level_number", 0));
        assertEquals("Triangle", next.getStringExtra("map"));
    }

    @Test
    public void aTapTurnsAPieceAThirdClockwiseUnlessItIsLocked() {
        GameActivityTriangle activity = open(1);
        TriangleCell up = find(activity.binding.gameView, 'c');
        assertEquals("c1:040000", piece(up));
        tap(activity, up);
        // One tap moves the up piece's link from B to F.
        assertEquals("c1:000004", piece(up));
        // A long press locks the piece, so the next tap leaves it unchanged and shows a toast; a
        // second long press unlocks it, and the tap then moves the link from F to A.
        Screens.longPress(activity.binding.gameView, up.centerX, up.centerY);
        tap(activity, up);
        assertEquals("c1:000004", piece(up));
        assertEquals(activity.getString(R.string.method_not_available), ShadowToast.getTextOfLatestToast());
        Screens.longPress(activity.binding.gameView, up.centerX, up.centerY);
        tap(activity, up);
        assertEquals("c1:400000", piece(up));

        activity = open(3);
        TriangleCell down = find(activity.binding.gameView, 'v');
        assertEquals("v2:000400", piece(down));
        // The down piece's link moves from D to C, then from C to E.
        tap(activity, down);
        assertEquals("v2:004000", piece(down));
        tap(activity, down);
        assertEquals("v2:000040", piece(down));
    }

    @Test
    public void aDraggedPieceLandsOnlyOnASlotOfItsOwnOrientation() throws Exception {
        GameActivityTriangle activity = open(2);
        GameViewTriangle view = activity.binding.gameView;
        TriangleCell from = find(view, 'x');
        GameViewTriangle goal = solved(activity, 2);
        // The target is the game-view tile at the index where the solved layout holds piece x.
        TriangleCell to = view.tiles.get(goal.tiles.indexOf(find(goal, 'x')));
        // The free slot pointing down below the goal: the piece is dropped mostly over it.
        TriangleCell below = to.neighborF;
        assertEquals("f2:000000", piece(below));
        String moved = piece(from);
        // Drops a quarter of the way from below's centre toward to's centre; for example, centres
        // (100,200) and (100,160) give (100,190). The piece must still land on to.
        Screens.drag(view, from.centerX, from.centerY,
                below.centerX + (to.centerX - below.centerX) / 4, below.centerY + (to.centerY - below.centerY) / 4);
        Screens.run(activity, 500);
        Screens.screenshot(activity, "triangle-dragged");
        // The slot below stays empty and to holds the dragged piece unchanged; this solves level 2
        // and unlocks level 3.
        assertEquals("f2:000000", piece(below));
        assertEquals(moved, piece(to));
        assertEquals(3, a_2.unlockedLevels("Triangle"));
        // Once the level is won, one back press leaves.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsIgnoredUntilTheBoardIsUpThenTakesTwoPresses() {
        // Uses start, not open, so the first back press comes before any time passes and gives no
        // toast.
        GameActivityTriangle activity = start(1);
        activity.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.run(activity, 1500);
        // After 1500 ms the first press only shows the toast, and the second finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_quit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
