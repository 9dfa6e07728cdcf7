/*
 * Runs the drawing and end-of-animation steps of a triangle puzzle view. The instance holds the
 * view and a variant that picks what invoke does. Variant 0 takes a finished Animator and marks
 * the view playable and solved. Variant 1 draws every tile onto a canvas, and variant 2 draws the
 * board background as fills, tints and outlines. Any other variant draws the selected tile and,
 * once a move animation has raised dropPending, checks that every link matches its neighbour and
 * starts the win animation. The view's shared paint, tile list and layer views are read and
 * changed in place.
 */
package app.puzzle.gesture;

import feedback.ColorResources;

import activityanim.AnimatorCallback;
import activityanim.TriangleGameFinishedAction;

import app.billing.MoveType;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.Unit;

import callback.TileListCallback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import model.TriangleCell;

import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;

public final class TriangleDrawCallback extends Lambda implements Function1 {
    public final int variant;
    public final GameViewTriangle triangleView;

    public TriangleDrawCallback(GameViewTriangle triangleView, int variant) {
        super(1);
        this.variant = variant;
        this.triangleView = triangleView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The same Unit is returned from every branch, including the early returns of the win
        // check.
        Unit result = Unit.INSTANCE;
        GameViewTriangle gameViewTriangle = this.triangleView;
        switch (this.variant) {
            case 0:
                Animator animation = (Animator) obj;
                Intrinsics.checkNotNullParameter(animation, "it");
                // Calls setPlayable(true), then also sets solved, then switches the middle layer
                // to a software layer; a null layerMiddle is skipped.
                gameViewTriangle.setPlayable(true);
                gameViewTriangle.solved = true;
                View view = gameViewTriangle.layerMiddle;
                if (view != null) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                return result;
            case 1:
                Canvas canvas = (Canvas) obj;
                Intrinsics.checkNotNullParameter(canvas, "it");
                // A gridSize of 0 or less draws nothing on this canvas.
                if (gameViewTriangle.gridSize > 0) {
                    List<TriangleCell> tiles = gameViewTriangle.tiles;
                    // Every tile's depth is drawn in a first pass and every face in a second, so
                    // no depth is painted over a face that was already drawn.
                    Iterator<TriangleCell> backIterator = tiles.iterator();
                    while (backIterator.hasNext()) {
                        gameViewTriangle.drawTileDepth(canvas, backIterator.next());
                    }
                    Iterator<TriangleCell> frontIterator = tiles.iterator();
                    while (frontIterator.hasNext()) {
                        gameViewTriangle.drawTile(canvas, frontIterator.next());
                    }
                }
                return result;
            case 2:
                Canvas backgroundCanvas = (Canvas) obj;
                Intrinsics.checkNotNullParameter(backgroundCanvas, "it");
                if (gameViewTriangle.gridSize > 0) {
                    Paint paint = gameViewTriangle.paint;
                    paint.setStyle(Paint.Style.FILL);
                    boolean preview = gameViewTriangle.preview;
                    List<TriangleCell> tiles = gameViewTriangle.tiles;
                    // Outside preview, each tile path is first filled opaque with colorAccent; in
                    // preview this base fill is skipped.
                    if (!preview) {
                        paint.setColor(gameViewTriangle.colorAccent);
                        paint.setAlpha(255);
                        Iterator<TriangleCell> fillIterator = tiles.iterator();
                        while (fillIterator.hasNext()) {
                            backgroundCanvas.drawPath(fillIterator.next().buildPath(), paint);
                        }
                    }
                    // Each tile is then tinted at its own alpha, with colorAccent in preview and
                    // colorShadow otherwise.
                    paint.setColor(gameViewTriangle.preview ? gameViewTriangle.colorAccent : gameViewTriangle.colorShadow);
                    Iterator<TriangleCell> tintIterator = tiles.iterator();
                    while (tintIterator.hasNext()) {
                        TriangleCell tile = tintIterator.next();
                        paint.setAlpha(tile.alpha);
                        backgroundCanvas.drawPath(tile.buildPath(), paint);
                    }
                    // Alpha goes back to 255 because the tint loop left the shared paint at the
                    // last tile's alpha, and the outlines reuse that paint.
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.STROKE);
                    int gridSize = gameViewTriangle.gridSize;
                    // The stroke width is xdpi divided by the default density of 160, times 2 for
                    // grids of 3 or less, 1.5 for 4 and 1 above. Example: xdpi 320 with gridSize 3
                    // gives 320 / 160 * 2 = 4 pixels.
                    float strokeScale = gridSize <= 3 ? 2.0f : gridSize == 4 ? 1.5f : 1.0f;
                    paint.setStrokeWidth(gameViewTriangle.getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT * strokeScale);
                    // The fill and outline colours swap depending on preview.
                    paint.setColor(gameViewTriangle.preview ? gameViewTriangle.colorShadow : gameViewTriangle.colorAccent);
                    Iterator<TriangleCell> outlineIterator = tiles.iterator();
                    while (outlineIterator.hasNext()) {
                        backgroundCanvas.drawPath(outlineIterator.next().buildPath(), paint);
                    }
                }
                return result;
            default:
                Canvas topCanvas = (Canvas) obj;
                Intrinsics.checkNotNullParameter(topCanvas, "it");
                if (gameViewTriangle.gridSize > 0) {
                    // The selected tile is drawn depth first and face second, in the same order as
                    // the full-board pass.
                    gameViewTriangle.drawTileDepth(topCanvas, gameViewTriangle.selectedTile);
                    gameViewTriangle.drawTile(topCanvas, gameViewTriangle.selectedTile);
                }
                // This only runs when a move animation has set dropPending. The flag is cleared
                // first, so the win check runs once per move.
                if (gameViewTriangle.dropPending) {
                    gameViewTriangle.dropPending = false;
                    // selectedTile is cleared, both the middle and top layers are asked to redraw,
                    // and playable is set before the check. A failed check therefore leaves the
                    // board playable.
                    gameViewTriangle.selectedTile = null;
                    View middleLayer = gameViewTriangle.layerMiddle;
                    if (middleLayer != null) {
                        middleLayer.invalidate();
                    }
                    View topLayer = gameViewTriangle.layerTop;
                    if (topLayer != null) {
                        topLayer.invalidate();
                    }
                    gameViewTriangle.playable = true;
                    // In preview, no win is checked.
                    if (!gameViewTriangle.preview) {
                        List<TriangleCell> tiles = gameViewTriangle.tiles;
                        // Every edge must match the facing edge of its neighbour; a missing neighbour counts as 0.
                        Iterator<TriangleCell> tileIterator = tiles.iterator();
                        // The pairs checked are E with the neighbour's F, F with E, B with C, C
                        // with B, A with D, and D with A. The first mismatch returns at once, and
                        // only a board with no mismatch reaches the win steps.
                        while (tileIterator.hasNext()) {
                            TriangleCell tile = tileIterator.next();
                            TriangleCell neighborE = tile.neighborE;
                            if ((neighborE != null ? neighborE.linkF : 0) != tile.linkE) {
                                return result;
                            }
                            TriangleCell neighborF = tile.neighborF;
                            if ((neighborF != null ? neighborF.linkE : 0) != tile.linkF) {
                                return result;
                            }
                            TriangleCell neighborB = tile.neighborB;
                            if ((neighborB != null ? neighborB.linkC : 0) != tile.linkB) {
                                return result;
                            }
                            TriangleCell neighborC = tile.neighborC;
                            if ((neighborC != null ? neighborC.linkB : 0) != tile.linkC) {
                                return result;
                            }
                            TriangleCell neighborA = tile.neighborA;
                            if ((neighborA != null ? neighborA.linkD : 0) != tile.linkA) {
                                return result;
                            }
                            TriangleCell neighborD = tile.neighborD;
                            if ((neighborD != null ? neighborD.linkA : 0) != tile.linkD) {
                                return result;
                            }
                        }
                        // On a win, fixedTiles is emptied, playable is cleared so no more moves
                        // are taken, and finishAnimationFinished is reset before the animation
                        // starts.
                        gameViewTriangle.fixedTiles.clear();
                        gameViewTriangle.playable = false;
                        gameViewTriangle.finishAnimationFinished = false;
                        View bottomLayer = gameViewTriangle.layerBottom;
                        if (bottomLayer != null) {
                            bottomLayer.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        Context context = gameViewTriangle.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.WIN);
                        ArrayList indexes = new ArrayList();
                        int tileCount = tiles.size();
                        for (int index = 0; index < tileCount; index++) {
                            indexes.add(Integer.valueOf(index));
                        }
                        // The animation lasts 1000 ms plus 20 ms for each tile after the first.
                        // Example: 25 tiles give 24 * 20 + 1000 = 1480 ms. The animator runs from
                        // 0 to that same number over that many milliseconds with a linear
                        // interpolator, so its value tracks elapsed milliseconds.
                        float duration = (indexes.size() - 1) * 20.0f + 1000.0f;
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, duration).setDuration((long) duration);
                        animator.setInterpolator(new LinearInterpolator());
                        // The update listener and the end callback share one list holding the
                        // indexes 0 to tile count minus one.
                        animator.addUpdateListener(new WinUpdateListener(indexes, gameViewTriangle, 0));
                        TileListCallback finished = new TileListCallback(indexes, 3, gameViewTriangle);
                        animator.addListener(new AnimatorCallback(finished, finished, 11));
                        animator.start();
                        // The listener is invoked right after the animation starts, not when it
                        // ends.
                        TriangleGameFinishedAction listener = gameViewTriangle.listener;
                        if (listener != null) {
                            listener.invoke();
                        }
                    }
                }
                return result;
        }
    }
}
