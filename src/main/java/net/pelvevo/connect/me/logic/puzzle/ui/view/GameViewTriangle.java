/*
 * Generates and draws a triangular board whose cells are triangles that alternate between
 * orientation 1 and orientation 2. generateLevel builds gridSize rows of cells and wires each cell
 * to its edge neighbours. It then grows a connected group of pieces, gives each shared edge a
 * matching link count and, unless previewing, rotates and relocates some pieces. On the first draw
 * after a level change, dispatchDraw lays out every cell from the canvas width, loads tinted
 * icons, then either starts an entry animation or marks the board playable. drawTileDepth paints a
 * piece's darker base and link bars, and drawTile paints its raised face and marker, all with one
 * shared Paint. onTouchEvent forwards gestures while playable and, when a drag ends, animates the
 * selected piece into the nearest free cell of its orientation.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.view;

import androidx.core.content.ContextCompat;

import kotlin.collections.SetsKt;

import model.TriangleCell;

import activityanim.AnimatorCallback;
import activityanim.TriangleGameFinishedAction;

import app.puzzle.gesture.BoardView;
import app.puzzle.gesture.GameGestureListener;
import app.puzzle.gesture.MoveAnimator;
import app.puzzle.gesture.PointsWaveAnimator;
import app.puzzle.gesture.TriangleAnimationCallback;
import app.puzzle.gesture.TriangleDrawCallback;

import androidx.core.view.GestureDetectorCompat;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import net.pelvevo.connect.me.logic.puzzle.R;

/**
 * Three stacked BoardView children are each handed this view and a TriangleDrawCallback, so
 * drawing state kept here (tiles, selectedTile, rotationAngle, animationProgress) is read by
 * several layers.
 */
