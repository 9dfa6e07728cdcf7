/*
 * Bundles four one-argument callbacks for the hexagonal board, chosen by kind, all acting on the
 * one GameViewHex they hold. Kind 0 takes an Animator and makes the board playable, sets locked
 * and switches the middle layer to software rendering. Kinds 1 and 2 draw every tile on a Canvas.
 * Any other kind draws the selected tile and, when a drop is pending, ends the move, checks
 * whether the puzzle is solved and starts the win animation if it is. Each kind returns Unit.
 */
package app.puzzle.gesture;

import feedback.ColorResources;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import activityanim.AnimatorCallback;
import callback.TileListCallback;
import app.billing.MoveType;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import model.HexCell;

public final class HexDrawLambda extends Lambda implements Function1 {

    /**
     * Picks the branch in invoke; every value above 2 takes the selected-tile branch.
     */
    public final int kind;

    public final GameViewHex hex;

    public HexDrawLambda(GameViewHex hex, int kind) {
        super(1);
        this.kind = kind;
        this.hex = hex;
    }

    @Override
    public final Object invoke(Object it) {
        Unit unit;
        unit = Unit.INSTANCE;
        GameViewHex hex = this.hex;
        switch (kind) {
            case 0: {
                Animator animation;
                animation = (Animator) it;
                Intrinsics.checkNotNullParameter(animation, "it");
                hex.setPlayable(true);
                hex.locked = true;
                if (hex.layerMiddle != null) {
                    hex.layerMiddle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                break;
            }
            case 1: {
                Canvas canvas;
                canvas = (Canvas) it;
                Intrinsics.checkNotNullParameter(canvas, "it");
                // With no grid yet, nothing is drawn.
                if (hex.gridSize > 0) {
                    // All shadows are painted before any face, so no tile's shadow lands on top of
                    // a neighbour's face.
                    for (HexCell tile : hex.tiles) {
                        hex.drawTileShadow(canvas, tile);
                    }
                    for (HexCell tile : hex.tiles) {
                        hex.drawTileFace(canvas, tile);
                    }
                }
                break;
            }
            case 2: {
                Canvas canvas;
                canvas = (Canvas) it;
                Intrinsics.checkNotNullParameter(canvas, "it");
                if (hex.gridSize > 0) {
                    Paint paint = hex.paint;
                    paint.setStyle(Paint.Style.FILL);
                    // Outside preview, each tile path is first filled opaque in accentColor, then
                    // tinted with shadowColor at the tile's own alpha; in preview there is no base
                    // fill and the tint is accentColor.
                    if (!hex.preview) {
                        paint.setColor(hex.accentColor);
                        paint.setAlpha(255);
                        for (HexCell cell : hex.tiles) {
                            canvas.drawPath(cell.path(), paint);
                        }
                    }
                    int tintColor = hex.preview ? hex.accentColor : hex.shadowColor;
                    paint.setColor(tintColor);
                    for (HexCell cell : hex.tiles) {
                        int alpha = cell.alpha;
                        paint.setAlpha(alpha);
                        canvas.drawPath(cell.path(), paint);
                    }
                    // Alpha is reset because the tint loop leaves the last tile's alpha on the
                    // shared paint.
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.STROKE);
                    float xdpi = hex.getContext().getResources().getDisplayMetrics().xdpi;
                    // Stroke width is 2 scaled by horizontal dpi over 160: at xdpi 320 the scale
                    // is 2 and the outline is 4 pixels wide.
                    float scale = xdpi / DisplayMetrics.DENSITY_DEFAULT;
                    float width = scale * 2.0f;
                    paint.setStrokeWidth(width);
                    // Outline colours swap with the tint: shadowColor in preview, accentColor
                    // otherwise.
                    int outlineColor = hex.preview ? hex.shadowColor : hex.accentColor;
                    paint.setColor(outlineColor);
                    for (HexCell cell : hex.tiles) {
                        canvas.drawPath(cell.path(), paint);
                    }
                }
                break;
            }
            default: {
                Canvas canvas;
                canvas = (Canvas) it;
                Intrinsics.checkNotNullParameter(canvas, "it");
                if (hex.gridSize > 0) {
                    // Draws only the selected tile, shadow first as in kind 1; the drop handling
                    // below runs even when gridSize is 0.
                    hex.drawTileShadow(canvas, hex.selectedTile);
                    hex.drawTileFace(canvas, hex.selectedTile);
                }
                // dropPending marks that a drop was requested. The selected tile is dropped here,
                // after it has been drawn once, then the board becomes playable and the win check
                // runs.
                if (hex.dropPending) {
                    hex.dropPending = false;
                    hex.selectedTile = null;
                    if (hex.layerMiddle != null) {
                        hex.layerMiddle.invalidate();
                    }
                    if (hex.layerTop != null) {
                        hex.layerTop.invalidate();
                    }
                    // The board is made playable before the check, so a mismatch just returns and
                    // play continues.
                    hex.playable = true;
                    if (!hex.preview) {
                        // Solved only when every side matches the facing side of its neighbour (0 at the border)
                        for (HexCell tile : hex.tiles) {
                            // Example: a tile with topLink 2 passes only if its top neighbour's
                            // bottomLink is 2; on the top border its topLink must be 0.
                            HexCell top = tile.topNeighbor;
                            if (((top != null) ? top.bottomLink : 0) != tile.topLink) {
                                return unit;
                            }
                            HexCell bottom = tile.bottomNeighbor;
                            if (((bottom != null) ? bottom.topLink : 0) != tile.bottomLink) {
                                return unit;
                            }
                            HexCell upperRight = tile.upperRightNeighbor;
                            if (((upperRight != null) ? upperRight.lowerLeftLink : 0) != tile.upperRightLink) {
                                return unit;
                            }
                            HexCell lowerLeft = tile.lowerLeftNeighbor;
                            if (((lowerLeft != null) ? lowerLeft.upperRightLink : 0) != tile.lowerLeftLink) {
                                return unit;
                            }
                            HexCell upperLeft = tile.upperLeftNeighbor;
                            if (((upperLeft != null) ? upperLeft.lowerRightLink : 0) != tile.upperLeftLink) {
                                return unit;
                            }
                            HexCell lowerRight = tile.lowerRightNeighbor;
                            int facingLink = (lowerRight != null) ? lowerRight.upperLeftLink : 0;
                            if (facingLink != tile.lowerRightLink) {
                                return unit;
                            }
                        }
                        // Solved: fixed tiles are released, playable is cleared again and
                        // finishAnimationFinished is reset before the win animation starts.
                        hex.fixedTiles.clear();
                        hex.playable = false;
                        hex.finishAnimationFinished = false;
                        if (hex.layerBottom != null) {
                            hex.layerBottom.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        Context context = hex.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.WIN);
                        ArrayList<Integer> indexes = new ArrayList<>();
                        int tileCount = hex.tiles.size();
                        for (int i = 0; i < tileCount; i++) {
                            indexes.add(Integer.valueOf(i));
                        }
                        // Duration grows 20 ms per tile beyond the first: 19 tiles give 18 * 20 +
                        // 1000 = 1360 ms. The animated value runs linearly from 0 to the same
                        // number, so it equals the elapsed milliseconds.
                        float duration = (indexes.size() - 1) * 20.0f + 1000.0f;
                        final ValueAnimator animator = ValueAnimator.ofFloat(0, duration).setDuration((long) duration);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new WinUpdateListener(indexes, hex, 0));
                        TileListCallback callback = new TileListCallback(indexes, 2, hex);
                        animator.addListener(new AnimatorCallback(callback, callback, 7));
                        animator.start();
                        // The listener is called as soon as the animation starts, not when it
                        // ends.
                        if (hex.listener != null) {
                            hex.listener.invoke();
                        }
                    }
                }
                break;
            }
        }
        return unit;
    }
}
