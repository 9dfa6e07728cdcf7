package app.puzzle.gesture;

import feedback.ColorResources;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import activityanim.AnimatorCallback;
import callback.TileListCallback;
import app.billing.MoveType;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import model.Cell;

/**
 * The square board's counterpart of HexDrawLambda, chosen by kind: 0 ends the intro animation,
 * 1 draws the pieces, 2 draws the background slots, and any other kind draws the lifted piece on
 * the top layer, drops it once its move has ended and checks whether the board is solved.
 */
public final class ViewTaskHandler extends Lambda implements Function1 {

    public final GameView view;

    public final int kind;

    public ViewTaskHandler(GameView view, int kind) {
        // Arity 1 as Lambda records it; every kind takes one argument, either the canvas or the
        // animator.
        super(1);
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object it) {
        GameView view = this.view;
        switch (kind) {
            case 0: {
                // The intro is over, so moves are taken from now on.
                view.setPlayable(true);
                // A later relayout keeps the pieces at full size instead of replaying the intro.
                view.resized = true;
                if (view.cellView != null) {
                    view.cellView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                break;
            }
            case 1: {
                Canvas canvas = (Canvas) it;
                // While gridSize is 0 there is no level laid out, and nothing is drawn.
                if (view.gridSize > 0) {
                    // Shadows and bars first, so no bar is painted over a neighbouring piece.
                    for (List<Cell> row : view.grid) {
                        for (Cell cell : row) {
                            view.drawCellShadow(canvas, cell);
                        }
                    }
                    for (List<Cell> row : view.grid) {
                        for (Cell cell : row) {
                            view.drawCell(canvas, cell);
                        }
                    }
                }
                break;
            }
            case 2: {
                Canvas canvas = (Canvas) it;
                if (view.gridSize > 0) {
                    Paint paint = view.paint;
                    paint.setStyle(Paint.Style.FILL);
                    // Outside a preview each slot is filled with the highlight and tinted with
                    // the shadow colour at its own alpha; a preview swaps the two colours.
                    if (!view.preview) {
                        paint.setColor(view.highlightColor);
                        // setColor also sets alpha from the colour, so full alpha is forced after
                        // it.
                        paint.setAlpha(255);
                        for (List<Cell> row : view.grid) {
                            for (Cell cell : row) {
                                drawSlot(canvas, cell, paint);
                            }
                        }
                    }
                    // In this tint pass each slot is drawn at its own alpha. TileListCallback puts
                    // it back to 255 after the win wave.
                    paint.setColor(view.preview ? view.highlightColor : view.shadowColor);
                    for (List<Cell> row : view.grid) {
                        for (Cell cell : row) {
                            paint.setAlpha(cell.alpha);
                            drawSlot(canvas, cell, paint);
                        }
                    }
                    // Reset so the outline is opaque, whatever alpha the last cell left.
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.STROKE);
                    // The stroke is centred on the rect edge, so strokeWidth 3 gives a 6 px line,
                    // 3 px of it inside the slot.
                    paint.setStrokeWidth(view.strokeWidth * 2.0F);
                    paint.setColor(view.preview ? view.shadowColor : view.highlightColor);
                    for (List<Cell> row : view.grid) {
                        for (Cell cell : row) {
                            drawSlot(canvas, cell, paint);
                        }
                    }
                }
                break;
            }
            default: {
                Canvas canvas = (Canvas) it;
                if (view.gridSize > 0) {
                    // Only the lifted piece is drawn here, above every piece on the pieces layer.
                    view.drawCellShadow(canvas, view.activeCell);
                    view.drawCell(canvas, view.activeCell);
                }
                // dropPending is set when a move or turn has ended: the lifted piece has been
                // drawn once more, now it is dropped and the board is checked.
                if (view.dropPending) {
                    view.dropPending = false;
                    // Cleared before both layers are invalidated, so their next draw sees no
                    // lifted piece.
                    view.activeCell = null;
                    if (view.cellView != null) {
                        view.cellView.invalidate();
                    }
                    if (view.overlayView != null) {
                        view.overlayView.invalidate();
                    }
                    // Moves are taken again; the solved path below turns this back off.
                    view.playable = true;
                    if (!view.preview) {
                        // Solved only when every side matches the facing side of its neighbour;
                        // the walls beyond the border have none.
                        for (List<Cell> row : view.grid) {
                            for (Cell cell : row) {
                                // The first mismatch returns and leaves the board playable. Every
                                // cell needs all four neighbours set, with walls at the border.
                                if (cell.upCell.down != cell.up || cell.downCell.up != cell.down
                                        || cell.leftCell.right != cell.left || cell.rightCell.left != cell.right) {
                                    return Unit.INSTANCE;
                                }
                            }
                        }
                        // Solved: the fixed cells are released and moves stop. TileListCallback
                        // sets finishAnimationFinished again when the wave ends.
                        view.fixedCells.clear();
                        view.playable = false;
                        view.finishAnimationFinished = false;
                        if (view.backgroundView != null) {
                            // The background has no layer during the wave; TileListCallback puts
                            // the software layer back.
                            view.backgroundView.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        ColorResources.play(view.getContext(), MoveType.WIN);
                        ArrayList<Point> points = new ArrayList<>();
                        for (int row = 0; row < view.grid.size(); row++) {
                            for (int column = 0; column < view.grid.get(row).size(); column++) {
                                // Point x is the row and y the column, as TileListCallback reads
                                // them.
                                points.add(new Point(row, column));
                            }
                        }
                        // Each slot starts 20 ms after the one before and takes 1000 ms.
                        float duration = (points.size() - 1) * 20.0F + 1000.0F;
                        // On a 5 by 5 board this is 24 × 20 + 1000 = 1480 ms. The value runs
                        // linearly from 0 to that, so it equals elapsed milliseconds and the last
                        // slot ends with the animator.
                        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, duration).setDuration((long) duration);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new FadeAnimator(points, view, 0));
                        TileListCallback callback = new TileListCallback(points, 1, view);
                        // The same callback handles end and cancel, so tints and state are
                        // restored either way.
                        animator.addListener(new AnimatorCallback(callback, callback, 3));
                        animator.start();
                        if (view.listener != null) {
                            // The listener is called as the wave starts, not when it ends.
                            view.listener.invoke();
                        }
                    }
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }

    private void drawSlot(Canvas canvas, Cell cell, Paint paint) {
        RectF rect = cell.bounds();
        // The corner radius is a fifth of the cell size, e.g. 10 for a 50 px cell.
        float corner = cell.size * 0.2F;
        canvas.drawRoundRect(rect, corner, corner, paint);
    }
}
