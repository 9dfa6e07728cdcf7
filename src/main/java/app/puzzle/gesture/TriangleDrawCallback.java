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

    /**
     * The int picks the body: 0 runs when an animation ends, 1 to 3 draw onto a canvas.
     */
    public TriangleDrawCallback(GameViewTriangle gameViewTriangle, int i) {
        super(1);
        this.variant = i;
        this.triangleView = gameViewTriangle;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit result = Unit.INSTANCE;
        GameViewTriangle gameViewTriangle = this.triangleView;
        switch (this.variant) {
            case 0:
                Animator it = (Animator) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // Once the finishing animation ends, input is allowed again and the board counts
                // as solved.
                gameViewTriangle.setPlayable(true);
                gameViewTriangle.solved = true;
                View view = gameViewTriangle.layerMiddle;
                if (view != null) {
                    // Layer type 1 is View.LAYER_TYPE_SOFTWARE.
                    view.setLayerType(1, null);
                }
                return result;
            case 1:
                Canvas canvas = (Canvas) obj;
                Intrinsics.checkNotNullParameter(canvas, "it");
                // A grid size of 0 or less means there is no board yet, so nothing is drawn.
                if (gameViewTriangle.gridSize > 0) {
                    List list = gameViewTriangle.tiles;
                    Iterator it2 = list.iterator();
                    // Every back is drawn before any front, so no cell's back covers a neighbour's
                    // front.
                    while (it2.hasNext()) {
                        gameViewTriangle.drawTileDepth(canvas, (TriangleCell) it2.next());
                    }
                    Iterator it3 = list.iterator();
                    while (it3.hasNext()) {
                        gameViewTriangle.drawTile(canvas, (TriangleCell) it3.next());
                    }
                }
                return result;
            case 2:
                Canvas canvas2 = (Canvas) obj;
                Intrinsics.checkNotNullParameter(canvas2, "it");
                if (gameViewTriangle.gridSize > 0) {
                    Paint paint = gameViewTriangle.paint;
                    paint.setStyle(Paint.Style.FILL);
                    boolean z = gameViewTriangle.fixedLayout;
                    List list2 = gameViewTriangle.tiles;
                    // When the layout isn't fixed, a full accent fill is laid down first; the
                    // cell-alpha pass then goes on top of it.
                    if (!z) {
                        paint.setColor(gameViewTriangle.colorAccent);
                        paint.setAlpha(255);
                        Iterator it4 = list2.iterator();
                        while (it4.hasNext()) {
                            canvas2.drawPath(((TriangleCell) it4.next()).buildPath(), paint);
                        }
                    }
                    paint.setColor(gameViewTriangle.fixedLayout ? gameViewTriangle.colorAccent : gameViewTriangle.colorHighlight);
                    Iterator it5 = list2.iterator();
                    while (it5.hasNext()) {
                        TriangleCell triangleCell = (TriangleCell) it5.next();
                        paint.setAlpha(triangleCell.alpha);
                        canvas2.drawPath(triangleCell.buildPath(), paint);
                    }
                    // The alpha is reset to 255 so the outline pass isn't drawn with the last
                    // cell's alpha.
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.STROKE);
                    int i = gameViewTriangle.gridSize;
                    // Stroke width is a scale in density units: 2 for grids of 3 or less, 1.5 for
                    // 4, 1 for larger. For example, at an xdpi of 320 and size 4 it is 320 / 160 *
                    // 1.5 = 3 px.
                    float f = i <= 3 ? 2.0f : i == 4 ? 1.5f : 1.0f;
                    paint.setStrokeWidth(gameViewTriangle.getContext().getResources().getDisplayMetrics().xdpi / 160 * f);
                    // The fill and outline colours swap depending on fixedLayout.
                    paint.setColor(gameViewTriangle.fixedLayout ? gameViewTriangle.colorHighlight : gameViewTriangle.colorAccent);
                    Iterator it6 = list2.iterator();
                    while (it6.hasNext()) {
                        canvas2.drawPath(((TriangleCell) it6.next()).buildPath(), paint);
                    }
                }
                return result;
            default:
                Canvas canvas3 = (Canvas) obj;
                Intrinsics.checkNotNullParameter(canvas3, "it");
                if (gameViewTriangle.gridSize > 0) {
                    gameViewTriangle.drawTileDepth(canvas3, gameViewTriangle.selectedTile);
                    gameViewTriangle.drawTile(canvas3, gameViewTriangle.selectedTile);
                }
                // This only runs when a move animation has set isDragging. The flag is cleared
                // first, so the win check runs once per move.
                if (gameViewTriangle.isDragging) {
                    gameViewTriangle.isDragging = false;
                    gameViewTriangle.selectedTile = null;
                    View view2 = gameViewTriangle.layerMiddle;
                    if (view2 != null) {
                        view2.invalidate();
                    }
                    View view3 = gameViewTriangle.layerTop;
                    if (view3 != null) {
                        view3.invalidate();
                    }
                    gameViewTriangle.playable = true;
                    // The win check is skipped for a fixed layout.
                    if (!gameViewTriangle.fixedLayout) {
                        List list3 = gameViewTriangle.tiles;
                        // Every edge must match the facing edge of its neighbour; a missing neighbour counts as 0.
                        Iterator it7 = list3.iterator();
                        while (it7.hasNext()) {
                            TriangleCell triangleCell2 = (TriangleCell) it7.next();
                            TriangleCell triangleCell3 = triangleCell2.neighborE;
                            if ((triangleCell3 != null ? triangleCell3.linkF : 0) != triangleCell2.linkE) {
                                // One mismatch leaves the board playable and ends the check early.
                                return result;
                            }
                            TriangleCell triangleCell4 = triangleCell2.neighborF;
                            if ((triangleCell4 != null ? triangleCell4.linkE : 0) != triangleCell2.linkF) {
                                return result;
                            }
                            TriangleCell triangleCell5 = triangleCell2.neighborB;
                            if ((triangleCell5 != null ? triangleCell5.linkC : 0) != triangleCell2.linkB) {
                                return result;
                            }
                            TriangleCell triangleCell6 = triangleCell2.neighborC;
                            if ((triangleCell6 != null ? triangleCell6.linkB : 0) != triangleCell2.linkC) {
                                return result;
                            }
                            TriangleCell triangleCell7 = triangleCell2.neighborA;
                            if ((triangleCell7 != null ? triangleCell7.linkD : 0) != triangleCell2.linkA) {
                                return result;
                            }
                            TriangleCell triangleCell8 = triangleCell2.neighborD;
                            if ((triangleCell8 != null ? triangleCell8.linkA : 0) != triangleCell2.linkD) {
                                return result;
                            }
                        }
                        // This is reached only when every edge of every tile matches its
                        // neighbour.
                        gameViewTriangle.highlightedTiles.clear();
                        gameViewTriangle.playable = false;
                        gameViewTriangle.finishAnimationFinished = false;
                        View view4 = gameViewTriangle.layerBottom;
                        if (view4 != null) {
                            // Layer type 0 is View.LAYER_TYPE_NONE.
                            view4.setLayerType(0, null);
                        }
                        Context context = gameViewTriangle.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.WIN);
                        ArrayList arrayList = new ArrayList();
                        int size = list3.size();
                        for (int i2 = 0; i2 < size; i2++) {
                            arrayList.add(Integer.valueOf(i2));
                        }
                        // Each tile is started 20 ms after the last, plus 1000 ms for the last
                        // tile. With 10 tiles that is 9 * 20 + 1000 = 1180 ms. The animated value
                        // equals the elapsed milliseconds.
                        float size2 = (arrayList.size() - 1) * 20.0f + 1000.0f;
                        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, size2).setDuration((long) size2);
                        duration.setInterpolator(new LinearInterpolator());
                        duration.addUpdateListener(new WinUpdateListener(arrayList, gameViewTriangle, 0));
                        TileListCallback finished = new TileListCallback(arrayList, 3, gameViewTriangle);
                        duration.addListener(new AnimatorCallback(finished, finished, 11));
                        duration.start();
                        // The listener is told right away, without waiting for the animation to
                        // end.
                        TriangleGameFinishedAction triangleGameFinishedAction = gameViewTriangle.listener;
                        if (triangleGameFinishedAction != null) {
                            triangleGameFinishedAction.invoke();
                        }
                    }
                }
                return result;
        }
    }
}