public final class GameViewTriangle extends FrameLayout {
public static final int defaultIndex = 0;
public TriangleGameFinishedAction listener;
/**
 * When true, generateLevel leaves the pieces unscrambled, onTouchEvent passes no gestures on, and
 * dispatchDraw skips the entry animation.
 */
public boolean preview;
/**
 * Canvas size the current layout was computed for; a zero forces a full relayout on the next
 * dispatchDraw, which generateLevel relies on by resetting both.
 */
public int canvasWidth;
public int canvasHeight;
/**
 * Gate for gesture handling: cleared while a dropped piece animates, and set at once by
 * dispatchDraw when the board is solved or a preview.
 */
public boolean playable;
/**
 * When true, dispatchDraw gives every tile its full radius and makes the board playable without
 * the entry animation.
 */
public boolean solved;
/**
 * Circumradius and inradius of one grid triangle, derived from the canvas width in dispatchDraw;
 * link bar lengths and gaps are measured in inradii.
 */
public float tileCircumradius;
public float tileInradius;
/**
 * Seven tenths of the circumradius; used as every tile's radius, as the icon bitmap size, as the
 * pick range in findNearestTile and as the distance unit for drop durations.
 */
public float iconSize;
/**
 * Shared by all drawing methods, each of which sets its own style, colour and stroke width before
 * drawing, because the previous call leaves them changed.
 */
public final Paint paint;
/**
 * All cells in creation order: rows from the widest (bottom) row to the single top cell, left to
 * right in each row. dispatchDraw assigns positions by walking the same order, so the list must
 * hold exactly gridSize squared cells.
 */
public final ArrayList<TriangleCell> tiles;
/**
 * Half a pixel per 160 dpi of horizontal screen density, used for outlines and link bar edges.
 */
public final float strokeWidth;
public final int colorX;
public final int colorC;
public final int colorV;
public final int colorZ;
public final int colorAccent;
public final int colorStroke;
public final int colorFill;
/**
 * Colour of the type markers; also the tint applied to all four icon bitmaps.
 */
public final int colorMarker;
/**
 * Icons for orientation 1 and 2 cells and their fixed-cell variants, scaled to iconSize and
 * tinted. They stay null until the first layout, and drawTile draws no marker while the pair it
 * needs is incomplete.
 */
public Bitmap iconPrimary;
public Bitmap iconSecondary;
public Bitmap iconPrimaryBorder;
public Bitmap iconSecondaryBorder;
/**
 * Cells drawn with the border icon instead of a type marker; only membership is read in this
 * class.
 */
public final LinkedHashSet fixedTiles;
/**
 * Number of rows; while it is 0, dispatchDraw draws nothing at all, child layers included.
 */
public int gridSize;
/**
 * Compared with equals, never by identity; it is drawn turned by rotationAngle, and it is excluded
 * from link bar stretching on both sides of an edge.
 */
public TriangleCell selectedTile;
/**
 * Extra rotation in degrees applied to the selected tile's face, depth and bars; onTouchEvent
 * resets it to 0 before a drop.
 */
public float rotationAngle;
public boolean dropPending;
/**
 * onTouchEvent acts on a lifted or cancelled touch only while this is true, and clears it first,
 * so one touch starts at most one drop animation.
 */
public boolean pendingTouch;
public final GestureDetectorCompat gestureDetector;
/**
 * At 0, no link bars are drawn; at 1 the bars reach full length and may stretch toward matching
 * neighbours. generateLevel sets it to 1 for previews.
 */
public float animationProgress;
/**
 * Stacked full-size child views; FrameLayout draws children in the order they were added, so the
 * bottom layer is beneath the middle one, which is beneath the top one.
 */
public final BoardView layerBottom;
public final BoardView layerMiddle;
public final BoardView layerTop;
public final int colorShadow;
public boolean finishAnimationFinished;

/**
 * A null context or attrs makes the Kotlin null check throw, so the view cannot be built without
 * an attribute set.
 */
public GameViewTriangle(Context c, AttributeSet attrs) {
    super(c, attrs);
    Intrinsics.checkNotNullParameter(c, "context");
    Intrinsics.checkNotNullParameter(attrs, "attrs");

    this.tiles = new ArrayList();
    this.fixedTiles = new LinkedHashSet();
    Paint paint = new Paint();

    this.paint = paint;
    this.colorZ = ContextCompat.getColor(this.getContext(), R.color.colorTypeZ);
    this.colorX = ContextCompat.getColor(this.getContext(), R.color.colorTypeX);
    this.colorC = ContextCompat.getColor(this.getContext(), R.color.colorTypeC);
    this.colorV = ContextCompat.getColor(this.getContext(), R.color.colorTypeV);
    this.colorMarker = ContextCompat.getColor(this.getContext(), R.color.colorMarkBase);
    this.colorFill = ContextCompat.getColor(this.getContext(), R.color.colorFillBase);
    this.colorStroke = ContextCompat.getColor(this.getContext(), R.color.colorStrokeBase);
    this.colorShadow = ContextCompat.getColor(this.getContext(), R.color.colorShadowBase);
    this.colorAccent = ContextCompat.getColor(this.getContext(), R.color.colorAccentBase);
    paint.setAntiAlias(true);
    // For example, an xdpi of 320 gives 320 / 160 × 0.5 = 1.0 px.
    this.strokeWidth = (float)(this.getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT) * 0.5F;
    Context context = this.getContext();
    // Touch events only reach this detector through onTouchEvent, and only while the board is
    // playable and not a preview.
    this.gestureDetector = new GestureDetectorCompat(context, new GameGestureListener(this, 2));

    BoardView layerBottom = new BoardView(this.getContext(),
            new TriangleDrawCallback(this, 2));
    this.addView(layerBottom, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Only the bottom layer is switched to software rendering here; generateLevel does the same
    // for the middle layer when a preview is built.
    layerBottom.setLayerType(LAYER_TYPE_SOFTWARE, null);
    this.layerBottom = layerBottom;
    BoardView layerMiddle = new BoardView(this.getContext(),
            new TriangleDrawCallback(this, 1));
    this.addView(layerMiddle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.layerMiddle = layerMiddle;
    BoardView layerTop = new BoardView(this.getContext(),
            new TriangleDrawCallback(this, 3));
    this.addView(layerTop, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.layerTop = layerTop;
}

/**
 * Copies a piece's type, orientation and all six link counts but not its position, size or
 * neighbour references, so the piece takes on the destination cell's place and adjacency.
 */
public static final void copyTileState(TriangleCell from, TriangleCell to) {
    to.type = from.type;
    to.orientation = from.orientation;
    to.linkA = from.linkA;
    to.linkB = from.linkB;
    to.linkC = from.linkC;
    to.linkD = from.linkD;
    to.linkE = from.linkE;
    to.linkF = from.linkF;
}

/**
 * Plain Euclidean distance; the differences are computed in float and the square root in double.
 */
public static final double distance(float x1, float y1, float x2, float y2) {
    float dx = x1 - x2;
    float dy = y1 - y2;
    return Math.sqrt(dy * dy + dx * dx);
}

/**
 * SRC_IN keeps each source pixel's alpha and replaces its colour, so the result is a single-colour
 * silhouette of the icon in a new ARGB_8888 bitmap. A null input gives null.
 */
public static final Bitmap tintBitmap(Bitmap bitmap, int color) {
    if(bitmap == null) {
        return null;
    }

    Paint paint = new Paint();
    paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
    Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Intrinsics.checkNotNullExpressionValue(resultBitmap, "createBitmap(...)");
    Canvas canvas = new Canvas(resultBitmap);
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
    return resultBitmap;
}

/**
 * Draws one link bar. The rectangle is given upright around the tile centre and then rotated by
 * angle degrees about that centre, with rotationAngle added for the selected tile.
 */
public final void drawTileSide(float left, float top, float right, float bottom, float shadowDepth, boolean isSelected, float angle, TriangleCell tile, Canvas canvas) {
    this.paint.setStrokeWidth(this.strokeWidth);
    if(isSelected == true) {
        angle = this.rotationAngle + angle;
    }

    // A stroke-coloured copy half a shadowDepth lower is drawn first, rotated about a point
    // shifted by the same amount, so its drop stays straight down whatever the angle; the filled
    // and outlined bar then covers it.
    canvas.save();
    canvas.rotate(angle, tile.centerX, tile.centerY + shadowDepth * 0.5F);
    this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.paint.setColor(this.colorStroke);
    canvas.drawRect(left, top + shadowDepth * 0.5F, right, bottom + shadowDepth * 0.5F, this.paint);
    canvas.restore();
    canvas.save();
    canvas.rotate(angle, tile.centerX, tile.centerY);
    this.paint.setStyle(Paint.Style.FILL);
    this.paint.setColor(this.colorFill);
    canvas.drawRect(left, top, right, bottom, this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.colorStroke);
    canvas.drawRect(left, top, right, bottom, this.paint);
    canvas.restore();
}

/**
 * Draws a piece's lower layer: the triangle in its colour at 60% brightness, pushed down by 5% of
 * the radius, then the link bars on every edge with a non-zero count once animationProgress is
 * above 0. Null tiles, tiles with no radius, free ('f') cells and unknown types draw nothing.
 */
public final void drawTileDepth(Canvas canvas, TriangleCell tile) {
    if(tile != null && tile.radius > 0.0F) {
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        char type = tile.type;
        if(type != 'f') {
            int baseColor;
            boolean isSelected;
            if(type == 'z') {
                baseColor = this.colorZ;
            } else if(type == 'x') {
                baseColor = this.colorX;
            } else if(type == 'c') {
                baseColor = this.colorC;
            } else if(type == 'v') {
                baseColor = this.colorV;
            } else {
                return;
            }

            isSelected = tile.equals(this.selectedTile);
            float[] hsv = new float[3];
            Color.colorToHSV(baseColor, hsv);
            // Keeps hue and saturation and scales brightness, e.g. a value of 1.0 becomes 0.6.
            hsv[2] *= 0.6F;
            int depthColor = Color.HSVToColor(hsv);
            // Bounds are rebuilt only when the tile is marked dirty: a square of side 2 × radius
            // around the centre, e.g. 218.2 px wide for a radius of 109.1.
            if(tile.dirty == true) {
                tile.bounds.set(tile.centerX - tile.radius, tile.centerY - tile.radius, tile.centerX + tile.radius, tile.centerY + tile.radius);
                tile.dirty = false;
            }

            Path tilePath = tile.buildPath();
            // Skips tiles whose bounds are under one pixel wide, e.g. any radius below 0.5 once
            // the bounds have been rebuilt.
            if(tile.bounds.width() < 1.0F) {
                return;
            }

            // For a radius of 109.1 this gives about 5.5 px; the depth layer moves down by this
            // amount and drawTile's face moves up by it.
            float shadowDepth = tile.radius * 0.05F;
            // For the selected tile the pivot is shifted down by the same depth, so the darker
            // copy turns with the face but stays directly below it.
            if(isSelected == true) {
                canvas.save();
                canvas.rotate(this.rotationAngle, tile.centerX, tile.centerY + shadowDepth);
            }

            tilePath.offset(0.0F, shadowDepth);
            this.paint.setColor(depthColor);
            canvas.drawPath(tilePath, this.paint);
            if(isSelected == true) {
                canvas.restore();
            }

            // Bar width is 17% of iconSize, about 18.5 px when iconSize is 109.1.
            float width = this.iconSize * 0.17F;
            if(this.animationProgress > 0.0F) {
                // Each bar starts half an inradius from the centre and ends at inradius × (0.5 +
                // 0.5 × progress), so at progress 0 it has no length and at 1 it reaches the
                // shared edge, which lies one inradius from a triangle's centroid.
                float length = this.animationProgress * this.tileInradius * 0.5F + this.tileInradius * 0.5F;
                float gap = this.tileInradius * 0.5F;
                float y1 = tile.centerY + gap;
                float y2 = tile.centerY - gap;
                float overlap = 0.5F;
                // linkE bars point straight up (angle 0). A count of n gives n bars of width
                // `width` with one bar width of space between them, centred on the axis: 1 →
                // [-0.5, 0.5]; 2 → [-1.5, -0.5] and [0.5, 1.5]; 3 → the single bar plus [-2.5,
                // -1.5] and [1.5, 2.5]; 4 → the pair plus [-3.5, -2.5] and [2.5, 3.5], all in bar
                // widths.
                if(tile.linkE != 0) {
                    float yTop = tile.centerY - length;
                    if(tile.linkE == 1 || tile.linkE == 3) {
                        drawTileSide(tile.centerX - width * 0.5F, yTop, tile.centerX + width * 0.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }

                    if(tile.linkE == 2 || tile.linkE == 4) {
                        drawTileSide(tile.centerX - width * 1.5F, yTop, tile.centerX - width * 0.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 0.5F, yTop, tile.centerX + width * 1.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }

                    if(tile.linkE == 3) {
                        drawTileSide(tile.centerX - width * 2.5F, yTop, tile.centerX - width * 1.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 1.5F, yTop, tile.centerX + width * 2.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }

                    if(tile.linkE == 4) {
                        drawTileSide(tile.centerX - width * 3.5F, yTop, tile.centerX - width * 2.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 2.5F, yTop, tile.centerX + width * 3.5F, y2, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }
                }

                float currentLength;
                // linkF bars point straight down, toward neighborF, with the same side-by-side
                // layout.
                if(tile.linkF != 0) {
                    currentLength = this.tileInradius * this.animationProgress * 0.5F + this.tileInradius * overlap;
                    TriangleCell peerTile = tile.neighborF;
                    // Stretch the connector when the neighbour's matching link is settled in place
                    if(isSelected != true && peerTile != null && peerTile.linkE == tile.linkF && peerTile.equals(this.selectedTile) != true && this.animationProgress >= 1.0) {
                        // Stretched bars end 1.5 inradii from the centre, half an inradius past
                        // the shared edge; adjacent centroids are 2 inradii apart, so the two
                        // tiles' bars overlap there.
                        currentLength = currentLength * 1.5F;
                    }

                    if(tile.linkF == 1 || tile.linkF == 3) {
                        drawTileSide(tile.centerX - width * 0.5F, y1, tile.centerX + width * 0.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }

                    if(tile.linkF == 2 || tile.linkF == 4) {
                        drawTileSide(tile.centerX - width * 1.5F, y1, tile.centerX - width * 0.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 0.5F, y1, tile.centerX + width * 1.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }

                    if(tile.linkF == 3) {
                        drawTileSide(tile.centerX - width * 2.5F, y1, tile.centerX - width * 1.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 1.5F, y1, tile.centerX + width * 2.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }

                    if(tile.linkF == 4) {
                        drawTileSide(tile.centerX - width * 3.5F, y1, tile.centerX - width * 2.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 2.5F, y1, tile.centerX + width * 3.5F, tile.centerY + currentLength, shadowDepth, isSelected, 0.0F, tile, canvas);
                    }
                }

                // linkC uses the upper bar rotated by -120°, i.e. 120° counter-clockwise on
                // screen, so it points down-left toward neighborC; it stretches when neighborC's
                // linkB matches.
                if(tile.linkC != 0) {
                    currentLength = this.tileInradius * this.animationProgress * 0.5F + this.tileInradius * overlap;
                    TriangleCell peerTile = tile.neighborC;
                    if(isSelected != true && peerTile != null && peerTile.linkB == tile.linkC && peerTile.equals(this.selectedTile) != true && this.animationProgress >= 1.0) {
                        currentLength = currentLength * 1.5F;
                    }

                    if(tile.linkC == 1 || tile.linkC == 3) {
                        drawTileSide(tile.centerX - width * 0.5F, tile.centerY - currentLength, tile.centerX + width * 0.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }

                    if(tile.linkC == 2 || tile.linkC == 4) {
                        drawTileSide(tile.centerX - width * 1.5F, tile.centerY - currentLength, tile.centerX - width * 0.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 0.5F, tile.centerY - currentLength, tile.centerX + width * 1.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }

                    if(tile.linkC == 3) {
                        drawTileSide(tile.centerX - width * 2.5F, tile.centerY - currentLength, tile.centerX - width * 1.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 1.5F, tile.centerY - currentLength, tile.centerX + width * 2.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }

                    if(tile.linkC == 4) {
                        drawTileSide(tile.centerX - width * 3.5F, tile.centerY - currentLength, tile.centerX - width * 2.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 2.5F, tile.centerY - currentLength, tile.centerX + width * 3.5F, y2, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }
                }

                // linkB uses the lower bar with the same -120° turn, so it points up-right toward
                // neighborB; no stretch check is made on this side.
                if(tile.linkB != 0) {
                    currentLength = this.tileInradius * this.animationProgress * 0.5F + this.tileInradius * overlap;
                    float y = tile.centerY + currentLength;
                    if(tile.linkB == 1 || tile.linkB == 3) {
                        drawTileSide(tile.centerX - width * 0.5F, y1, tile.centerX + width * 0.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }

                    if(tile.linkB == 2 || tile.linkB == 4) {
                        drawTileSide(tile.centerX - width * 1.5F, y1, tile.centerX - width * 0.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 0.5F, y1, tile.centerX + width * 1.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }

                    if(tile.linkB == 3) {
                        drawTileSide(tile.centerX - width * 2.5F, y1, tile.centerX - width * 1.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 1.5F, y1, tile.centerX + width * 2.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }

                    if(tile.linkB == 4) {
                        drawTileSide(tile.centerX - width * 3.5F, y1, tile.centerX - width * 2.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 2.5F, y1, tile.centerX + width * 3.5F, y, shadowDepth, isSelected, -120.0F, tile, canvas);
                    }
                }

                // linkA uses the upper bar rotated by -60°, pointing up-left toward neighborA; it
                // stretches when neighborA's linkD matches.
                if(tile.linkA != 0) {
                    currentLength = this.tileInradius * this.animationProgress * 0.5F + this.tileInradius * overlap;
                    TriangleCell peerTile = tile.neighborA;
                    if(isSelected != true && peerTile != null && peerTile.linkD == tile.linkA && peerTile.equals(this.selectedTile) != true && this.animationProgress >= 1.0) {
                        currentLength = currentLength * 1.5F;
                    }

                    if(tile.linkA == 1 || tile.linkA == 3) {
                        drawTileSide(tile.centerX - width * 0.5F, tile.centerY - currentLength, tile.centerX + width * 0.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }

                    if(tile.linkA == 2 || tile.linkA == 4) {
                        drawTileSide(tile.centerX - width * 1.5F, tile.centerY - currentLength, tile.centerX - width * 0.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 0.5F, tile.centerY - currentLength, tile.centerX + width * 1.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }

                    if(tile.linkA == 3) {
                        drawTileSide(tile.centerX - width * 2.5F, tile.centerY - currentLength, tile.centerX - width * 1.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 1.5F, tile.centerY - currentLength, tile.centerX + width * 2.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }

                    if(tile.linkA == 4) {
                        drawTileSide(tile.centerX - width * 3.5F, tile.centerY - currentLength, tile.centerX - width * 2.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 2.5F, tile.centerY - currentLength, tile.centerX + width * 3.5F, y2, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }
                }

                // linkD uses the lower bar rotated by -60°, pointing down-right toward neighborD;
                // no stretch check is made on this side.
                if(tile.linkD != 0) {
                    currentLength = this.tileInradius * this.animationProgress * 0.5F + this.tileInradius * overlap;
                    float y = tile.centerY + currentLength;
                    if(tile.linkD == 1 || tile.linkD == 3) {
                        drawTileSide(tile.centerX - width * 0.5F, y1, tile.centerX + width * 0.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }

                    if(tile.linkD == 2 || tile.linkD == 4) {
                        drawTileSide(tile.centerX - width * 1.5F, y1, tile.centerX - width * 0.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 0.5F, y1, tile.centerX + width * 1.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }

                    if(tile.linkD == 3) {
                        drawTileSide(tile.centerX - width * 2.5F, y1, tile.centerX - width * 1.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 1.5F, y1, tile.centerX + width * 2.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }

                    if(tile.linkD == 4) {
                        drawTileSide(tile.centerX - width * 3.5F, y1, tile.centerX - width * 2.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                        drawTileSide(tile.centerX + width * 2.5F, y1, tile.centerX + width * 3.5F, y, shadowDepth, isSelected, -60.0F, tile, canvas);
                    }
                }
            }

        }
    }
}

/**
 * Draws a piece's raised face in its full colour with an outline at 60% brightness, then its
 * marker, turned by rotationAngle when selected. Like drawTileDepth, it skips null tiles, free and
 * unknown-type cells and tiles under one pixel wide.
 */
public final void drawTile(Canvas canvas, TriangleCell tile) {
    if(tile == null) {
        return;
    } else {
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        char type = tile.type;
        if(type == 'f') {
            return;
        }
        int baseColor;
        if (type == 'z') {
            baseColor = this.colorZ;
        } else if(type == 'x') {
            baseColor = this.colorX;
        } else if(type == 'c') {
            baseColor = this.colorC;
        } else if(type == 'v') {
            baseColor = this.colorV;
        } else {
            return;
        }

        boolean isSelected;
        isSelected = tile.equals(this.selectedTile);
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        hsv[2] *= 0.6F;
        int outlineColor = Color.HSVToColor(hsv);
        if(tile.dirty == true) {
            tile.bounds.set(tile.centerX - tile.radius, tile.centerY - tile.radius, tile.centerX + tile.radius, tile.centerY + tile.radius);
            tile.dirty = false;
        }

        Path tilePath = tile.buildPath();
        if(tile.bounds.width() < 1.0F) {
            return;
        }

        float shadowDepth = tile.radius * 0.05F;
        if(isSelected == true) {
            canvas.save();
            canvas.rotate(this.rotationAngle, tile.centerX, tile.centerY);
        }

        // The face moves up by shadowDepth while drawTileDepth's copy moves down by it, so the
        // visible depth is 10% of the radius.
        tilePath.offset(0.0F, -shadowDepth);
        this.paint.setColor(baseColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(tilePath, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setColor(outlineColor);
        canvas.drawPath(tilePath, this.paint);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(baseColor);
        Bitmap bitmap;
        // Orientation 1 cells use the primary icons and every other orientation uses the secondary
        // ones.
        if(tile.orientation == 1) {
            bitmap = this.iconPrimary;
        } else {
            bitmap = this.iconSecondary;
        }

        Bitmap currentBitmap = bitmap;
        Bitmap border;
        if(tile.orientation == 1) {
            border = this.iconPrimaryBorder;
        } else {
            border = this.iconSecondaryBorder;
        }

        Bitmap borderBitmap = border;
        if(currentBitmap != null && borderBitmap != null) {
            // Fixed tiles show only the border icon in place of their type marker.
            if(this.fixedTiles.contains(tile) == true) {
                canvas.drawBitmap(borderBitmap, null, tile.bounds, this.paint);
            } else {
                char tiletype = tile.type;
                // Three dots of 7% radius sit on a circle of 70% radius. Orientation 1 uses 30°,
                // 150° and 270°, and orientation 2 uses -30°, 90° and 210°; with screen y growing
                // downward, 270° is straight up and 90° straight down.
                if(tiletype == 'z') {
                    this.paint.setColor(this.colorMarker);
                    float dotRadius = tile.radius * 0.07F;
                    float orbitRadius = tile.radius * 0.7F;
                    int rotationOffset = 30;
                    if(tile.orientation == 2) {
                        rotationOffset = -30;
                    }

                    for(int i = 0; i < 3; ++i) {
                        double angle = (double)(i * 120 + rotationOffset);
                        double x = Math.cos(Math.toRadians(angle)) * (double)orbitRadius + (double)tile.centerX;
                        double y = Math.sin(Math.toRadians(angle)) * (double)orbitRadius + (double)tile.centerY;
                        canvas.drawCircle((float)x, (float)y, dotRadius, this.paint);
                    }
                } else if(tiletype == 'x') {
                    // 'x' pieces show only the orientation icon, stretched to the tile bounds.
                    canvas.drawBitmap(currentBitmap, null, tile.bounds, this.paint);
                } else if(tiletype == 'c') {
                    // 'c' pieces show a marker-coloured dot of 15% radius at the centre.
                    this.paint.setColor(this.colorMarker);
                    float centerRadius = tile.radius * 0.15F;
                    canvas.drawCircle(tile.bounds.centerX(), tile.bounds.centerY(), centerRadius, this.paint);
                } else if(tiletype == 'v') {
                    // The paint colour is still the base colour from the face fill, so the 20%
                    // disc covers the icon centre in the piece colour, and the smaller marker dot
                    // on top leaves a ring 5% of the radius wide.
                    canvas.drawBitmap(currentBitmap, null, tile.bounds, this.paint);
                    float ringRadius = tile.radius * 0.2F;
                    canvas.drawCircle(tile.bounds.centerX(), tile.bounds.centerY(), ringRadius, this.paint);
                    this.paint.setColor(this.colorMarker);
                    float innerRadius = tile.radius * 0.15F;
                    canvas.drawCircle(tile.bounds.centerX(), tile.bounds.centerY(), innerRadius, this.paint);
                }
            }

        }

        if(isSelected == true) {
            canvas.restore();
        }
    }
}

/**
 * Lays out the board only on the first draw at a new canvas size and leaves later frames to the
 * child layers. If the canvas is empty or no level exists, it returns without drawing the
 * children.
 */
@Override
public final void dispatchDraw(Canvas canvas) {
    BoardView layerBottom = this.layerBottom;
    BoardView layerMiddle = this.layerMiddle;
    BoardView layerTop = this.layerTop;
    int markerColor = this.colorMarker;

    Intrinsics.checkNotNullParameter(canvas, "canvas");
    if(canvas.getWidth() > 0 && canvas.getHeight() > 0 && this.gridSize > 0) {
        // Relayout runs when nothing is cached, when the width changed, or when the canvas grew
        // taller; a canvas that only grows shorter keeps the old layout.
        if(this.canvasWidth == 0 || this.canvasHeight == 0 || this.canvasWidth != canvas.getWidth() || this.canvasHeight < canvas.getHeight()) {
            this.canvasWidth = canvas.getWidth();
            this.canvasHeight = canvas.getHeight();
            // The whole grid is an equilateral triangle with the canvas width as its side. For
            // example, width 1080 and gridSize 4 give gridHeight ≈ 935.3, tileWidth 270,
            // tileHeight ≈ 233.8, circumradius ≈ 155.9, inradius ≈ 77.9 and iconSize ≈ 109.1.
            double gridHeight = Math.sqrt(3.0D) / (double)2 * (double)this.canvasWidth;
            float tileWidth = (float)this.canvasWidth / (float)this.gridSize;
            double tileHeight = gridHeight / (double)this.gridSize;
            this.tileCircumradius = (float)(Math.sqrt(3.0D) / (double)3 * (double)tileWidth);
            this.tileInradius = (float)(Math.sqrt(3.0D) / (double)6 * (double)tileWidth);
            this.iconSize = this.tileCircumradius * 0.7F;
            // The size is truncated to whole pixels for the scaled bitmaps, e.g. 109.1 becomes
            // 109.
            int size = (int)this.iconSize;
            this.iconPrimary = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_triangle_up), size, size, true), markerColor);
            this.iconSecondary = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_triangle_down), size, size, true), markerColor);
            this.iconPrimaryBorder = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_triangle_up), size, size, true), markerColor);
            this.iconSecondaryBorder = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.lock_triangle_down), size, size, true), markerColor);
            // Rows are laid out from the bottom of the vertically centred grid upwards
            double startY = (double)this.canvasHeight - ((double)this.canvasHeight - gridHeight) / (double)2.0F;
            // With a canvas height of 1800 and gridHeight 935.3, the first row's bottom edge is at
            // 1800 − 432.35 ≈ 1367.65.
            float startX = 0.0F;
            int tileIndex = 0;

            for(int currentRow = this.gridSize; currentRow >= 1; --currentRow) {
                // Row r has 2r − 1 cells, e.g. 7, 5, 3 and 1 for gridSize 4, which makes 16 cells
                // in total.
                int columns = 2 * currentRow - 1;

                for(int col = 0; col < columns; ++col) {
                    TriangleCell tile = this.tiles.get(tileIndex++);
                    // Cells sit half a tile width apart, e.g. 135, 270 and 405 px in the bottom
                    // row for tileWidth 270; each higher row begins half a tile further right.
                    tile.centerX = tileWidth / 2.0F * (float)(col + 1) + startX;
                    // Orientation 1 centroids sit one inradius above the row's bottom edge, and
                    // other orientations one inradius below its top edge, which is where upward
                    // and downward triangles have their centroids.
                    if(tile.orientation == 1) {
                        tile.centerY = (float)(startY - (double)this.tileInradius);
                    } else {
                        tile.centerY = (float)(startY - tileHeight + (double)this.tileInradius);
                    }

                    tile.radius = this.iconSize;
                    tile.circumradius = this.tileCircumradius;
                    tile.refresh();
                }

                startX += tileWidth / 2.0F;
                startY -= tileHeight;
            }

            // Unless the board is solved or a preview, the non-free cells are animated in a random
            // order; free cells only get their full radius.
            if(this.solved != true && this.preview != true) {
                ArrayList tilesToAnimate = new ArrayList();
                int tileCount = this.tiles.size();

                for(int index = 0; index < tileCount; ++index) {
                    if(this.tiles.get(index).type != 'f') {
                        tilesToAnimate.add(index);
                    } else {
                        this.tiles.get(index).radius = this.iconSize;
                    }
                }

                // This shuffle is unseeded, so the order changes from run to run even though the
                // level layout itself is fixed.
                Collections.shuffle(tilesToAnimate);
                // For 8 pieces the delay is 7 × 50 + 200 = 550 ms and the total duration is 1050
                // ms.
                float pointsDelay = (float)(tilesToAnimate.size() - 1) * 50.0F + 200.0F;
                float animationDuration = 500.0F + pointsDelay;
                // The value runs linearly from 0 to the duration, so at every update it equals the
                // elapsed milliseconds.
                ValueAnimator anim = ValueAnimator.ofFloat(0.0F, animationDuration).setDuration((long)animationDuration);
                anim.setInterpolator(new LinearInterpolator());
                anim.addUpdateListener(new PointsWaveAnimator(tilesToAnimate, this, pointsDelay, 2));
                TriangleDrawCallback onFinish = new TriangleDrawCallback(this, 0);
                anim.addListener(new AnimatorCallback(onFinish, onFinish, 12));
                anim.start();
                // The layers are redrawn so they pick up the new positions and sizes.
                if(layerBottom != null) {
                    layerBottom.invalidate();
                }

                if(layerMiddle != null) {
                    layerMiddle.invalidate();
                }

                if(layerTop != null) {
                    layerTop.invalidate();
                }
            } else {
                ArrayList<TriangleCell> allTiles = this.tiles;
                int tileCount = allTiles.size();

                for(int index = 0; index < tileCount; ++index) {
                    allTiles.get(index).radius = this.iconSize;
                }

                // Solved boards and previews accept input immediately, since no entry animation
                // runs.
                this.playable = true;
                if(layerBottom != null) {
                    layerBottom.invalidate();
                }

                if(layerMiddle != null) {
                    layerMiddle.invalidate();
                }

                if(layerTop != null) {
                    layerTop.invalidate();
                }
            }

            super.dispatchDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
        }

    } else {
        return;
    }
}

/**
 * Returns the tile whose type is in types and whose centre is nearest to (x, y), or null if that
 * centre is more than iconSize away. Ties keep the earlier tile in list order, and with no
 * matching tile the result is null.
 */
public final TriangleCell findNearestTile(float x, float y, Set types) {
    TriangleCell nearest = null;
    double distance = 0.0D;
    Iterator<TriangleCell> tileIterator = this.tiles.iterator();

    while(tileIterator.hasNext()) {
        TriangleCell tile = tileIterator.next();
        // tile.type is boxed to a Character, so types must hold Character values to match.
        if(types.contains(tile.type)) {
            double dist = distance(tile.centerX, tile.centerY, x, y);
            if(nearest == null || dist < distance) {
                distance = dist;
                nearest = tile;
            }
        }
    }

    if(distance > (double)this.iconSize) {
        nearest = null;
    }

    return nearest;
}

public final boolean getFinishAnimationFinished() {
    return this.finishAnimationFinished;
}

public final boolean getPlayable() {
    return this.playable;
}

/**
 * Builds a level deterministically from its number, then forces a relayout by zeroing the cached
 * canvas size. Cells start free ('f'), a connected group becomes pieces with matching link counts,
 * and unless previewing the group is scrambled.
 */
public final void generateLevel(int level, boolean preview) {
    this.canvasWidth = 0;
    this.canvasHeight = 0;
    this.preview = preview;
    // Levels 1–4 use 3 rows, 5–40 use 4, 41–100 use 5, and later levels use 6.
    if(level <= 4) {
        this.gridSize = 3;
    } else if(level <= 40) {
        this.gridSize = 4;
    } else if(level <= 100) {
        this.gridSize = 5;
    } else {
        this.gridSize = 6;
    }

    ArrayList cells = new ArrayList();
    ArrayList rows = new ArrayList();

    for(int rowIndex = this.gridSize; rowIndex >= 1; --rowIndex) {
        int columns = 2 * rowIndex - 1;
        ArrayList curRow = new ArrayList();
        // Each row starts with an orientation 1 cell and alternates, so row r holds r cells of
        // orientation 1 and r − 1 of orientation 2.
        int orientation = 1;

        for(int col = 0; col < columns; ++col) {
            TriangleCell cell = new TriangleCell(orientation, 0.0F, 0.0F, 0.0F, 0.0F, 'f');
            if(orientation == 1) {
                // An orientation 1 cell's left neighbour becomes its neighborA, and it becomes
                // that cell's neighborD.
                if(!curRow.isEmpty()) {
                    cell.neighborA = (TriangleCell)curRow.get(curRow.size() - 1);
                    ((TriangleCell)curRow.get(curRow.size() - 1)).neighborD = cell;
                }

                // The row below has two more cells and starts half a tile further left, so index
                // col + 1 there lies directly beneath. The pair is linked as neighborF and
                // neighborE.
                if(!rows.isEmpty()) {
                    cell.neighborF = (TriangleCell)((List)rows.get(rows.size() - 1)).get(col + 1);
                    ((TriangleCell)((List)rows.get(rows.size() - 1)).get(col + 1)).neighborE = cell;
                }

                orientation = 2;
            } else {
                // An orientation 2 cell's left neighbour becomes its neighborC, and it becomes
                // that cell's neighborB.
                if(!curRow.isEmpty()) {
                    cell.neighborC = (TriangleCell)curRow.get(curRow.size() - 1);
                    ((TriangleCell)curRow.get(curRow.size() - 1)).neighborB = cell;
                }

                orientation = 1;
            }

            cell.refresh();
            curRow.add(cell);
            cells.add(cell);
        }

        rows.add(curRow);
        System.err.println("column = " + curRow.size());
    }

    // The first levels use fixed seeds, later ones derive theirs from the level number
    long seed;
    if(level != 1) {
        if(level != 2) {
            if(level != 3) {
                if(level != 4) {
                    seed = new Random(level * 20 + 1619962809485L).nextLong();
                } else {
                    seed = 1599943809685L;
                }
            } else {
                seed = 1599943763437L;
            }
        } else {
            seed = 1599943929765L;
        }
    } else {
        seed = 1599943668013L;
    }

    // Every later random choice in generation comes from this seeded generator, so the same level
    // always produces the same board.
    Random random = new Random(seed);
    int tileCount;
    // Levels 1–3 use 2 pieces and level 4 uses 4; after that the count starts at 8 and grows by
    // one every 12 levels, e.g. level 41 gives (41 − 5) / 12 + 8 = 11.
    if(level != 1 && level != 2 && level != 3) {
        if(level != 4) {
            tileCount = (level - 5) / 12 + 8;
        } else {
            tileCount = 4;
        }
    } else {
        tileCount = 2;
    }

    int plainCount;
    // Pieces left over after the special types are assigned stay plain 'z' pieces: exactly one up
    // to level 4, and 0 or 1 after.
    if(level <= 4) {
        plainCount = 1;
    } else {
        plainCount = random.nextInt(2);
    }

    int countX;
    int countV;
    int countC;
    if(level != 1) {
        if(level != 2) {
            if(level != 3) {
                if(level != 4) {
                    // Each non-plain piece randomly becomes one of the three special types, so the
                    // three counts add up to tileCount − plainCount.
                    int specialCount = tileCount - plainCount;
                    countX = 0;
                    countV = 0;
                    countC = 0;

                    for(int index = 0; index < specialCount; ++index) {
                        switch(random.nextInt(3)) {
                            case 0:
                                ++countX;
                                break;
                            case 1:
                                ++countV;
                                break;
                            case 2:
                                ++countC;
                        }
                    }
                } else {
                    countX = 1;
                    countV = 1;
                    countC = 1;
                }
            } else {
                countX = 0;
                countV = 1;
                countC = 0;
            }
        } else {
            countX = 1;
            countV = 0;
            countC = 0;
        }
    } else {
        countX = 0;
        countV = 0;
        countC = 1;
    }

    // The group starts from a random cell, which becomes the first piece.
    int startIndex = random.nextInt(cells.size());
    ((TriangleCell)cells.get(startIndex)).type = 'z';
    ArrayList zTiles = CollectionsKt.arrayListOf(new TriangleCell[]{(TriangleCell)cells.get(startIndex)});

    // Grow a connected group of pieces one random neighbour at a time
    for(int added = 1; added < tileCount; ++added) {
        // A cell bordering several chosen pieces is added once per shared edge, so it is
        // proportionally more likely to be picked next.
        ArrayList candidates = new ArrayList();
        Iterator zIterator = zTiles.iterator();

        while(zIterator.hasNext()) {
            TriangleCell current = (TriangleCell)zIterator.next();
            TriangleCell neighbor = current.neighborC;
            if(neighbor != null) {
                candidates.add(neighbor);
            }

            neighbor = current.neighborA;
            if(neighbor != null) {
                candidates.add(neighbor);
            }

            neighbor = current.neighborD;
            if(neighbor != null) {
                candidates.add(neighbor);
            }

            neighbor = current.neighborB;
            if(neighbor != null) {
                candidates.add(neighbor);
            }

            neighbor = current.neighborF;
            if(neighbor != null) {
                candidates.add(neighbor);
            }

            neighbor = current.neighborE;
            if(neighbor != null) {
                candidates.add(neighbor);
            }
        }

        // removeAll drops every copy of an already chosen piece, so candidates holds only new
        // cells.
        candidates.removeAll(zTiles);
        TriangleCell chosen = (TriangleCell)candidates.get(random.nextInt(candidates.size()));
        zTiles.add(chosen);
        chosen.type = 'z';
    }

    // Each edge between two pieces gets a count from 1 to 4, written on both sides. Every adjacent
    // pair is E/F, B/C or D/A, so checking only E, B and D from each piece reaches every shared
    // edge exactly once.
    Iterator linkIterator = zTiles.iterator();

    while(linkIterator.hasNext()) {
        TriangleCell current = (TriangleCell)linkIterator.next();
        TriangleCell neighborE = current.neighborE;
        TriangleCell neighborB = current.neighborB;
        TriangleCell neighborD = current.neighborD;
        if(neighborE != null && neighborE.type == 'z' && current.linkE == 0) {
            current.linkE = random.nextInt(4) + 1;
            neighborE.linkF = current.linkE;
        }

        if(neighborB != null && neighborB.type == 'z' && current.linkB == 0) {
            current.linkB = random.nextInt(4) + 1;
            neighborB.linkC = current.linkB;
        }

        if(neighborD != null && neighborD.type == 'z' && current.linkD == 0) {
            current.linkD = random.nextInt(4) + 1;
            neighborD.linkA = current.linkD;
        }
    }

    // After this seeded shuffle, the first countC pieces become 'c', the next countX 'x' and the
    // next countV 'v', and the rest stay 'z'. For level 4 that gives indices 0 'c', 1 'x', 2 'v'
    // and 3 'z'.
    Collections.shuffle(zTiles, random);

    for(int index = 0; index < countC; ++index) {
        ((TriangleCell)zTiles.get(index)).type = 'c';
    }

    int endX = countX + countC;

    for(int index = countC; index < endX; ++index) {
        ((TriangleCell)zTiles.get(index)).type = 'x';
    }

    int endV = countV + endX;

    for(int index = endX; index < endV; ++index) {
        ((TriangleCell)zTiles.get(index)).type = 'v';
    }

    // Scrambling is skipped for previews, so a preview shows the connected solution. Otherwise 'c'
    // and 'v' pieces are rotated, 'x' and 'v' pieces are moved, and 'z' pieces stay as generated.
    if(preview != true) {
        Collections.shuffle(zTiles, random);
        Iterator shuffleIterator = zTiles.iterator();

        while(shuffleIterator.hasNext()) {
            TriangleCell current = (TriangleCell)shuffleIterator.next();
            if(current.type == 'c' || current.type == 'v') {
                // Rotate the piece by a random number of turns
                int turns = random.nextInt(3);

                // Each turn moves the counts around the cell's three edges. For orientation 1, A's
                // count goes to B, B's to F and F's to A, so A=1, B=2, F=3 becomes A=3, B=1, F=2;
                // orientation 2 cycles D to C, C to E and E to D the same way.
                for(int turn = 0; turn < turns; ++turn) {
                    if(current.orientation == 1) {
                        int linkF = current.linkF;
                        current.linkF = current.linkB;
                        current.linkB = current.linkA;
                        current.linkA = linkF;
                    } else {
                        int linkE = current.linkE;
                        current.linkE = current.linkC;
                        current.linkC = current.linkD;
                        current.linkD = linkE;
                    }
                }
            }

            if(current.type != 'x' && current.type != 'v') {
                continue;
            }

            // Move the piece to a random free cell of the same orientation
            ArrayList freeCells = new ArrayList();
            // Only cells of the same orientation qualify, so the moved piece keeps a shape that
            // fits; a cell vacated by an earlier move can receive a later piece.
            int cellCount = cells.size();

            for(int index = 0; index < cellCount; ++index) {
                if(((TriangleCell)cells.get(index)).type == 'f' && ((TriangleCell)cells.get(index)).orientation == current.orientation) {
                    freeCells.add(cells.get(index));
                }
            }

            // The piece's type, orientation and links go to the chosen free cell, as in
            // copyTileState, and the old cell is cleared back to a free cell with no links.
            TriangleCell target = (TriangleCell)freeCells.get(random.nextInt(freeCells.size()));
            target.type = current.type;
            target.orientation = current.orientation;
            target.linkA = current.linkA;
            target.linkB = current.linkB;
            target.linkC = current.linkC;
            target.linkD = current.linkD;
            target.linkE = current.linkE;
            target.linkF = current.linkF;
            current.type = 'f';
            current.linkA = 0;
            current.linkB = 0;
            current.linkC = 0;
            current.linkD = 0;
            current.linkE = 0;
            current.linkF = 0;
        }
    }

    // The list is replaced in creation order, which dispatchDraw's layout walk depends on.
    this.tiles.clear();
    this.tiles.addAll(cells);
    if(preview == true) {
        View middle = this.layerMiddle;
        if(middle != null) {
            middle.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        // Setting progress to 1 makes link bars draw at full length without the entry animation.
        this.animationProgress = 1.0F;
    }
}

/**
 * Always returns true, so this view consumes every event, a null one included. Gestures are
 * forwarded only while playable and not previewing, and a finished drag starts the drop.
 */
@Override
public final boolean onTouchEvent(MotionEvent event) {
    if(event == null) {
        return true;
    } else {
        if(this.playable == true && this.preview != true) {
            GestureDetectorCompat gestureDetector = this.gestureDetector;
            if(gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }

        // When the finger lifts or the gesture is cancelled, a dragged piece snaps to the
        // nearest empty cell of its own orientation.
        if((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.pendingTouch == true) {
            this.pendingTouch = false;
            final TriangleCell tile = this.selectedTile;
            if(tile != null) {
                final int orientation = tile.orientation;
                float startX = tile.centerX;
                float startY = tile.centerY;
                // Only free ('f') cells of the selected piece's orientation are drop targets,
                // measured from wherever the piece has been dragged to.
                Set freeTypes = SetsKt.setOf('f');
                Iterator<TriangleCell> tileIterator = this.tiles.iterator();
                double nearestDistance = 0.0D;
                TriangleCell nearest = null;
                while(tileIterator.hasNext()) {
                    TriangleCell candidate = tileIterator.next();
                    if(candidate.orientation == orientation && freeTypes.contains(Character.valueOf(candidate.type))) {
                        double dist = distance(candidate.centerX, candidate.centerY, startX, startY);
                        if(nearest == null || dist < nearestDistance) {
                            nearestDistance = dist;
                            nearest = candidate;
                        }
                    }
                }

                // If no free cell of that orientation exists, nothing is animated and playable
                // keeps its current value.
                if(nearest != null) {
                    final TriangleCell target = nearest;
                    // Input is blocked and the selected tile's extra rotation cleared while it
                    // slides to the target.
                    this.rotationAngle = 0.0F;
                    this.playable = false;
                    double moveDistance = distance(tile.centerX, tile.centerY, target.centerX, target.centerY);
                    // Duration is 50 ms per iconSize of distance, e.g. a move of 2 × iconSize
                    // takes 100 ms; a piece already on the target gets 0 ms.
                    long duration = (long)(moveDistance / (double)this.iconSize * (double)50);
                    startX = tile.centerX;
                    startY = tile.centerY;
                    float dx = target.centerX - startX;
                    float dy = target.centerY - startY;
                    ValueAnimator animTile = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(duration);
                    animTile.setInterpolator(new LinearInterpolator());
                    // The animator receives the tile's start point and the offset to the target,
                    // and the end callback receives both the moving tile and the target cell.
                    animTile.addUpdateListener(new MoveAnimator(tile, startX, dx, startY, dy, this, 2));
                    TriangleAnimationCallback onFinish = new TriangleAnimationCallback(this, tile, target, 0);
                    animTile.addListener(new AnimatorCallback(onFinish, onFinish, 13));
                    animTile.start();
                }
            }
        }

        return true;
    }
}

public final void setFinishAnimationFinished(boolean finished) {
    this.finishAnimationFinished = finished;
}

public final void setPlayable(boolean playable) {
    this.playable = playable;
}
}
