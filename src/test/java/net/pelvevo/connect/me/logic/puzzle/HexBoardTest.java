/*
 * Robolectric tests of the hex board screen on a 360 by 640 dp display. They cover turning pieces
 * by taps, locking them with a long press, dragging a piece to a free slot, the win check and what
 * follows a win, the back button, and the board size by level. Each test starts GameActivityHex
 * with the map and level extras, lets the clock run through the opening, and then reads and
 * changes the HexCell objects of the board view directly. solved builds the target layout on the
 * screen's own preview view, and the tests compare that layout with the live board index by index.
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

import model.HexCell;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class HexBoardTest {

    /**
     * Runs the screen's full setup but not its opening, which the back test needs in order to
     * press back before the board is up.
     */
    private static GameActivityHex start(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivityHex.class)
                .putExtra("map", "Hex").putExtra("level_number", level);
        return Robolectric.buildActivity(GameActivityHex.class, intent).setup().get();
    }

    private static GameActivityHex open(int level) {
        GameActivityHex activity = start(level);
        // After 1500 ms the back test finds the board accepting presses, so the other tests start
        // from this point.
        Screens.run(activity, 1500);
        return activity;
    }

    private static GameViewHex board(GameActivityHex activity) {
        return (GameViewHex) activity.binding.gameView;
    }

    /** The level's solved layout, built on the screen's preview view as the hint does. */
    private static GameViewHex solved(GameActivityHex activity, int level) {
        GameViewHex preview = (GameViewHex) activity.binding.previewGameView;
        preview.generateLevel(level, true);
        // Returns the preview view itself, so a later call for another level rebuilds the same
        // object.
        return preview;
    }

    /** Type and links from the top side clockwise. */
    private static String piece(HexCell cell) {
        // Seven characters while every count is one digit; for example "c300000" is type c with
        // three links on its top side and none elsewhere. The side order matches setLink and the
        // neighbours array below.
        return "" + cell.type + cell.topLink + cell.upperRightLink + cell.lowerRightLink + cell.bottomLink
                + cell.lowerLeftLink + cell.upperLeftLink;
    }

    private static HexCell find(GameViewHex view, char type) {
        // Returns the first slot in list order with that type, or null when no slot has it.
        for (HexCell cell : view.tiles) {
            if (cell.type == type) return cell;
        }
        return null;
    }

    @Test
    public void hexLevelOneIsSolvedByTurningItsPiece() throws Exception {
        // Registers player "p1", whose id names the folder of the cloud progress file checked
        // below.
        signin.SignInClients.testOnlySignInResult(RuntimeEnvironment.getApplication(), "p1", "Player One");
        GameActivityHex activity = open(1);
        GameViewHex view = board(activity);
        // 19 slots: one centre, a ring of 6 and a ring of 12.
        assertEquals(19, view.tiles.size());
        Screens.screenshot(activity, "hex-level");
        GameViewHex goal = solved(activity, 1);
        for (int i = 0; i < view.tiles.size(); i++) {
            HexCell cell = view.tiles.get(i);
            // A tap turns a piece a sixth, so six taps bring it full circle; the cap ends the loop
            // if a piece never reaches its solved string.
            for (int taps = 0; taps < 6 && !piece(cell).equals(piece(goal.tiles.get(i))); taps++) {
                // Each tap must find the level still open, so the win is declared only once the
                // last piece matches.
                assertFalse(activity.finished);
                Screens.tap(view, cell.centerX, cell.centerY);
                Screens.run(activity, 300);
            }
            assertEquals(piece(goal.tiles.get(i)), piece(cell));
        }
        Screens.screenshot(activity, "hex-solved");
        assertTrue(activity.finished);
        assertTrue(view.finishAnimationFinished);
        assertEquals(2, a_2.unlockedLevels("Hex"));
        File cloud = new File(activity.getFilesDir(), "play_games_standin/p1/progress.bin");
        // The byte at offset 4 of the saved cloud progress is expected to read 2 as well, matching
        // the unlocked level.
        assertEquals(2, Files.readAllBytes(cloud.toPath())[4]);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("game_finished_Hex {level=1}")));
        assertEquals(View.VISIBLE, activity.binding.resultPanel.getVisibility());
        // The started intent must carry level 2 and map Hex, the same extras that ScheduledTask
        // puts for the next hex level.
        activity.binding.resultButton.performClick();
        Screens.run(activity, 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivityHex.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level_number", 0));
        assertEquals("Hex", next.getStringExtra("map"));
    }

    @Test
    public void aTapTurnsAPieceASixthClockwiseUnlessItIsLocked() {
        GameActivityHex activity = open(1);
        GameViewHex view = board(activity);
        HexCell piece = find(view, 'c');
        // Level 1 starts this piece with three links on its top side only.
        assertEquals("c300000", piece(piece));
        Screens.tap(view, piece.centerX, piece.centerY);
        Screens.run(activity, 300);
        // One tap moves every link one side clockwise: the top count goes to the upper right.
        assertEquals("c030000", piece(piece));
        // A long press locks the piece, so the tap leaves it unchanged and shows the
        // method_not_available toast.
        Screens.longPress(view, piece.centerX, piece.centerY);
        Screens.tap(view, piece.centerX, piece.centerY);
        Screens.run(activity, 300);
        assertEquals("c030000", piece(piece));
        assertEquals(activity.getString(R.string.method_not_available), ShadowToast.getTextOfLatestToast());
        // A second long press unlocks it, and the tap then turns the links on to the lower right.
        Screens.longPress(view, piece.centerX, piece.centerY);
        Screens.tap(view, piece.centerX, piece.centerY);
        Screens.run(activity, 300);
        assertEquals("c003000", piece(piece));
    }

    @Test
    public void aDraggedPieceLandsOnTheNearestFreeSlot() throws Exception {
        GameActivityHex activity = open(2);
        GameViewHex view = board(activity);
        HexCell from = find(view, 'x');
        GameViewHex goal = solved(activity, 2);
        // The target is the live slot at the index where the solved layout holds the x piece.
        HexCell to = view.tiles.get(goal.tiles.indexOf(find(goal, 'x')));
        String moved = piece(from);
        // The drop point lies a third of tileSize right of and above the target's centre, so the
        // test depends on the piece snapping to the nearest free slot.
        Screens.drag(view, from.centerX, from.centerY, to.centerX + view.tileSize / 3, to.centerY - view.tileSize / 3);
        Screens.run(activity, 500);
        Screens.screenshot(activity, "hex-dragged");
        assertEquals(moved, piece(to));
        // The slot left behind becomes type f with no links.
        assertEquals("f000000", piece(from));
        // This one move solves level 2, which unlocks level 3.
        assertEquals(3, a_2.unlockedLevels("Hex"));
        // Once the level is won, one back press leaves.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBoardIsWonOnlyWhenEveryLinkMeetsAnEqualLink() {
        GameActivityHex activity = open(1);
        GameViewHex view = board(activity);
        GameViewHex goal = solved(activity, 1);
        for (int i = 0; i < view.tiles.size(); i++) {
            // Copying the solved layout moves nothing, so no win check runs until the check helper
            // asks for one.
            GameViewHex.copyTile(goal.tiles.get(i), view.tiles.get(i));
        }
        // A link facing the edge of the board, on each of the six sides of each border slot.
        for (HexCell cell : view.tiles) {
            // Same clockwise order from the top as piece and setLink.
            HexCell[] neighbours = {cell.topNeighbor, cell.upperRightNeighbor, cell.lowerRightNeighbor,
                    cell.bottomNeighbor, cell.lowerLeftNeighbor, cell.upperLeftNeighbor};
            for (int side = 0; side < 6; side++) {
                // Only sides with no neighbour, which face the edge of the board.
                if (neighbours[side] != null) continue;
                setLink(cell, side, 1);
                check(activity);
                // Each stray link is cleared before the next side is tried, so exactly one side is
                // wrong at a time.
                setLink(cell, side, 0);
            }
        }
        // A link meeting a different count.
        HexCell piece = find(view, 'c');
        // 2 differs from this side's solved count, so its link and the facing link no longer
        // match.
        piece.bottomLink = 2;
        check(activity);
        // Putting back the solved count of 3 leaves every link matched, and the same check now
        // declares the level won.
        piece.bottomLink = 3;
        view.dropPending = true;
        view.layerTop.invalidate();
        Screens.frame(activity);
        assertTrue(activity.finished);
    }

    private static void setLink(HexCell cell, int side, int links) {
        // Side 0 is the top, and the count goes clockwise; any side above 4 falls to the upper
        // left.
        switch (side) {
            case 0: cell.topLink = links; break;
            case 1: cell.upperRightLink = links; break;
            case 2: cell.lowerRightLink = links; break;
            case 3: cell.bottomLink = links; break;
            case 4: cell.lowerLeftLink = links; break;
            default: cell.upperLeftLink = links;
        }
    }

    /** Runs the win check as a finished move does, and expects the level still open. */
    private static void check(GameActivityHex activity) {
        // Setting dropPending, redrawing layerTop and running one frame is what brings the check
        // about in these tests.
        board(activity).dropPending = true;
        board(activity).layerTop.invalidate();
        Screens.frame(activity);
        // The board must still take input and the level must stay unfinished.
        assertTrue(board(activity).playable);
        assertFalse(activity.finished);
    }

    @Test
    public void backIsIgnoredUntilTheBoardIsUpThenTakesTwoPresses() {
        GameActivityHex activity = start(1);
        // Before the opening has run, back does nothing, not even the tip toast.
        activity.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.run(activity, 1500);
        // Once the board is up, the first press only shows backTip and the second one leaves.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.backTip), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void levelsAfter76HaveThirtySevenSlots() throws Exception {
        GameActivityHex activity = open(77);
        GameViewHex view = board(activity);
        Screens.screenshot(activity, "hex-level77");
        // 37 slots: the 19 of the smaller board plus a third ring of 18.
        assertEquals(37, view.tiles.size());
        // Every centre lies inside the view, so the larger board still fits the 360 dp width.
        for (HexCell cell : view.tiles) {
            assertTrue(cell.centerX > 0 && cell.centerX < view.getWidth());
            assertTrue(cell.centerY > 0 && cell.centerY < view.getHeight());
        }
        // Level 76 still uses 19 slots, built here on the level-77 screen's preview view.
        assertEquals(19, solved(activity, 76).tiles.size());
    }
}
