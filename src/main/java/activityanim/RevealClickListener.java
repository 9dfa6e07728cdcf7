/*
 * Ends play and runs the board reveal for one of three game activities, chosen by mode: 0 for the
 * square grid, 1 for hexagon tiles, and any other value for triangle tiles. Each branch slides two
 * views in opposite directions by offset over 250 ms and marks the game view not playable. It then
 * queues every cell not of type 'f' in shuffled order, zeroes the rest, and drives the reveal with
 * one linear ValueAnimator whose updates go to a shape-specific listener. A ScheduledTask is
 * posted on the game view with the animator's full duration as its delay.
 */
package activityanim;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import animation.AnimationListener;
import animation.AnimatorBuilder;
import animation.ViewAnimator;
import databinding.GameBinding;
import app.puzzle.gesture.FadeAnimator;
import app.puzzle.gesture.WinUpdateListener;
import model.Cell;
import model.HexCell;
import model.TriangleCell;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;
import kotlin.jvm.internal.Intrinsics;
import tasks.ScheduledTask;

public final class RevealClickListener implements View.OnClickListener {
    /**
     * Selects both the branch and the activity subclass that premiumActivity is cast to, so a mode
     * paired with the wrong activity type throws ClassCastException.
     */
    public final int mode;
    public final PremiumActivity activity;
    /**
     * Target translationY in pixels for the first sliding view; the second view receives the
     * negated value.
     */
    public final float offset;

    public RevealClickListener(PremiumActivity premiumActivity, float offset, int mode) {
        this.mode = mode;
        this.activity = premiumActivity;
        this.offset = offset;
    }

