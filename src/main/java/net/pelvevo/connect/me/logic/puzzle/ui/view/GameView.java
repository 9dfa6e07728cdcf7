/*
 * Builds, lays out and draws a grid puzzle in which cells are joined by 1 to 4 bars on each side.
 * generateLevel seeds a Random from the map and level and grows a random path of linked cells. It
 * gives some path cells special kinds and, unless previewing, scrambles them by turning and
 * moving. dispatchDraw sizes the grid from the canvas, prepares tinted mark bitmaps, and either
 * shows the board at once or starts an animation driven by PointsWaveAnimator. Three stacked
 * BoardView children are each built with a ViewTaskHandler bound to this view, and drawCellShadow,
 * drawSegment and drawCell paint single cells onto a supplied canvas. onTouchEvent feeds a gesture
 * detector and, on release, slides the dragged activeCell to the nearest free slot; grid,
 * activeCell, rotation, the filters and animationProgress are shared by the drawing, gesture and
 * level code.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.view;

import androidx.core.content.ContextCompat;

import listeners.GameListener;

import model.Cell;

import activityanim.AnimatorCallback;

import app.puzzle.gesture.BoardView;
import app.puzzle.gesture.GameGestureListener;
import app.puzzle.gesture.MoveAnimator;
import app.puzzle.gesture.CallbackLambda;
import app.puzzle.gesture.PointsWaveAnimator;
import app.puzzle.gesture.ViewTaskHandler;

import androidx.core.view.GestureDetectorCompat;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import net.pelvevo.connect.me.logic.puzzle.R;

public final class GameView extends FrameLayout {

    public static final int DEFAULT_VALUE;

    /**
     * Canvas size used for the last layout; dispatchDraw lays the board out again only when the
     * width differs from lastWidth or the height grows past lastHeight.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Board side in cells, set by generateLevel to 4, 5 or 6; while it is 0, dispatchDraw neither
     * lays out nor draws its children.
     */
    public int gridSize;
    /**
     * Gates gesture handling in onTouchEvent; dispatchDraw sets it when it shows the board without
     * the animation, and it is cleared when a released cell starts sliding to its target.
     */
    public boolean playable;
    /**
     * Half the side of a cell slot in pixels; cell centres, bar widths and bar lengths are all
     * multiples of it.
     */
    public float cellSize;
    /**
     * Gap between slots, 0.3 of a full slot side, which is 0.6 cellSize.
     */
    public float cellMargin;
    /**
     * Mark bitmaps scaled to a full slot side and tinted with markColor in dispatchDraw; drawCell
     * draws marks only once all four are set.
     */
    public Bitmap bitmapX;
    public Bitmap bitmapE;
    public Bitmap bitmapR;
    public Bitmap fixedBitmap;
    public GameListener listener;
    /**
     * The dragged cell: the drawing methods rotate it by rotation, and onTouchEvent slides it to a
     * free slot on release.
     */
    public Cell activeCell;
    /**
     * Degrees passed to canvas.rotate around the active cell; it is reset to 0 when the slide to a
     * free slot starts.
     */
    public float rotation;
    /**
     * Optional limits on the drop search in onTouchEvent: filterX is matched against the row index
     * and filterY against the column index. Both are cleared after each release that has an active
     * cell.
     */
    public Integer filterX;
    public Integer filterY;
    /**
     * Bar growth factor: at 0 or below only the body shadows are drawn; each bar is cellSize * (1
     * + 0.3 * progress) long; from 1 on, joined bars are doubled to reach the neighbour.
     */
    public float animationProgress;
    public boolean resized;
    public boolean finishAnimationFinished;
    public boolean dropPending;
    /**
     * Marks a drag in progress; a release or cancel triggers the snap to a free slot only while it
     * is set.
     */
    public boolean touchPending;
    /**
     * Set by generateLevel; a preview board is not scrambled, ignores gestures and is shown
     * without the animation.
     */
    public boolean preview;
    /**
     * Rows of cells indexed [row][column]; generateLevel appends to it and every other method
     * reads it.
     */
    public final ArrayList<List<Cell>> grid = new ArrayList<>();
    /**
     * Cells that drawCell paints with the lock bitmap instead of their kind mark.
     */
    public final LinkedHashSet fixedCells = new LinkedHashSet<>();
    public final Paint paint = new Paint();
    /**
     * Body colours by kind; q and w share colorQW, and e and r share colorER. Shadows and outlines
     * use a darker version of the same colour.
     */
    public final int colorZ = ContextCompat.getColor(getContext(), R.color.colorTypeZ);
    public final int colorX = ContextCompat.getColor(getContext(), R.color.colorTypeX);
    public final int colorC = ContextCompat.getColor(getContext(), R.color.colorTypeC);
    public final int colorV = ContextCompat.getColor(getContext(), R.color.colorTypeV);
    public final int colorQW = ContextCompat.getColor(getContext(), R.color.colorTypeQ);
    public final int colorER = ContextCompat.getColor(getContext(), R.color.colorTypeE);
    /**
     * markColor tints the mark bitmaps and fills the dots; fillColor and strokeColor paint the
     * bars and their shadows.
     */
    public final int markColor = ContextCompat.getColor(getContext(), R.color.colorMarkBase);
    public final int fillColor = ContextCompat.getColor(getContext(), R.color.colorFillBase);
    public final int strokeColor = ContextCompat.getColor(getContext(), R.color.colorStrokeBase);
    public final int shadowColor = ContextCompat.getColor(getContext(), R.color.colorShadowBase);
    public final int highlightColor = ContextCompat.getColor(getContext(), R.color.colorAccentBase);
    /**
     * One dp in pixels as computed by dpToPx, used for outlines and bar strokes.
     */
    public final float strokeWidth;
    public final GestureDetectorCompat gestureHelper;
    /**
     * Child layers in drawing order: backgroundView is added first and so lies beneath cellView,
     * and overlayView is on top.
     */
    public final BoardView backgroundView;
    public final BoardView cellView;
    public final BoardView overlayView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Sets up the shared paint, the gesture detector and three full-size BoardView layers.
     * FrameLayout draws later children over earlier ones, so the order of addView fixes the
     * stacking. Each layer gets a ViewTaskHandler bound to this view with its own code: 2, 1 and
     * 3.
     */
    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint.setAntiAlias(true);
        // Depends on the display's xdpi through dpToPx, so outline width follows physical pixel
        // density.
        this.strokeWidth = this.dpToPx(1);
        this.gestureHelper = new GestureDetectorCompat(this.getContext(), new GameGestureListener(this, 0));
        BoardView mainView = new BoardView(this.getContext(), new ViewTaskHandler(this, 2));
        this.addView(mainView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the bottom layer gets a software layer here; cellView gets one only in preview
        // mode, in generateLevel.
        mainView.setLayerType(LAYER_TYPE_SOFTWARE, null);
        this.backgroundView = mainView;
        BoardView connectionsView = new BoardView(this.getContext(), new ViewTaskHandler(this, 1));
        this.addView(connectionsView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.cellView = connectionsView;
        BoardView topView = new BoardView(this.getContext(), new ViewTaskHandler(this, 3));
        this.addView(topView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.overlayView = topView;
    }

    /**
     * Copies the kind and the four bar counts; the target keeps its own position, size and
     * neighbour links. This is the same set of fields generateLevel moves when it relocates a
     * piece.
     */
    public static void copyCell(Cell from, Cell to) {
        to.kind = from.kind;
        to.left = from.left;
        to.right = from.right;
        to.up = from.up;
        to.down = from.down;
    }

    // Returns a copy of the bitmap painted in a single color, keeping its alpha.
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // A null input gives null; any other input is drawn into a new ARGB_8888 bitmap of the
        // same size, so the source is only read.
        if (bitmap == null) {
            return null;
        }
        Paint tintPaint = new Paint();
        // SRC_IN keeps each source pixel's alpha and replaces its colour with the given colour.
        tintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(tinted).drawBitmap(bitmap, 0.0F, 0.0F, tintPaint);
        return tinted;
    }

    public final float getCellMargin() {
        return this.cellMargin;
    }

    public final void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    public final boolean getPlayable() {
        return this.playable;
    }

    public final void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public final boolean getFinishAnimationFinished() {
        return this.finishAnimationFinished;
    }

    public final void setFinishAnimationFinished(boolean finishAnimationFinished) {
        this.finishAnimationFinished = finishAnimationFinished;
    }

    /**
     * Converts from the horizontal physical dpi rather than the density bucket: with an xdpi of
     * 320, 1 dp gives 320 / 160 = 2 pixels.
     */
    public final float dpToPx(int dp) {
        Resources resources = this.getContext().getResources();
        return resources.getDisplayMetrics().xdpi / (float)DisplayMetrics.DENSITY_DEFAULT * (float)dp;
    }

    // Draws one connector bar with its shadow; while the cell is dragged the bar turns with it.
    public final void drawSegment(float xFrom, float yFrom, float xTo, float yTo, float shadowPixels, boolean isRotating, Cell cell, Canvas canvas) {
        Paint paint = this.paint;
        // The Paint is shared with the other drawing methods, so stroke width, style and colour
        // are set again before each draw.
        paint.setStrokeWidth(this.strokeWidth);
        if (isRotating) {
            canvas.save();
            // The shadow rotates about a pivot shifted down by half the shadow, the same shift as
            // its rect, so it turns about its own centre.
            canvas.rotate(this.rotation, cell.x, shadowPixels * 0.5F + cell.y);
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(this.strokeColor);
        float shadowOffset = shadowPixels * 0.5F;
        // The shadow is the same rect moved down by half of shadowPixels, painted in strokeColor.
        canvas.drawRect(xFrom, yFrom + shadowOffset, xTo, yTo + shadowOffset, paint);
        // Switches from the shadow pivot to the cell centre. Each save is matched by exactly one
        // restore, so the canvas state is the same on return.
        if (isRotating) {
            canvas.restore();
            canvas.save();
            canvas.rotate(this.rotation, cell.x, cell.y);
        }

        // The bar is filled with fillColor and then outlined with strokeColor over the fill.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.fillColor);
        canvas.drawRect(xFrom, yFrom, xTo, yTo, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.strokeColor);
        canvas.drawRect(xFrom, yFrom, xTo, yTo, paint);
        if (isRotating) {
            canvas.restore();
        }

    }

    // Draws the cell's shadow and its connector bars (1 to 4 per side).
    public final void drawCellShadow(Canvas canvas, Cell cell) {
        // Nothing is drawn for a null cell or for a cell whose own size is not yet positive.
        if (cell != null && !(cell.size <= 0.0F)) {
            Paint paint = this.paint;
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(this.strokeWidth);
            char kind = cell.kind;
            // Free slots ('f') and any kind outside the eight listed draw nothing.
            if (kind == 'f') {
                return;
            }

            int baseColor;
            if (kind == 'z') {
                baseColor = this.colorZ;
            } else if (kind == 'x') {
                baseColor = this.colorX;
            } else if (kind == 'c') {
                baseColor = this.colorC;
            } else if (kind == 'v') {
                baseColor = this.colorV;
            } else if (kind == 'q') {
                baseColor = this.colorQW;
            } else if (kind == 'w') {
                baseColor = this.colorQW;
            } else if (kind == 'e') {
                baseColor = this.colorER;
            } else {
                if (kind != 'r') {
                    return;
                }

                baseColor = this.colorER;
            }

            // Only the dragged cell is drawn rotated.
            boolean isRotating = cell.equals(this.activeCell);
            float[] hsv = new float[3];
            Color.colorToHSV(baseColor, hsv);
            // The shadow colour is the body colour with its HSV value scaled by 0.6; for example,
            // a value of 1.0 becomes 0.6.
            hsv[2] *= 0.6F;
            int shadowColor = Color.HSVToColor(hsv);
            RectF rect = cell.bounds();
            // Cells whose bounds are under one pixel wide are skipped entirely, bars included.
            if (rect.width() < 1.0F) {
                return;
            }

            // The shadow sits a tenth of the cell's own size lower; drawCell lifts the body by the
            // same amount, so the two are 0.2 * size apart.
            float shadow = cell.size * 0.1F;
            if (isRotating) {
                canvas.save();
                canvas.rotate(this.rotation, cell.x, cell.y + shadow);
            }

            rect.offset(0.0F, shadow);
            paint.setColor(shadowColor);
            float cornerRadius = cell.size * 0.2F;
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            if (isRotating) {
                canvas.restore();
            }

            // Bar geometry uses the board-wide cellSize, not the cell's own size, so every bar is
            // 0.2 * cellSize wide whatever size the cell is drawn at.
            float size = this.cellSize;
            float rectSize = size * 0.2F;
            float progress = this.animationProgress;
            // With no growth progress only the body shadow appears, not the bars.
            if (progress <= 0.0F) {
                return;
            }

            // The count on a side picks the bar layout, always symmetric about the centre: 1 is
            // one centred bar; 2 is two bars centred at ±1 bar width; 3 is bars at 0 and ±2; 4 is
            // bars at ±1 and ±3.
            int up = cell.up;
            if (up != 0) {
                // At progress 1 the length is 1.3 cellSize, exactly half the 2.6 cellSize between
                // neighbouring centres (2 cellSize per slot plus the 0.6 cellSize margin).
                float baseLength = size * 0.3F * progress + size;
                // Doubling needs the same count on the neighbour's facing side, neither cell being
                // dragged, and full progress; doubled, 2.6 cellSize ends exactly at the
                // neighbour's centre.
                Cell upCell = cell.upCell;
                // reaches into the cell above when it is connected back, so the bar covers the gap twice
                float segmentLength = !isRotating && upCell != null && upCell.down == up && !upCell.equals(this.activeCell) && this.animationProgress >= 1.0 ? baseLength * 2 : baseLength;
                if (cell.up == 1 || cell.up == 3) {
                    this.drawSegment(cell.x - rectSize * 0.5F, cell.y - segmentLength, cell.x + rectSize * 0.5F, cell.y, shadow, isRotating, cell, canvas);
                }

                if (cell.up == 2 || cell.up == 4) {
                    this.drawSegment(cell.x - rectSize * 1.5F, cell.y - segmentLength, cell.x - rectSize * 0.5F, cell.y, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x + rectSize * 0.5F, cell.y - segmentLength, cell.x + rectSize * 1.5F, cell.y, shadow, isRotating, cell, canvas);
                }

                if (cell.up == 3) {
                    this.drawSegment(cell.x - rectSize * 2.5F, cell.y - segmentLength, cell.x - rectSize * 1.5F, cell.y, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x + rectSize * 1.5F, cell.y - segmentLength, cell.x + rectSize * 2.5F, cell.y, shadow, isRotating, cell, canvas);
                }

                if (cell.up == 4) {
                    this.drawSegment(cell.x - rectSize * 3.5F, cell.y - segmentLength, cell.x - rectSize * 2.5F, cell.y, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x + rectSize * 2.5F, cell.y - segmentLength, cell.x + rectSize * 3.5F, cell.y, shadow, isRotating, cell, canvas);
                }
            }

            // Downward and rightward bars are never doubled: for a joined pair, the lower or
            // right-hand cell doubles its upward or leftward bar to cover the shared gap.
            int down = cell.down;
            if (down != 0) {
                float segmentLength = this.cellSize * 0.3F * this.animationProgress + this.cellSize;
                if (down == 1 || down == 3) {
                    this.drawSegment(cell.x - rectSize * 0.5F, cell.y, cell.x + rectSize * 0.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                }

                if (cell.down == 2 || cell.down == 4) {
                    this.drawSegment(cell.x - rectSize * 1.5F, cell.y, cell.x - rectSize * 0.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x + rectSize * 0.5F, cell.y, cell.x + rectSize * 1.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                }

                if (cell.down == 3) {
                    this.drawSegment(cell.x - rectSize * 2.5F, cell.y, cell.x - rectSize * 1.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x + rectSize * 1.5F, cell.y, cell.x + rectSize * 2.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                }

                if (cell.down == 4) {
                    this.drawSegment(cell.x - rectSize * 3.5F, cell.y, cell.x - rectSize * 2.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x + rectSize * 2.5F, cell.y, cell.x + rectSize * 3.5F, cell.y + segmentLength, shadow, isRotating, cell, canvas);
                }
            }

            int right = cell.right;
            if (right != 0) {
                float segmentLength = this.cellSize * 0.3F * this.animationProgress + this.cellSize;
                if (right == 1 || right == 3) {
                    this.drawSegment(cell.x, cell.y - rectSize * 0.5F, cell.x + segmentLength, cell.y + rectSize * 0.5F, shadow, isRotating, cell, canvas);
                }

                if (cell.right == 2 || cell.right == 4) {
                    this.drawSegment(cell.x, cell.y - rectSize * 1.5F, cell.x + segmentLength, cell.y - rectSize * 0.5F, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x, cell.y + rectSize * 0.5F, cell.x + segmentLength, cell.y + rectSize * 1.5F, shadow, isRotating, cell, canvas);
                }

                if (cell.right == 3) {
                    this.drawSegment(cell.x, cell.y - rectSize * 2.5F, cell.x + segmentLength, cell.y - rectSize * 1.5F, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x, cell.y + rectSize * 1.5F, cell.x + segmentLength, cell.y + rectSize * 2.5F, shadow, isRotating, cell, canvas);
                }

                if (cell.right == 4) {
                    this.drawSegment(cell.x, cell.y - rectSize * 3.5F, cell.x + segmentLength, cell.y - rectSize * 2.5F, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x, cell.y + rectSize * 2.5F, cell.x + segmentLength, cell.y + rectSize * 3.5F, shadow, isRotating, cell, canvas);
                }
            }

            int left = cell.left;
            if (left != 0) {
                float segmentLength = 0.3F * this.cellSize * this.animationProgress + this.cellSize;
                Cell leftCell = cell.leftCell;
                // Same joining rule as for the upward bars, applied to the left neighbour's right
                // count.
                if (!isRotating && leftCell != null && leftCell.right == left && !leftCell.equals(this.activeCell) && this.animationProgress >= 1.0) {
                    segmentLength *= (float) 2;
                }

                if (cell.left == 1 || cell.left == 3) {
                    this.drawSegment(cell.x - segmentLength, cell.y - rectSize * 0.5F, cell.x, cell.y + rectSize * 0.5F, shadow, isRotating, cell, canvas);
                }

                if (cell.left == 2 || cell.left == 4) {
                    this.drawSegment(cell.x - segmentLength, cell.y - rectSize * 1.5F, cell.x, cell.y - 0.5F * rectSize, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x - segmentLength, cell.y + 0.5F * rectSize, cell.x, cell.y + rectSize * 1.5F, shadow, isRotating, cell, canvas);
                }

                if (cell.left == 3) {
                    this.drawSegment(cell.x - segmentLength, cell.y - rectSize * 2.5F, cell.x, cell.y - 1.5F * rectSize, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x - segmentLength, cell.y + 1.5F * rectSize, cell.x, cell.y + rectSize * 2.5F, shadow, isRotating, cell, canvas);
                }

                if (cell.left == 4) {
                    this.drawSegment(cell.x - segmentLength, cell.y - 3.5F * rectSize, cell.x, cell.y - rectSize * 2.5F, shadow, isRotating, cell, canvas);
                    this.drawSegment(cell.x - segmentLength, cell.y + rectSize * 2.5F, cell.x, cell.y + 3.5F * rectSize, shadow, isRotating, cell, canvas);
                }
            }
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        View overlayView = this.overlayView;
        View cellView = this.cellView;
        View backgroundView = this.backgroundView;
        int markColor = this.markColor;
        // Children are drawn only when the canvas has a size and a level has set gridSize;
        // otherwise the method returns without calling super.
        if (canvas.getWidth() > 0 && canvas.getHeight() > 0 && gridSize > 0) {
            int width = lastWidth;
            // Layout is redone on the first draw, when the width changes, or when the height
            // grows; a smaller height alone keeps the old layout.
            if (width == 0 || lastHeight == 0 || width != canvas.getWidth() || lastHeight < canvas.getHeight()) {
                lastWidth = canvas.getWidth();
                float height = lastHeight = canvas.getHeight();
                int cellCount = gridSize;
                // the board holds gridSize cells plus gridSize + 1 margins of 0.3 cell each
                float sizeInCells = (cellCount + 1) * 0.3F + cellCount;
                // The slot side fits the tighter dimension: for gridSize 4, sizeInCells is 5 * 0.3
                // + 4 = 5.5, so a 1000 x 1100 canvas gives min(1000, 1100) / 5.5 ≈ 181.8 px per
                // slot.
                float possibleCellSize = height / sizeInCells;
                float possibleCellSizeW = lastWidth / sizeInCells;
                if (!(possibleCellSizeW > possibleCellSize)) {
                    possibleCellSize = possibleCellSizeW;
                }
                // cellSize is half the slot side, about 90.9 px in that example, which is the
                // distance from a slot's edge to its centre.
                cellSize = 0.5F * possibleCellSize;
                // All four mark bitmaps are decoded, scaled to the full slot side and tinted again
                // each time the layout is redone.
                int bitmapSize = (int) possibleCellSize;
                bitmapX = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_x), bitmapSize, bitmapSize, true), markColor);
                fixedBitmap = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.lock), bitmapSize, bitmapSize, true), markColor);
                bitmapE = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_q), bitmapSize, bitmapSize, true), markColor);
                bitmapR = tintBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.mark_w), bitmapSize, bitmapSize, true), markColor);
                float margin = cellMargin = 0.3F * possibleCellSize;
                float boardHeight = lastHeight;
                int count = gridSize;
                // boardSize equals the limiting dimension: 5 * 54.5 + 4 * 181.8 ≈ 1000 in the
                // example. The gap on that side is therefore zero, and the board is centred along
                // the other side.
                float boardSize = (count + 1) * margin + count * possibleCellSize;
                float topGap = (boardHeight - boardSize) / 2.0F;
                float leftGap = (lastWidth - boardSize) / 2.0F;
                ArrayList<List<Cell>> rows = grid;
                int rowCount = rows.size();
                for (int row = 0; row < rowCount; row++) {
                    int columnCount = rows.get(row).size();
                    for (int column = 0; column < columnCount; column++) {
                        Cell cell = rows.get(row).get(column);
                        float cellMarginValue = cellMargin;
                        float step = possibleCellSize + cellMarginValue;
                        float halfCell = cellSize;
                        // Centre of a cell: the gap, one margin and half a slot, plus one step of
                        // slot plus margin per column; rows use topGap the same way.
                        cell.x = column * step + (leftGap + cellMarginValue) + halfCell;
                        cell.y = step * row + (cellMarginValue + topGap) + halfCell;
                        cell.positioned = true;
                    }
                }
                // Resized or preview boards give every cell the full size at once and become
                // playable immediately.
                if (resized || preview) {
                    int rowsSize = rows.size();
                    for (int row = 0; row < rowsSize; row++) {
                        int columnCount = rows.get(row).size();
                        for (int column = 0; column < columnCount; column++) {
                            rows.get(row).get(column).size = cellSize;
                        }
                    }
                    playable = true;
                    if (backgroundView != null) {
                        backgroundView.invalidate();
                    }
                    if (cellView != null) {
                        cellView.invalidate();
                    }
                    if (overlayView != null) {
                        overlayView.invalidate();
                    }
                    super.dispatchDraw(canvas);
                    return;
                }
                // Otherwise free slots get their full size now, and every other cell goes into the
                // list as a (row, column) Point, shuffled, for the animation to handle.
                ArrayList points = new ArrayList<>();
                int rowsSize = rows.size();
                for (int row = 0; row < rowsSize; row++) {
                    int columnCount = rows.get(row).size();
                    for (int column = 0; column < columnCount; column++) {
                        if (rows.get(row).get(column).kind != 'f') {
                            points.add(new Point(row, column));
                        } else {
                            rows.get(row).get(column).size = cellSize;
                        }
                    }
                }
                Collections.shuffle(points);
                // the cells appear one after another, 50 ms apart
                float waveDuration = (points.size() - 1) * 50.0F + 200.0F;
                // The total length adds 500 ms after the wave: with 10 cells the wave is 9 * 50 +
                // 200 = 650 ms and the animator runs for 1150 ms.
                float duration = 500.0F + waveDuration;
                // The animated value runs linearly from 0 to the duration, so it equals the
                // elapsed milliseconds. A ViewTaskHandler with code 0 is passed twice to
                // AnimatorCallback.
                ValueAnimator animator = ValueAnimator.ofFloat(0.0F, duration).setDuration((long) duration);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(new PointsWaveAnimator(points, this, waveDuration, 0));
                ViewTaskHandler endHandler = new ViewTaskHandler(this, 0);
                animator.addListener(new AnimatorCallback(endHandler, endHandler, 4));
                animator.start();
                // All three layers are invalidated so they redraw with the new cell positions.
                if (backgroundView != null) {
                    backgroundView.invalidate();
                }
                if (cellView != null) {
                    cellView.invalidate();
                }
                if (overlayView != null) {
                    overlayView.invalidate();
                }
            }
            super.dispatchDraw(canvas);
            return;
        }
    }

    /**
     * Draws one cell body raised by a tenth of its size and outlined in the darker shadow colour,
     * then its kind mark. The dragged cell is rotated around its centre, except for the e and r
     * marks. A null cell, a free or unknown kind, or bounds under one pixel wide draws nothing.
     */
    public final void drawCell(Canvas canvas, Cell cell) {
        if (cell == null) {
            return;
        }
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        char kind = cell.kind;
        if (kind == 'f') {
            return;
        }

        int baseColor;
        if (kind == 'z') {
            baseColor = this.colorZ;
        } else if (kind == 'x') {
            baseColor = this.colorX;
        } else if (kind == 'c') {
            baseColor = this.colorC;
        } else if (kind == 'v') {
            baseColor = this.colorV;
        } else if (kind == 'q') {
            baseColor = this.colorQW;
        } else if (kind == 'w') {
            baseColor = this.colorQW;
        } else if (kind == 'e') {
            baseColor = this.colorER;
        } else {
            if (kind != 'r') {
                return;
            }

            baseColor = this.colorER;
        }

        boolean isRotating = cell.equals(this.activeCell);
        float[] hsv = new float[3];
        Color.colorToHSV(baseColor, hsv);
        // Same darkening as in drawCellShadow, the HSV value times 0.6, used here for the outline.
        hsv[2] *= 0.6F;
        int shadowColor = Color.HSVToColor(hsv);
        RectF rect = cell.bounds();
        if (rect.width() < 1.0F) {
            return;
        }

        float yOffset = cell.size * 0.1F;
        if (isRotating) {
            canvas.save();
            canvas.rotate(this.rotation, cell.x, cell.y);
        }

        // The body is lifted by 0.1 * size, the opposite of the shadow's offset, so the shadow
        // shows below it.
        rect.offset(0.0F, -yOffset);
        paint.setColor(baseColor);
        Paint.Style fillStyle = Paint.Style.FILL;
        paint.setStyle(fillStyle);
        float cornerRadius = cell.size * 0.2F;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setColor(shadowColor);
        float borderRadius = cell.size * 0.2F;
        canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        paint.setStyle(fillStyle);
        paint.setColor(baseColor);
        Bitmap bmpTile = this.bitmapX;
        Bitmap bmpFixed = this.fixedBitmap;
        Bitmap bmpE = this.bitmapE;
        Bitmap bmpR = this.bitmapR;
        // Marks need the bitmaps made by dispatchDraw; before the first layout only the body is
        // drawn, and the else branch still balances the save.
        if (bmpTile != null && bmpE != null && bmpR != null && bmpFixed != null) {
            // A fixed cell shows only the fixed mark, never its kind mark.
            if (this.fixedCells.contains(cell)) {
                canvas.drawBitmap(bmpFixed, null, rect, paint);
                if (isRotating) {
                    canvas.restore();
                }
                return;
            }

            boolean rotationRestored = false;
            char cellKind = cell.kind;
            // Plain path cells ('z') get four dots of radius 0.1 * size, each inset 0.3 * size
            // from a corner of the body.
            if (cellKind == 'z') {
                paint.setColor(this.markColor);
                float size = cell.size;
                float markSize = size * 0.1F;
                float markOffset = size * 0.3F;
                canvas.drawCircle(rect.left + markOffset, rect.top + markOffset, markSize, paint);
                canvas.drawCircle(rect.right - markOffset, rect.top + markOffset, markSize, paint);
                canvas.drawCircle(rect.left + markOffset, rect.bottom - markOffset, markSize, paint);
                canvas.drawCircle(rect.right - markOffset, rect.bottom - markOffset, markSize, paint);
            } else if (cellKind == 'x') {
                canvas.drawBitmap(bmpTile, null, rect, paint);
            } else if (cellKind == 'c') {
                paint.setColor(this.markColor);
                float markSize = cell.size * 0.2F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), markSize, paint);
            } else if (cellKind == 'v') {
                // After the x mark, a body-coloured disc of radius 0.25 * size and a mark-coloured
                // disc of 0.2 * size leave a 0.05 * size band of body colour around the centre
                // dot.
                canvas.drawBitmap(bmpTile, null, rect, paint);
                float outerRadius = cell.size * 0.25F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), outerRadius, paint);
                paint.setColor(this.markColor);
                float innerRadius = cell.size * 0.2F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), innerRadius, paint);
            } else if (cellKind == 'q') {
                // 'q' and 'e' share bitmapE, and 'w' and 'r' share bitmapR; e and r add the same
                // disc pair as v.
                canvas.drawBitmap(bmpE, null, rect, paint);
            } else if (cellKind == 'w') {
                canvas.drawBitmap(bmpR, null, rect, paint);
            } else if (cellKind == 'e') {
                // this kind is drawn unrotated
                if (isRotating) {
                    canvas.restore();
                }

                // rotationRestored keeps the restore after the branches from running a second time
                // for the same save.
                rotationRestored = true;
                canvas.drawBitmap(bmpE, null, rect, paint);
                float outerRadius = cell.size * 0.25F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), outerRadius, paint);
                paint.setColor(this.markColor);
                float innerRadius = cell.size * 0.2F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), innerRadius, paint);
            } else if (cellKind == 'r') {
                // this kind is drawn unrotated
                if (isRotating) {
                    canvas.restore();
                }

                rotationRestored = true;
                canvas.drawBitmap(bmpR, null, rect, paint);
                float outerRadius = cell.size * 0.25F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), outerRadius, paint);
                paint.setColor(this.markColor);
                float innerRadius = cell.size * 0.2F;
                canvas.drawCircle(rect.centerX(), rect.centerY(), innerRadius, paint);
            }

            if (isRotating && !rotationRestored) {
                canvas.restore();
            }

        } else if (isRotating) {
            canvas.restore();
        }
    }

    /**
     * Looks up the cell at row p.x and column p.y. Returns a point 37 dp left of and 22 dp above
     * its centre, or null when either index is past the end.
     */
    public final PointF getCellPosition(Point p) {
        ArrayList<List<Cell>> rows = this.grid;
        int size = rows.size();
        int x = p.x;
        if (size <= x) {
            return null;
        }
        if (rows.get(x).size() <= p.y) {
            return null;
        }
        Cell cell = rows.get(p.x).get(p.y);
        return new PointF(cell.x - this.dpToPx(37), cell.y - this.dpToPx(22));
    }

    /**
     * Scans column by column and returns the first cell whose kind is in types and whose bounds
     * contain (x, y), or null if no cell matches. types holds Character values matched against the
     * boxed kind, and the loops expect gridSize rows of gridSize cells.
     */
    public final Cell findCellAt(float x, float y, Set types) {
        int columnCount = this.gridSize;

        for (int column = 0; column < columnCount; ++column) {
            int rowCount = this.gridSize;

            for (int row = 0; row < rowCount; ++row) {
                Cell cell = this.grid.get(row).get(column);
                if (types.contains(cell.kind) && cell.bounds().contains(x, y)) {
                    return cell;
                }
            }
        }

        return null;
    }

    // Builds the board for a level: a random path of linked cells, then some of them get special kinds.
    public final void generateLevel(int level, String map, boolean preview) {
        this.preview = preview;
        // Board side: 6 for the "Impossible" map, 5 for "Advances" and 4 for any other map name.
        this.gridSize = map.equals("Impossible") ? 6 : (map.equals("Advances") ? 5 : 4);
        ArrayList rows = new ArrayList<>();
        // Every cell starts as an empty slot ('f'), so none of them is on the path yet.
        int rowCount = this.gridSize;
        for (int row = 0; row < rowCount; row++) {
            ArrayList rowCells = new ArrayList<>();
            int columnCount = this.gridSize;
            for (int column = 0; column < columnCount; column++) {
                rowCells.add(new Cell('\0', 15));
            }
            rows.add(rowCells);
        }

        // link every cell to its neighbours; a wall cell stands beyond the border
        int rowsSize = rows.size();
        for (int row = 0; row < rowsSize; row++) {
            int columns = ((List) rows.get(row)).size();
            for (int column = 0; column < columns; column++) {
                Cell cell = (Cell) ((List) rows.get(row)).get(column);
                if (row > 0) {
                    cell.upCell = (Cell) ((List) rows.get(row - 1)).get(column);
                } else {
                    // Each border side gets its own new wall cell of kind '-', so the path linking
                    // below never treats it as a path cell.
                    cell.upCell = new Cell('-', 7);
                }

                int nextRow = row + 1;
                if (nextRow < rows.size()) {
                    cell.downCell = (Cell) ((List) rows.get(nextRow)).get(column);
                } else {
                    cell.downCell = new Cell('-', 7);
                }

                if (column > 0) {
                    cell.leftCell = (Cell) ((List) rows.get(row)).get(column - 1);
                } else {
                    cell.leftCell = new Cell('-', 7);
                }

                if (column + 1 < ((List) rows.get(row)).size()) {
                    cell.rightCell = (Cell) ((List) rows.get(row)).get(column + 1);
                } else {
                    cell.rightCell = new Cell('-', 7);
                }
            }
        }

        int size = this.gridSize;
        // The starting value 2 is read only by the "Impossible" branch; every other branch sets
        // cAmount itself.
        int cAmount = 2;
        long seed;
        // All later randomness comes from r, so a given map, level and preview flag always yield
        // the same board. Some levels use fixed seeds; the rest derive a seed from the level
        // number through a seeded Random.
        if (map.equals("Impossible")) {
            seed = new Random(level * 54 + 8732458554L).nextLong();
        } else if (map.equals("Advances")) {
            seed = level == 1 ? 1530658531797L
                    : level == 2 ? 1530658680592L
                    : level == 3 ? 1530658725911L
                    : level == 4 ? 1530740194390L
                    : level == 5 ? 1530740725569L
                    : level == 6 ? 1530740882273L
                    : level <= 32 ? new Random(level * 98 + 1530740958577L).nextLong()
                    : level == 33 ? 1530736856983L
                    : level == 34 ? 1530736892187L
                    : level == 35 ? 1530736925942L : new Random(level * 123 + 15307409585L).nextLong();
        } else {
            switch (level) {
                case 1:
                    seed = 1528174697704L;
                    break;
                case 7:
                    seed = 1528175240481L;
                    break;
                case 8:
                    seed = 1528175629606L;
                    break;
                case 9:
                    seed = 1528175270389L;
                    break;
                case 10:
                    seed = 1528175232986L;
                    break;
                case 19:
                    seed = 1528174673404L;
                    break;
                case 20:
                    seed = 1529005005438L;
                    break;
                case 21:
                    seed = 1529005669273L;
                    break;
                case 22:
                    seed = 1523456369273L;
                    break;
                case 23:
                    seed = 1524466945643L;
                    break;
                case 24:
                    seed = 1529005676549L;
                    break;
                default:
                    seed = new Random(level + 1528167680901L).nextLong();
                    break;
            }
        }

        Random r = new Random(seed);
        // Number of path cells. "Impossible" starts at 21 and adds one every 20 levels, so level
        // 21 gives 22. "Advances" defaults to 11 plus one per 20 levels. Other maps use level / 20
        // + 5, which reaches the cap of 14 at level 180.
        int numberOfLinks;
        if (map.equals("Impossible")) {
            numberOfLinks = (level - 1) / 20 + 21;
        } else if (map.equals("Advances")) {
            switch (level) {
                case 1:
                case 33:
                    numberOfLinks = 2;
                    break;
                case 2:
                case 3:
                case 34:
                case 35:
                    numberOfLinks = 3;
                    break;
                default:
                    numberOfLinks = (level - 1) / 20 + 11;
                    break;
            }
        } else {
            switch (level) {
                case 1:
                case 7:
                    numberOfLinks = 2;
                    break;
                case 20:
                    numberOfLinks = 2;
                    break;
                case 21:
                case 22:
                case 23:
                case 24:
                    numberOfLinks = 4;
                    break;
                default:
                    numberOfLinks = Math.min(level / 20 + 5, 14);
                    break;
            }
        }

        // cells of the path that keep the plain kind
        int plainCount;
        // plainCount is fixed for the listed levels and is otherwise 0 or 1 from r. It only
        // reduces the number of random kind draws; whatever path cells are left over after all
        // kind slices stay 'z'.
        if (map.equals("Impossible")) {
            plainCount = r.nextInt(2);
        } else if (map.equals("Advances")) {
            if (level == 1 || level == 2) {
                plainCount = 1;
            } else if (level == 3) {
                plainCount = 0;
            } else if (level <= 10 || level == 33 || level == 34) {
                plainCount = 1;
            } else if (level == 35) {
                plainCount = 0;
            } else if (level <= 40) {
                plainCount = 1;
            } else {
                plainCount = r.nextInt(2);
            }
        } else if (level == 1) {
            plainCount = 1;
        } else if (level <= 6) {
            plainCount = 2;
        } else if (level == 7) {
            plainCount = 1;
        } else if (level <= 10) {
            plainCount = 2;
        } else if (level == 20) {
            plainCount = 1;
        } else if (level == 24) {
            plainCount = 2;
        } else {
            plainCount = r.nextInt(2);
        }

        int xAmount;
        int vAmount;
        int qAmount;
        int wAmount;
        int eAmount;
        int rAmount;
        // The labelled block lets the branch for classic levels above 24 leave early with its own
        // counts, skipping the shared zeroing of q, w, e and r at its end.
        counts: {
            if (map.equals("Impossible")) {
                // With one plain cell only one cell is forced to 'c'. For example, 21 links with
                // plainCount 1 gives cAmount 1 and 19 draws over seven kinds, so the counts add up
                // to numberOfLinks - plainCount.
                if (plainCount != 0) {
                    cAmount = 1;
                }
                int freeCells = numberOfLinks - plainCount - cAmount;
                xAmount = 0;
                vAmount = 0;
                qAmount = 0;
                wAmount = 0;
                eAmount = 0;
                rAmount = 0;
                for (int k = 0; k < freeCells; k++) {
                    switch (r.nextInt(7)) {
                        case 0:
                            cAmount++;
                            break;
                        case 1:
                            xAmount++;
                            break;
                        case 2:
                            vAmount++;
                            break;
                        case 3:
                            qAmount++;
                            break;
                        case 4:
                            wAmount++;
                            break;
                        case 5:
                            eAmount++;
                            break;
                        case 6:
                            rAmount++;
                            break;
                        default:
                            break;
                    }
                }
            } else if (map.equals("Advances")) {
                if (level == 1) {
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 1;
                    wAmount = 0;
                    eAmount = 0;
                    rAmount = 0;
                } else if (level == 2) {
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 1;
                    wAmount = 1;
                    eAmount = 0;
                    rAmount = 0;
                } else if (level == 3) {
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 1;
                    wAmount = 2;
                    eAmount = 0;
                    rAmount = 0;
                } else if (level <= 32) {
                    // Exactly one of q and w starts at 1, because qAmount ^ 1 swaps 0 and 1. c
                    // starts at 1, and the remaining numberOfLinks - plainCount - 2 cells are
                    // drawn among c, x, v, q and w.
                    qAmount = r.nextBoolean() ? 1 : 0;
                    int freeCells = numberOfLinks - plainCount - 2;
                    wAmount = qAmount ^ 1;
                    cAmount = 1;
                    xAmount = 0;
                    vAmount = 0;
                    for (int k = 0; k < freeCells; k++) {
                        switch (r.nextInt(5)) {
                            case 0:
                                cAmount++;
                                break;
                            case 1:
                                xAmount++;
                                break;
                            case 2:
                                vAmount++;
                                break;
                            case 3:
                                qAmount++;
                                break;
                            case 4:
                                wAmount++;
                                break;
                            default:
                                break;
                        }
                    }
                    eAmount = 0;
                    rAmount = 0;
                } else if (level == 33) {
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 0;
                    wAmount = 0;
                    eAmount = 1;
                    rAmount = 0;
                } else if (level == 34) {
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 0;
                    wAmount = 0;
                    eAmount = 1;
                    rAmount = 1;
                } else if (level == 35) {
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 0;
                    wAmount = 0;
                    eAmount = 1;
                    rAmount = 2;
                } else if (level <= 44) {
                    // Same scheme as for levels up to 32, with e and r in place of q and w.
                    eAmount = r.nextBoolean() ? 1 : 0;
                    int freeCells = numberOfLinks - plainCount - 2;
                    rAmount = eAmount ^ 1;
                    cAmount = 1;
                    xAmount = 0;
                    vAmount = 0;
                    for (int k = 0; k < freeCells; k++) {
                        switch (r.nextInt(5)) {
                            case 0:
                                cAmount++;
                                break;
                            case 1:
                                xAmount++;
                                break;
                            case 2:
                                vAmount++;
                                break;
                            case 3:
                                eAmount++;
                                break;
                            case 4:
                                rAmount++;
                                break;
                            default:
                                break;
                        }
                    }
                    qAmount = 0;
                    wAmount = 0;
                } else {
                    int freeCells = numberOfLinks - plainCount;
                    cAmount = 0;
                    xAmount = 0;
                    vAmount = 0;
                    qAmount = 0;
                    wAmount = 0;
                    eAmount = 0;
                    rAmount = 0;
                    for (int k = 0; k < freeCells; k++) {
                        switch (r.nextInt(7)) {
                            case 0:
                                cAmount++;
                                break;
                            case 1:
                                xAmount++;
                                break;
                            case 2:
                                vAmount++;
                                break;
                            case 3:
                                qAmount++;
                                break;
                            case 4:
                                wAmount++;
                                break;
                            case 5:
                                eAmount++;
                                break;
                            case 6:
                                rAmount++;
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                // Classic map: fixed counts for levels 1 to 10 and 20 to 24, a c-or-x coin flip
                // for each non-plain cell at levels 11 to 19, and draws among c, x and v above
                // level 24. q, w, e and r stay at zero.
                if (level == 1) {
                    cAmount = 0;
                    xAmount = 1;
                    vAmount = 0;
                } else if (level <= 6) {
                    cAmount = 0;
                    xAmount = 3;
                    vAmount = 0;
                } else if (level == 7) {
                    cAmount = 1;
                    xAmount = 0;
                    vAmount = 0;
                } else if (level > 10) {
                    if (level <= 19) {
                        int freeCells = numberOfLinks - plainCount;
                        cAmount = 0;
                        xAmount = 0;
                        for (int k = 0; k < freeCells; k++) {
                            int next = r.nextInt(2);
                            if (next != 0) {
                                if (next == 1) {
                                    xAmount++;
                                }
                            } else {
                                cAmount++;
                            }
                        }
                        vAmount = 0;
                    } else {
                        if (level == 20) {
                            cAmount = 0;
                            xAmount = 0;
                        } else if (level > 22) {
                            if (level > 24) {
                                int freeCells = numberOfLinks - plainCount;
                                cAmount = 0;
                                xAmount = 0;
                                vAmount = 0;
                                qAmount = 0;
                                wAmount = 0;
                                eAmount = 0;
                                rAmount = 0;
                                for (int k = 0; k < freeCells; k++) {
                                    switch (r.nextInt(3)) {
                                        case 0:
                                            cAmount++;
                                            break;
                                        case 1:
                                            xAmount++;
                                            break;
                                        case 2:
                                            vAmount++;
                                            break;
                                        case 3:
                                            qAmount++;
                                            break;
                                        case 4:
                                            wAmount++;
                                            break;
                                        case 5:
                                            eAmount++;
                                            break;
                                        case 6:
                                            rAmount++;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break counts;
                            }
                            cAmount = 0;
                            xAmount = 1;
                        } else {
                            cAmount = 1;
                            xAmount = 0;
                        }
                        vAmount = 1;
                    }
                } else {
                    cAmount = 3;
                    xAmount = 0;
                    vAmount = 0;
                }
                qAmount = 0;
                wAmount = 0;
                eAmount = 0;
                rAmount = 0;
            }
        }

        // grow a random path of linked cells from a random start
        int currentX = r.nextInt(size);
        int currentY = r.nextInt(size);
        ((Cell) ((List) rows.get(currentX)).get(currentY)).kind = 'z';
        ArrayList line = CollectionsKt.arrayListOf(new Point[]{new Point(currentX, currentY)});
        // Each step lists the four neighbours of every path point, drops those on the path or off
        // the board, and picks one uniformly from the list. A slot next to several path cells
        // appears once per neighbour, which makes it more likely, and the path can branch. nextInt
        // throws when no candidate is left, so numberOfLinks must not exceed size * size.
        for (int step = 1; step < numberOfLinks; step++) {
            ArrayList neighbours = new ArrayList<>();
            for (Point next : (ArrayList<Point>) line) {
                neighbours.add(new Point(next.x - 1, next.y));
                neighbours.add(new Point(next.x + 1, next.y));
                neighbours.add(new Point(next.x, next.y - 1));
                neighbours.add(new Point(next.x, next.y + 1));
            }
            // removeAll relies on Point equality by coordinates, so every copy of a path point
            // leaves the list.
            neighbours.removeAll(line);
            ArrayList candidates = new ArrayList<>();
            for (Point next : (ArrayList<Point>) neighbours) {
                int x = next.x;
                if (x >= 0) {
                    int y = next.y;
                    if (y >= 0 && x < size && y < size) {
                        candidates.add(next);
                    }
                }
            }
            Point chosen = (Point) candidates.get(r.nextInt(candidates.size()));
            line.add(chosen);
            ((Cell) ((List) rows.get(chosen.x)).get(chosen.y)).kind = 'z';
        }

        // Each path cell is paired with its position, which the scramble later uses for row and
        // column moves.
        ArrayList pairs = new ArrayList<>();
        for (Point pos : (ArrayList<Point>) line) {
            Object cellAtPos = ((List) rows.get(pos.x)).get(pos.y);
            pairs.add(new Pair(cellAtPos, pos));
        }

        // connect neighbouring path cells with 1 to 4 bars
        for (Pair pair : (ArrayList<Pair>) pairs) {
            Cell cell = (Cell) pair.getFirst();
            Cell cellUp = cell.upCell;
            Cell cellRight = cell.rightCell;
            // This runs while every path cell still has kind 'z', so the kind test finds all path
            // neighbours; special kinds are assigned only afterwards. Looking only up and right,
            // and only while the count is 0, links each adjacent pair of path cells once, even
            // pairs not added in sequence, with the same count 1 to 4 on both facing sides.
            if (cellUp != null && cellUp.kind == 'z' && cell.up == 0) {
                cellUp.down = cell.up = r.nextInt(4) + 1;
            }

            if (cellRight != null && (cellRight.kind == 'z' && cell.right == 0)) {
                cellRight.left = cell.right = r.nextInt(4) + 1;
            }
        }

        // Kinds go to consecutive slices of the shuffled list: with cAmount 2 and xAmount 1,
        // entries 0 and 1 become 'c' and entry 2 becomes 'x', and so on through v, q, w, e and r.
        // Entries past the last slice stay 'z', and counts that add up past the list size make get
        // throw.
        Collections.shuffle(pairs, r);
        for (int index = 0; index < cAmount; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'c';
        }
        int xEnd = xAmount + cAmount;
        for (int index = cAmount; index < xEnd; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'x';
        }
        int vEnd = vAmount + xEnd;
        for (int index = xEnd; index < vEnd; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'v';
        }
        int qEnd = qAmount + vEnd;
        for (int index = vEnd; index < qEnd; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'q';
        }
        int wEnd = wAmount + qEnd;
        for (int index = qEnd; index < wEnd; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'w';
        }
        int eEnd = eAmount + wEnd;
        for (int index = wEnd; index < eEnd; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'e';
        }
        int rEnd = eEnd + rAmount;
        for (int index = eEnd; index < rEnd; index++) {
            ((Cell) ((Pair) pairs.get(index)).getFirst()).kind = 'r';
        }

        // scramble the solved board: turn some cells and move others to free places
        if (!preview) {
            // A fresh shuffle sets the order in which pieces claim free slots.
            Collections.shuffle(pairs, r);
            for (Pair pair : (ArrayList<Pair>) pairs) {
                Cell cell = (Cell) pair.getFirst();
                char kind = cell.kind;
                // Only c, v, e and r are turned, each by 0 to 3 clockwise quarter turns: up=2 and
                // left=1 become right=2 and up=1 after one turn.
                if (kind == 'c' || kind == 'v' || kind == 'e' || kind == 'r') {
                    int turns = r.nextInt(4);
                    for (int k = 0; k < turns; k++) {
                        int up = cell.up;
                        cell.up = cell.left;
                        cell.left = cell.down;
                        cell.down = cell.right;
                        cell.right = up;
                    }
                }

                // Moves by kind: x and v go to any free slot, q and e to a free slot in their row,
                // w and r to one in their column, and c and z stay where they are.
                char movedKind = cell.kind;
                if (movedKind != 'x' && movedKind != 'v') {
                    // The pair's position is the slot this piece started in, which is still valid
                    // after earlier moves have changed other slots.
                    Object position = pair.getSecond();
                    if (movedKind != 'w' && movedKind != 'r') {
                        if (movedKind != 'q' && movedKind != 'e') {
                            continue;
                        }

                        // a free cell in the same row
                        ArrayList freeCells = new ArrayList<>();
                        for (int column = 0; column < size; column++) {
                            Point point = (Point) position;
                            if (((Cell) ((List) rows.get(point.x)).get(column)).kind == 'f') {
                                freeCells.add(((List) rows.get(point.x)).get(column));
                            }
                        }

                        // A move copies the kind and counts into the target and clears the source
                        // to an empty 'f' slot; the Cell objects and their neighbour links stay
                        // where they are. A vacated slot belongs to a pair already visited, so a
                        // piece that was moved is never visited and moved again. With no free slot
                        // in the row, the piece stays.
                        if (!freeCells.isEmpty()) {
                            Cell tempCell = (Cell) freeCells.get(r.nextInt(freeCells.size()));
                            tempCell.kind = cell.kind;
                            tempCell.left = cell.left;
                            tempCell.right = cell.right;
                            tempCell.up = cell.up;
                            tempCell.down = cell.down;
                            cell.kind = 'f';
                            cell.left = 0;
                            cell.right = 0;
                            cell.up = 0;
                            cell.down = 0;
                        }
                        continue;
                    }

                    // a free cell in the same column
                    ArrayList freeCells = new ArrayList<>();
                    for (int row = 0; row < size; row++) {
                        List rowCells = (List) rows.get(row);
                        Point point = (Point) position;
                        if (((Cell) rowCells.get(point.y)).kind == 'f') {
                            freeCells.add(((List) rows.get(row)).get(point.y));
                        }
                    }

                    if (!freeCells.isEmpty()) {
                        Cell tempCell = (Cell) freeCells.get(r.nextInt(freeCells.size()));
                        tempCell.kind = cell.kind;
                        tempCell.left = cell.left;
                        tempCell.right = cell.right;
                        tempCell.up = cell.up;
                        tempCell.down = cell.down;
                        cell.kind = 'f';
                        cell.left = 0;
                        cell.right = 0;
                        cell.up = 0;
                        cell.down = 0;
                    }
                    continue;
                }

                // any free cell of the board
                ArrayList freeCells = new ArrayList<>();
                // Unlike the row and column moves, this draw has no empty check: with no free slot
                // nextInt(0) throws, so the path must leave at least one slot free.
                for (int row = 0; row < size; row++) {
                    for (int column = 0; column < size; column++) {
                        if (((Cell) ((List) rows.get(row)).get(column)).kind == 'f') {
                            freeCells.add(((List) rows.get(row)).get(column));
                        }
                    }
                }

                Cell target = (Cell) freeCells.get(r.nextInt(freeCells.size()));
                target.kind = cell.kind;
                target.left = cell.left;
                target.right = cell.right;
                target.up = cell.up;
                target.down = cell.down;
                cell.kind = 'f';
                cell.left = 0;
                cell.right = 0;
                cell.up = 0;
                cell.down = 0;
            }
        }

        // Rows are appended to grid rather than replacing what it already holds.
        for (List row : (ArrayList<List>) rows) {
            this.grid.add(row);
        }

        // A preview shows every bar at full length, joined bars doubled, without any growth.
        if (preview) {
            View connectionsView = this.cellView;
            if (connectionsView != null) {
                connectionsView.setLayerType(LAYER_TYPE_SOFTWARE, null);
            }

            this.animationProgress = 1.0F;
        }

    }

    /**
     * Always returns true, so the view keeps receiving the rest of each gesture. Events reach the
     * detector only while playable and not a preview. A release or cancel with a pending drag then
     * slides the active cell to the nearest free slot.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }
        if (this.playable && !this.preview) {
            GestureDetectorCompat detector = this.gestureHelper;
            if (detector != null) {
                detector.onTouchEvent(event);
            }
        }

        // Either a release or a cancel ends a pending drag.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.touchPending) {
            this.touchPending = false;
            Cell cell = this.activeCell;
            if (cell != null) {
                float x = cell.x;
                float y = cell.y;
                // Only free slots ('f') are drop targets, and distance is measured from the active
                // cell's current, possibly dragged, centre.
                Set filterTypes = SetsKt.setOf('f');
                Integer rowFilter = this.filterX;
                Integer columnFilter = this.filterY;
                int columnCount = this.gridSize;
                double nearestDistance = 0.0;
                Cell mainCell = null;
                // the nearest free cell, limited to one row or column when a filter is set
                for (int column = 0; column < columnCount; column++) {
                    int rowCount = this.gridSize;
                    for (int row = 0; row < rowCount; row++) {
                        // A null filter allows every index; otherwise only the matching row or
                        // column is searched.
                        if ((rowFilter == null || row == rowFilter.intValue())
                                && (columnFilter == null || column == columnFilter.intValue())) {
                            Cell otherCell = this.grid.get(row).get(column);
                            if (filterTypes.contains(otherCell.kind)) {
                                float xLen = otherCell.x - x;
                                float yLen = otherCell.y - y;
                                double distance = Math.sqrt(yLen * yLen + xLen * xLen);
                                // The strict comparison keeps the first of equally near slots in
                                // column-by-column order.
                                if (mainCell == null || distance < nearestDistance) {
                                    nearestDistance = distance;
                                    mainCell = otherCell;
                                }
                            }
                        }
                    }
                }

                // When no free slot qualifies, nothing is animated, but the filters are still
                // cleared.
                if (mainCell != null) {
                    this.rotation = 0.0F;
                    // rotation is reset so the cell slides unrotated; gestures are ignored during
                    // the slide because playable is false, and this method does not set it back.
                    this.playable = false;
                    float xLen = cell.x - mainCell.x;
                    float yLen = cell.y - mainCell.y;
                    // 50 ms per cellSize of distance: one slot step of 2.6 cellSize takes 130 ms,
                    // and zero distance gives 0 ms.
                    long duration = (long) (Math.sqrt(yLen * yLen + xLen * xLen) / this.cellSize * 50);
                    float startX = cell.x;
                    float startY = cell.y;
                    float deltaX = mainCell.x - startX;
                    float deltaY = mainCell.y - startY;
                    ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(duration);
                    animator.setInterpolator(new LinearInterpolator());
                    // MoveAnimator gets the start point and the offset to the target;
                    // CallbackLambda gets the cell and its target and is passed twice to
                    // AnimatorCallback.
                    animator.addUpdateListener(new MoveAnimator(cell, startX, deltaX, startY, deltaY, this, 0));
                    CallbackLambda finishHandler = new CallbackLambda(this, cell, mainCell, 0);
                    animator.addListener(new AnimatorCallback(finishHandler, finishHandler, 5));
                    animator.start();
                }

                this.filterX = null;
                this.filterY = null;
            }
        }

        return true;
    }

}
