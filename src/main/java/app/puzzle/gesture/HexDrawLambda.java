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

/**
 * These are callbacks for the hex view, chosen by kind. Kind 0 is the end of the intro animation.
 * Kinds 1 and 2 draw layers onto a Canvas. The default kind draws the selected tile and checks
 * whether the puzzle is solved.
 */
public final class HexDrawLambda extends Lambda implements Function1 {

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
        GameViewHex hex_ = hex;
        switch (kind) {
            case 0: {
                Animator animation;
                animation = (Animator) it;
                Intrinsics.checkNotNullParameter(animation, "it");
                // Input is turned on and the layer switches to software rendering only after the
                // intro animation ends.
                hex_.setPlayable(true);
                hex_.locked = true;
                if (hex_.bl2 != null) {
                    hex_.bl2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                break;
            }
            case 1: {
                Canvas canvas;
                canvas = (Canvas) it;
                Intrinsics.checkNotNullParameter(canvas, "it");
                if (hex_.gridSize > 0) {
                    // All shadows are drawn before any faces, so no tile's shadow can be painted
                    // over a neighbouring tile's face.
                    for (HexCell tile : hex_.tiles) {
                        hex_.drawTileShadow(canvas, tile);
                    }
                    for (HexCell tile : hex_.tiles) {
                        hex_.drawTileFace(canvas, tile);
                    }
                }
                break;
            }
            case 2: {
                Canvas canvas;
                canvas = (Canvas) it;
                Intrinsics.checkNotNullParameter(canvas, "it");
                if (hex_.gridSize > 0) {
                    Paint paint = hex_.paint;
                    paint.setStyle(Paint.Style.FILL);
                    // Outside preview mode every tile is first filled fully opaque, then each
                    // tile's alpha tint goes on top. In preview mode the highlight and shadow
                    // colours swap roles.
                    if (!hex_.diagram) {
                        paint.setColor(hex_.accentColor);
                        paint.setAlpha(255);
                        for (HexCell cell : hex_.tiles) {
                            canvas.drawPath(cell.path(), paint);
                        }
                    }
                    int color = hex_.diagram ? hex_.accentColor : hex_.shadowColor;
                    paint.setColor(color);
                    for (HexCell cell : hex_.tiles) {
                        int alpha = cell.alpha;
                        paint.setAlpha(alpha);
                        canvas.drawPath(cell.path(), paint);
                    }
                    paint.setAlpha(255);
                    paint.setStyle(Paint.Style.STROKE);
                    float xdpi = hex_.getContext().getResources().getDisplayMetrics().xdpi;
                    // Dividing xdpi by 160 scales the stroke to physical size. On a 320 xdpi
                    // screen the scale is 2, so the stroke is 4 px.
                    float scale = xdpi / DisplayMetrics.DENSITY_DEFAULT;
                    float width = scale * 2.0f;
                    paint.setStrokeWidth(width);
                    int color_ = hex_.diagram ? hex_.shadowColor : hex_.accentColor;
                    paint.setColor(color_);
                    for (HexCell cell : hex_.tiles) {
                        canvas.drawPath(cell.path(), paint);
                    }
                }
                break;
            }
            default: {
                Canvas canvas;
                canvas = (Canvas) it;
                Intrinsics.checkNotNullParameter(canvas, "it");
                if (hex_.gridSize > 0) {
                    // The default kind draws selectedTile with no null check. It depends on a tile
                    // being selected whenever this layer is redrawn while gridSize is above 0.
                    hex_.drawTileShadow(canvas, hex_.selectedTile);
                    hex_.drawTileFace(canvas, hex_.selectedTile);
                }
                // pending marks that a drop was requested. The selected tile is dropped here,
                // after it has been drawn once, then the board becomes playable and the win check
                // runs.
                if (hex_.pending) {
                    hex_.pending = false;
                    hex_.selectedTile = null;
                    if (hex_.bl2 != null) {
                        hex_.bl2.invalidate();
                    }
                    if (hex_.bl3 != null) {
                        hex_.bl3.invalidate();
                    }
                    hex_.playable = true;
                    if (!hex_.diagram) {
                        // Solved only when every side matches the facing side of its neighbour (0 at the border)
                        for (HexCell cell_ : hex_.tiles) {
                            HexCell c0 = cell_.topNeighbor;
                            if (((c0 != null) ? c0.bottomLink : 0) != cell_.topLink) {
                                return unit;
                            }
                            HexCell c1 = cell_.bottomNeighbor;
                            if (((c1 != null) ? c1.topLink : 0) != cell_.bottomLink) {
                                return unit;
                            }
                            HexCell c3 = cell_.upperRightNeighbor;
                            if (((c3 != null) ? c3.lowerLeftLink : 0) != cell_.upperRightLink) {
                                return unit;
                            }
                            HexCell c4 = cell_.lowerLeftNeighbor;
                            if (((c4 != null) ? c4.upperRightLink : 0) != cell_.lowerLeftLink) {
                                return unit;
                            }
                            HexCell c2 = cell_.upperLeftNeighbor;
                            if (((c2 != null) ? c2.lowerRightLink : 0) != cell_.upperLeftLink) {
                                return unit;
                            }
                            HexCell c5 = cell_.lowerRightNeighbor;
                            int c6 = (c5 != null) ? c5.upperLeftLink : 0;
                            if (c6 != cell_.lowerRightLink) {
                                return unit;
                            }
                        }
                        // On a win the lock marks are cleared and input is turned off before the
                        // celebration starts, so the solved board cannot be changed.
                        hex_.marked.clear();
                        hex_.playable = false;
                        hex_.finishAnimationFinished = false;
                        if (hex_.bl1 != null) {
                            hex_.bl1.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        Context context = hex_.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.WIN);
                        ArrayList<Integer> list = new ArrayList<>();
                        int c18 = hex_.tiles.size();
                        for (int i = 0; i < c18; i++) {
                            list.add(Integer.valueOf(i));
                        }
                        // Each tile staggers its start by 20 ms, and the last one runs a further
                        // 1000 ms. With 19 tiles this gives 18 × 20 + 1000 = 1360 ms.
                        float c14 = (list.size() - 1) * 20.0f + 1000.0f;
                        final ValueAnimator animator = ValueAnimator.ofFloat(0, c14).setDuration((long) c14);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new WinUpdateListener(list, hex_, 0));
                        TileListCallback callback = new TileListCallback(list, 2, hex_);
                        animator.addListener(new AnimatorCallback(callback, callback, 7));
                        animator.start();
                        // onSolved is called right after the win animation starts, not when it
                        // ends.
                        if (hex_.listener != null) {
                            hex_.listener.invoke();
                        }
                    }
                }
                break;
            }
        }
        return unit;
    }
}
