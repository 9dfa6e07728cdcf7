package callback;

import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;

/**
 * Runs when a board's win wave ends, chosen by kind: 1 the square board (list of row and column
 * points), 2 the hex board and any other kind the triangle board (lists of tile indexes). The
 * listed slots get their full tint back, the background layer draws in software again, and the
 * finish animation counts as finished, so back presses are taken again.
 */
public final class TileListCallback extends Lambda implements Function1 {
    public final ArrayList list;
    public final int kind;
    public final FrameLayout view;

    public TileListCallback(ArrayList list, int kind, FrameLayout view) {
        // Arity 1 as Lambda records it; the argument is the animator.
        super(1);
        this.list = list;
        this.kind = kind;
        this.view = view;
    }

    /**
     * The animator is not used. This object handles both end and cancel, so the restore runs
     * either way.
     */
    @Override
    public Object invoke(Object animator) {
        View background;
        switch (kind) {
            case 1: {
                GameView board = (GameView) view;
                for (Object point : list) {
                    // x is the row and y the column, as ViewTaskHandler builds the points.
                    board.grid.get(((Point) point).x).get(((Point) point).y).alpha = 255;
                }
                board.finishAnimationFinished = true;
                background = board.backgroundView;
                break;
            }
            case 2: {
                GameViewHex board = (GameViewHex) view;
                for (Object index : list) {
                    board.tiles.get((Integer) index).alpha = 255;
                }
                board.finishAnimationFinished = true;
                background = board.layerBottom;
                break;
            }
            default: {
                GameViewTriangle board = (GameViewTriangle) view;
                for (Object index : list) {
                    board.tiles.get((Integer) index).alpha = 255;
                }
                board.finishAnimationFinished = true;
                background = board.layerBottom;
                break;
            }
        }
        // A null layer is skipped; the tints and the flag are still restored.
        if (background != null) {
            // Back to a software layer, then redrawn so the restored tints show.
            background.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            background.invalidate();
        }
        return Unit.INSTANCE;
    }
}
