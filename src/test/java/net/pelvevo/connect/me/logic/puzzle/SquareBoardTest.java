/*
 * Plays square boards through GameActivity by sending taps, long presses and drags to GameView
 * through Screens. Each test checks the cells of view.grid, the progress from a_2.unlockedLevels
 * and the back button's behaviour. Each board is rendered for 1.5 s first, so its cells have
 * positions to touch. Fresh preferences per test mean Normal starts with one level unlocked.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.support.v4.media.session.a_2;
import android.view.View;

import model.Cell;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareBoardTest {

    /**
     * The same as SettingsTest's helper, but with any map. The 1500 ms of frames let the cells get
     * their coordinates.
     */
    private GameActivity open(String map, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("map", map).putExtra("level_number", level);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        Screens.run(activity, 1500);
        return activity;
    }

    private static Cell cell(GameView view, int row, int column) {
        return view.grid.get(row).get(column);
    }

    @Test
    public void normalLevelOneIsSolvedByTheHintedMove() throws Exception {
        GameActivity activity = open("Normal", 1);
        GameView view = activity.binding.gameView;
        assertTrue(view.playable);
        Screens.screenshot(activity, "square-level");
        Cell from = cell(view, 0, 3);
        Cell to = cell(view, 1, 1);
        Screens.drag(view, from.x, from.y, to.x, to.y);
        Screens.run(activity, 2000);
        Screens.screenshot(activity, "square-solved");
        // 'x' is the kind of the dragged piece, now on row 1, column 1.
        assertEquals('x', cell(view, 1, 1).kind);
        assertEquals(2, a_2.unlockedLevels("Normal"));
        assertEquals(View.VISIBLE, activity.binding.controls.getVisibility());
        // After the win, the result button starts level 2 of the same map.
        activity.binding.resultButton.performClick();
        Screens.run(activity, 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("level_number", 0));
        assertEquals("Normal", next.getStringExtra("map"));
    }

    /**
     * Scans rows in order and returns the first cell of that kind. A missing piece throws
     * AssertionError, so the test fails with the kind named.
     */
    private static Cell find(GameView view, char kind) {
        for (java.util.List<Cell> row : view.grid) {
            for (Cell cell : row) {
                if (cell.kind == kind) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no piece " + kind);
    }

    @Test
    public void aTapTurnsTheLinksOneSideClockwiseAndALockedPieceStays() {
        GameActivity activity = open("Normal", 7);
        GameView view = activity.binding.gameView;
        Cell piece = find(view, 'c');
        // Keeps the four link values, to compare after one clockwise quarter turn.
        int up = piece.up, right = piece.right, down = piece.down, left = piece.left;
        Screens.tap(view, piece.x, piece.y);
        Screens.run(activity, 500);
        // Each side takes the value of the side before it: with up 1 and the others 0, a tap gives
        // right 1.
        assertEquals(left, piece.up);
        assertEquals(up, piece.right);
        assertEquals(right, piece.down);
        assertEquals(down, piece.left);

        // After a long press, the next tap leaves the links as they were and shows the
        // method_not_available toast.
        Screens.longPress(view, piece.x, piece.y);
        Screens.run(activity, 200);
        Screens.tap(view, piece.x, piece.y);
        Screens.run(activity, 500);
        assertEquals(left, piece.up);
        assertEquals(activity.getString(R.string.method_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowAndColumnPiecesStayOnTheirLine() {
        GameActivity activity = open("Advances", 2);
        GameView view = activity.binding.gameView;
        for (char kind : new char[] {'q', 'w'}) {
            Cell piece = find(view, kind);
            // Finds the piece's row and column by comparing the cells by identity.
            int row = -1, column = -1;
            for (int r = 0; r < view.gridSize; r++) {
                for (int c = 0; c < view.gridSize; c++) {
                    if (cell(view, r, c) == piece) {
                        row = r;
                        column = c;
                    }
                }
            }
            // dragged across the board the other way, it lands on its own row (q) or column (w)
            float toX = kind == 'q' ? piece.x : cell(view, 0, (column + 2) % view.gridSize).x;
            float toY = kind == 'q' ? cell(view, (row + 2) % view.gridSize, 0).y : piece.y;
            Screens.drag(view, piece.x, piece.y, toX, toY);
            Screens.run(activity, 800);
            // Exactly one piece of that kind must be on its own line after the drag.
            int count = 0;
            for (int i = 0; i < view.gridSize; i++) {
                if (cell(view, kind == 'q' ? row : i, kind == 'q' ? i : column).kind == kind) {
                    count++;
                }
            }
            assertEquals(1, count);
        }
    }

    @Test
    public void anUnsolvedBoardDoesNotFinishAndBackNeedsTwoPresses() {
        GameActivity activity = open("Normal", 1);
        GameView view = activity.binding.gameView;
        Cell from = cell(view, 0, 3);
        // Row 3, column 3 instead of the winning row 1, column 1.
        Cell to = cell(view, 3, 3);
        Screens.drag(view, from.x, from.y, to.x, to.y);
        Screens.run(activity, 1500);
        assertEquals('x', cell(view, 3, 3).kind);
        assertFalse(activity.isGameFinished);
        // An unsolved board records no progress: Normal stays at 1 and the controls stay hidden.
        assertEquals(1, a_2.unlockedLevels("Normal"));
        assertEquals(View.INVISIBLE, activity.binding.controls.getVisibility());

        // The first back press only shows the exit toast, and the second closes the board.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsIgnoredWhileTheWinWaveRunsThenOnePressLeaves() {
        GameActivity activity = open("Normal", 1);
        GameView view = activity.binding.gameView;
        Cell from = cell(view, 0, 3);
        Cell to = cell(view, 1, 1);
        Screens.drag(view, from.x, from.y, to.x, to.y);
        // Time passes without frames, so the board is not yet checked as solved.
        Screens.idle(400);
        Screens.frame(activity); // the frame after the drop finds the board solved
        // The board stops being playable while the win wave runs, and back is ignored then.
        assertFalse(view.playable);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Once the wave has run for 2000 ms, one back press leaves.
        Screens.run(activity, 2000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
