package app.puzzle.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * One drawing layer of a board: a plain view that hands its canvas to the function it was given.
 * Each game view stacks three of them: background, pieces, and the top layer.
 */
public final class BoardView extends View {
    public final Function1 drawer;

    public BoardView(Context context, Function1 drawer) {
        super(context);
        this.drawer = drawer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer draws nothing itself; each invalidate() reruns drawer, which must paint the
        // whole layer.
        drawer.invoke(canvas);
    }
}