    @Override
    public final void onClick(View view) {
        float offset = this.offset;
        PremiumActivity premiumActivity = this.activity;
        switch (this.mode) {
            case 0:
                GameActivity gameActivity = (GameActivity) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gamebinding.GameBinding binding = gameActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step = ViewAnimator.with(binding.controls);
                // The controls go to translationY +offset and the message text to -offset, e.g.
                // offset 120 gives 120 and -120.
                step.addAnimation("translationY", offset);
                ViewAnimator chain = step.animator;
                chain.duration = 250L;
                gamebinding.GameBinding binding2 = gameActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // step2 is built from the first view's chain, and only step2.start() is called for
                // the two views.
                AnimatorBuilder step2 = chain.animate(binding2.messageText);
                step2.addAnimation("translationY", -offset);
                step2.animator.duration = 250L;
                step2.start();
                gamebinding.GameBinding binding3 = gameActivity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                GameView gameView = binding3.gameView;
                // playable is set false before any cell changes, and nothing in this listener sets
                // it back.
                gameView.playable = false;
                View cellView = gameView.cellView;
                if (cellView != null) {
                    // LAYER_TYPE_NONE drops any hardware layer on this view while the per-cell
                    // progress changes during the reveal.
                    cellView.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                ArrayList queuedCells = new ArrayList();
                // Cells are visited row by row; each row's size is read on its own, so rows of
                // different lengths are handled.
                ArrayList<List<Cell>> grid = gameView.grid;
                int rows = grid.size();
                for (int row = 0; row < rows; row++) {
                    int columns = grid.get(row).size();
                    for (int column = 0; column < columns; column++) {
                        // Cells of kind 'f' are hidden at once with size 0 and left out of the
                        // reveal; every other cell is queued as a (row, column) Point.
                        if (grid.get(row).get(column).kind != 'f') {
                            queuedCells.add(new Point(row, column));
                        } else {
                            grid.get(row).get(column).size = 0.0f;
                        }
                    }
                }
                // Shuffling gives each reveal a random cell order for the update listener to work
                // through.
                Collections.shuffle(queuedCells);
                // Duration is 50 ms per queued cell after the first plus 200 and 500 ms, e.g. 10
                // cells give 9 × 50 + 700 = 1150 ms; an empty queue gives -50 + 700 = 650 ms.
                float total = (queuedCells.size() - 1) * 50.0f + 200.0f + 500.0f;
                // The cast to long loses nothing here, because each total is a whole multiple of
                // 50 plus 700.
                long delay = (long) total;
                // The animated value runs from 0 to total over total milliseconds, so with the
                // linear interpolator the update listener sees elapsed milliseconds.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, total).setDuration(delay);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new FadeAnimator(queuedCells, gameView, 1));
                animator.addListener(new AnimationListener(gameView, 1));
                animator.start();
                gamebinding.GameBinding binding4 = gameActivity.binding;
                if (binding4 != null) {
                    // The task's delay equals the animator's duration, so it is due when the
                    // reveal should end; the two are timed separately and neither waits on the
                    // other.
                    binding4.gameView.postDelayed(new ScheduledTask(gameActivity, 2), delay);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                // The hexagon branch repeats the same steps over a flat tile list, queuing tile
                // indexes as Integer objects and sliding resultPanel and resultText.
                GameActivityHex gameActivityHex = (GameActivityHex) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                GameBinding binding5 = gameActivityHex.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step3 = ViewAnimator.with(binding5.resultPanel);
                step3.addAnimation("translationY", offset);
                ViewAnimator chain2 = step3.animator;
                chain2.duration = 250L;
                GameBinding binding6 = gameActivityHex.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step4 = chain2.animate(binding6.resultText);
                step4.addAnimation("translationY", -offset);
                step4.animator.duration = 250L;
                step4.start();
                GameBinding binding7 = gameActivityHex.binding;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                GameViewHex gameViewHex = binding7.gameView;
                gameViewHex.playable = false;
                View hexLayer = gameViewHex.layerMiddle;
                if (hexLayer != null) {
                    hexLayer.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                ArrayList queuedHexTiles = new ArrayList();
                ArrayList<HexCell> hexTiles = gameViewHex.tiles;
                int hexCount = hexTiles.size();
                for (int index = 0; index < hexCount; index++) {
                    // Hex tiles are tested through a type field instead of kind; tiles of type 'f'
                    // get size 0 and stay out of the queue.
                    if (hexTiles.get(index).type != 'f') {
                        queuedHexTiles.add(Integer.valueOf(index));
                    } else {
                        hexTiles.get(index).size = 0.0f;
                    }
                }
                Collections.shuffle(queuedHexTiles);
                // Uses the same timing as the grid branch, e.g. 37 queued tiles give 36 × 50 + 700
                // = 2500 ms.
                float total2 = (queuedHexTiles.size() - 1) * 50.0f + 200.0f + 500.0f;
                long delay2 = (long) total2;
                ValueAnimator hexAnimator = ValueAnimator.ofFloat(0.0f, total2).setDuration(delay2);
                hexAnimator.setInterpolator(new LinearInterpolator());
                hexAnimator.addUpdateListener(new WinUpdateListener(queuedHexTiles, gameViewHex, 1));
                hexAnimator.addListener(new AnimationListener(gameViewHex, 2));
                hexAnimator.start();
                GameBinding binding8 = gameActivityHex.binding;
                if (binding8 != null) {
                    binding8.gameView.postDelayed(new ScheduledTask(gameActivityHex, 3), delay2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                // The triangle branch reads a separately typed binding and, like the hex branch,
                // uses WinUpdateListener, here with AnimationListener variant 3 and ScheduledTask
                // variant 4.
                GameActivityTriangle gameActivityTriangle = (GameActivityTriangle) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivityTriangle, "this$0");
                bindings.GameBinding binding9 = gameActivityTriangle.binding;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step5 = ViewAnimator.with(binding9.resultPanel);
                step5.addAnimation("translationY", offset);
                ViewAnimator chain3 = step5.animator;
                chain3.duration = 250L;
                bindings.GameBinding binding10 = gameActivityTriangle.binding;
                if (binding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step6 = chain3.animate(binding10.resultText);
                step6.addAnimation("translationY", -offset);
                step6.animator.duration = 250L;
                step6.start();
                bindings.GameBinding binding11 = gameActivityTriangle.binding;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                GameViewTriangle gameViewTriangle = binding11.gameView;
                gameViewTriangle.playable = false;
                View layerMiddle = gameViewTriangle.layerMiddle;
                if (layerMiddle != null) {
                    layerMiddle.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                ArrayList queuedTriangleTiles = new ArrayList();
                ArrayList<TriangleCell> triangleTiles = gameViewTriangle.tiles;
                int triangleCount = triangleTiles.size();
                for (int index = 0; index < triangleCount; index++) {
                    if (triangleTiles.get(index).type != 'f') {
                        queuedTriangleTiles.add(Integer.valueOf(index));
                    } else {
                        // Triangle tiles are hidden through radius instead of size.
                        triangleTiles.get(index).radius = 0.0f;
                    }
                }
                Collections.shuffle(queuedTriangleTiles);
                // A single queued tile gives 0 × 50 + 700 = 700 ms.
                float total3 = (queuedTriangleTiles.size() - 1) * 50.0f + 200.0f + 500.0f;
                long delay3 = (long) total3;
                ValueAnimator triangleAnimator = ValueAnimator.ofFloat(0.0f, total3).setDuration(delay3);
                triangleAnimator.setInterpolator(new LinearInterpolator());
                triangleAnimator.addUpdateListener(new WinUpdateListener(queuedTriangleTiles, gameViewTriangle, 1));
                triangleAnimator.addListener(new AnimationListener(gameViewTriangle, 3));
                triangleAnimator.start();
                bindings.GameBinding binding12 = gameActivityTriangle.binding;
                if (binding12 != null) {
                    binding12.gameView.postDelayed(new ScheduledTask(gameActivityTriangle, 4), delay3);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
