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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareBoardTest {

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
        assertEquals('x', cell(view, 1, 1).kind);
        assertEquals(2, a_2.j("Normal"));
        assertEquals(View.VISIBLE, activity.binding.controls.getVisibility());
        activity.binding.resultButton.performClick();
        Screens.run(activity, 2000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("level_number", 0));
        assertEquals("Normal", next.getStringExtra("map"));
    }
}
