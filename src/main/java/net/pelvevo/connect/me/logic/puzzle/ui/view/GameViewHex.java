/*
 * Builds a hexagonal link puzzle as an Android view and runs it. generateLevel wires each cell to
 * its neighbours and grows a seeded, connected cluster of typed tiles. It joins the cluster with
 * link bars and, unless preview is set, scrambles it into a starting position. dispatchDraw later
 * derives cell positions and sizes from the canvas width and starts an entrance animation. Three
 * full-size child BoardView layers, each given its own HexDrawLambda, sit over one another, and
 * the public painters share one Paint plus the selectedTile, rotation and animationProgress
 * fields. generateLevel must run before the first layout, because dispatchDraw draws nothing while
 * gridSize is zero and places tiles by index in generation order.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.view;

import androidx.core.content.ContextCompat;

import model.HexCell;

import activityanim.AnimatorCallback;
import activityanim.HexGameFinishedAction;

import app.puzzle.gesture.BoardView;
import app.puzzle.gesture.HexAnimationCallback;
import app.puzzle.gesture.HexDrawLambda;
import app.puzzle.gesture.GameGestureListener;
import app.puzzle.gesture.MoveAnimator;
import app.puzzle.gesture.PointsWaveAnimator;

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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.pelvevo.connect.me.R;

/**
 * Игровое поле с шестиугольной сеткой: генерация уровня, отрисовка клеток и их связей
 * в трёх слоях и перетаскивание клеток касанием.
 */
public final class GameViewHex extends FrameLayout {

    public static final int STATE_NONE = 0;

    /**
     * Receives touch events from onTouchEvent only while playable is true and preview is false.
     * The release handling there runs regardless.
     */
    public final GestureDetectorCompat gestureHelper;
    /**
     * Shared by every painter below, each of which sets style, colour and stroke width before
     * drawing, so no painter may assume the state another left behind.
     */
    public final Paint paint = new Paint();
    public final BoardView layerBottom;
    public final BoardView layerMiddle;
    public final BoardView layerTop;

    public HexGameFinishedAction listener;
    /**
     * Set true at once for locked or preview boards in dispatchDraw and cleared when onTouchEvent
     * starts a drop; setPlayable is the only other writer shown.
     */
    public boolean playable;
    public boolean preview;
    /**
     * Read only by dispatchDraw: when true, relayout gives every tile full size and skips the
     * entrance animation.
     */
    public boolean locked;
    public boolean dropPending;
    public boolean finishAnimationFinished;
    /**
     * Tile being dragged, compared with equals. The painters turn it by rotation, its link bars
     * never double, and a release in onTouchEvent slides it to the nearest free cell.
     */
    public HexCell selectedTile;
    /**
     * Must be true for ACTION_UP or ACTION_CANCEL to trigger a drop; onTouchEvent clears it first,
     * so each pending touch drops at most once.
     */
    public boolean touchPending;
    /**
     * Both bitmaps are built in dispatchDraw as boardSide squares tinted with accentColor and are
     * null before the first layout; while either is null, drawTileFace draws no type markers.
     */
    public Bitmap markBitmap;
    public Bitmap fixedBitmap;
    public final int colorTypeZ;
    public final int colorTypeX;
    public final int colorTypeC;
    public final int colorTypeV;
    public final int accentColor;
    public final int fillColor;
    public final int strokeColor;
    public final int shadowColor;
    public final int markColor;
    public final float strokeWidth;

    /**
     * Every board cell in generation order, strip by strip, including free 'f' cells. dispatchDraw
     * assigns positions by walking the same slots with index++, so both loops must skip exactly
     * the same slots.
     */
    public final ArrayList<HexCell> tiles = new ArrayList<>();
    /**
     * Tiles found here by contains, using equals, draw fixedBitmap in place of their type marker.
     */
    public final LinkedHashSet fixedTiles = new LinkedHashSet();
    /**
     * 5 or 7 once generateLevel has run; 0 before that, which makes dispatchDraw return without
     * drawing anything.
     */
    public int gridSize;
    /**
     * Canvas size the current layout was computed for; dispatchDraw compares them with each new
     * canvas to decide whether to lay out again.
     */
    public int width;
    public int height;
    /**
     * tileSize is 0.43 of the centre spacing boardSide and is the hex size; tileScale is half of
     * boardSide and the base link bar length; tileHeight is tileScale divided by cos 30 degrees.
     */
    public float tileSize;
    public float tileHeight;
    public float tileScale;
    /**
     * Degrees added when drawing the selected tile and its bars; onTouchEvent resets it to 0 when
     * a drop starts.
     */
    public float rotation;
    /**
     * Scales link bar length in drawTileShadow: at 0 or below no bars are drawn, and bars double
     * across a matching join only at 1. Preview boards set it to 1.
     */
    public float animationProgress;

    public GameViewHex(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        float density = getContext().getResources().getDisplayMetrics().xdpi;
        // DENSITY_DEFAULT is 160, so a screen with xdpi 320 gives 320 / 160 * 0.5 = 1.0 px
        // outlines.
        strokeWidth = (density / DisplayMetrics.DENSITY_DEFAULT) * 0.5f;
        colorTypeZ = ContextCompat.getColor(getContext(), R.color.colorTypeZ);
        colorTypeX = ContextCompat.getColor(getContext(), R.color.colorTypeX);
        colorTypeC = ContextCompat.getColor(getContext(), R.color.colorTypeC);
        colorTypeV = ContextCompat.getColor(getContext(), R.color.colorTypeV);
        accentColor = ContextCompat.getColor(getContext(), R.color.colorAccentBase);
        fillColor = ContextCompat.getColor(getContext(), R.color.colorFillBase);
        strokeColor = ContextCompat.getColor(getContext(), R.color.colorStrokeBase);
        shadowColor = ContextCompat.getColor(getContext(), R.color.colorShadowBase);
        markColor = ContextCompat.getColor(getContext(), R.color.colorMarkBase);
        gestureHelper = new GestureDetectorCompat(getContext(), new GameGestureListener(this, 1));

        // layerBottom is put on a software layer at once; layerMiddle only gets one for preview
        // boards in generateLevel; layerTop has no layer type set here.
        layerBottom = new BoardView(getContext(), new HexDrawLambda(this, 2));
        addView(layerBottom, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The three layers each cover the whole view and are drawn in the order they are added.
        layerBottom.setLayerType(LAYER_TYPE_SOFTWARE, null);

        layerMiddle = new BoardView(getContext(), new HexDrawLambda(this, 1));
        addView(layerMiddle, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        layerTop = new BoardView(getContext(), new HexDrawLambda(this, 3));
        addView(layerTop, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Copies the type and the six link values only. Neighbour references and geometry stay with
     * target, so the contents move while the board position stays. generateLevel performs the same
     * copy inline and then clears the source.
     */
    public static void copyTile(HexCell source, HexCell target) {
        target.type = source.type;
        target.upperLeftLink = source.upperLeftLink;
        target.upperRightLink = source.upperRightLink;
        target.lowerLeftLink = source.lowerLeftLink;
        target.lowerRightLink = source.lowerRightLink;
        target.topLink = source.topLink;
        target.bottomLink = source.bottomLink;
    }

    /**
     * Builds the board for a level: links hex neighbours, grows a connected cluster of charged
     * cells, joins them with links and assigns types, then scrambles the board unless preview is
     * set.
     */
    public final void generateLevel(int level, boolean preview) {
        this.preview = preview;
        // Levels up to 76 use the 19-cell board, later levels the 37-cell board.
        gridSize = level <= 76 ? 5 : 7;
        ArrayList cells = new ArrayList();
        ArrayList strips = new ArrayList();
        int row = 0;
        // Each pass builds one strip. dispatchDraw gives a strip's cells one x and stacked y
        // values, so top and bottom neighbours are consecutive cells of a strip. With gridSize 5
        // the slot counts are 5,4,5,4,5, and dropping the end slots leaves 3,4,5,4,3 = 19 cells.
        // With 7 the slots are 6,7,6,7,6,7,6 and the cells 4,5,6,7,6,5,4 = 37.
        while (row < gridSize) {
            int columnsInRow;
            if (row > 0) {
                columnsInRow = gridSize;
                if (row % 2 == (gridSize == 7 ? 0 : 1)) columnsInRow = columnsInRow - 1;
            } else {
                columnsInRow = gridSize;
                if (columnsInRow == 7) columnsInRow = columnsInRow - 1;
            }
            ArrayList cellsInRow = new ArrayList();
            for (int col = 0; col < columnsInRow; col++) {
                if (gridSize == 7) {
                    if ((row == 1 && col == 0) || (row == 1 && col == columnsInRow - 1)) continue;
                    if ((row == gridSize - 2 && col == 0) || (row == gridSize - 2 && col == columnsInRow - 1))
                        continue;
                }
                if ((row == 0 && col == 0) || (row == 0 && col == columnsInRow - 1)) continue;
                if ((row == gridSize - 1 && col == 0) || (row == gridSize - 1 && col == columnsInRow - 1))
                    continue;
                // Each cell starts free ('f') with zero geometry; real centre and size arrive only
                // in dispatchDraw.
                HexCell cell = new HexCell(0f, 0f, 0f, 0f, 'f');
                cell.updateShape();
                // Skipped slots lie only at strip ends, so once the strip is non-empty the last
                // cell added is the one just above in the same strip.
                if (!cellsInRow.isEmpty()) {
                    cell.topNeighbor = (HexCell) cells.get(cells.size() - 1);
                    cell.topNeighbor.bottomNeighbor = cell;
                }
                if (!strips.isEmpty()) {
                    List prev = (List) strips.get(strips.size() - 1);
                    int colIdx = cellsInRow.size();
                    // The strip index here is strips.size(). Up to the middle strip, each
                    // strip is one cell longer than the one before, so the left neighbours sit at
                    // colIdx-1 and colIdx and may fall off either end. Past the middle, each strip
                    // is one cell shorter, so they are colIdx and colIdx+1 and always exist.
                    HexCell lowerLeft = strips.size() > gridSize / 2
                            ? (HexCell) prev.get(colIdx + 1)
                            : (colIdx < prev.size() ? (HexCell) prev.get(colIdx) : null);
                    HexCell upperLeft = strips.size() > gridSize / 2
                            ? (HexCell) prev.get(colIdx)
                            : (colIdx > 0 ? (HexCell) prev.get(colIdx - 1) : null);
                    // Neighbour references are always set in both directions. Example with
                    // gridSize 5: strip 1 has 4 cells and follows strip 0 with 3. Its cell 0 gets
                    // only lower-left prev[0], and its cell 3 only upper-left prev[2]. Strip 3
                    // follows the 5-cell strip 2 and uses prev[c] and prev[c+1].
                    if (lowerLeft != null) {
                        cell.lowerLeftNeighbor = lowerLeft;
                        lowerLeft.upperRightNeighbor = cell;
                    }
                    if (upperLeft != null) {
                        cell.upperLeftNeighbor = upperLeft;
                        upperLeft.lowerRightNeighbor = cell;
                    }
                }
                cellsInRow.add(cell);
                cells.add(cell);
            }
            strips.add(cellsInRow);
            row++;
        }
        // Levels 1 to 4 use fixed seeds and every other level a seed derived from its number. A
        // level therefore regenerates the same board only as long as the sequence of rnd calls
        // below stays the same.
        long seed = level == 1 ? 1597877285629L
                : level == 2 ? 1597877316945L
                : level == 3 ? 1597877354442L
                : level == 4 ? 1597877378465L
                : new Random(level + 159786944799L).nextLong();
        Random rnd = new Random(seed);
        // Example: level 29 gives 8 + 24 / 12 = 10 charged cells and level 76 gives 8 + 71 / 12 =
        // 13, with integer division.
        int chargedCount = level == 1 || level == 2 || level == 3 ? 2 : (level == 4 ? 4 : 8 + (level - 5) / 12);
        // roundRobinStart, 0 or 1, is how many charged cells keep type 'z'. The remaining
        // regularCount are split among 'x', 'v' and 'c'; for levels 1 to 4 the split is fixed
        // below.
        int roundRobinStart = level <= 4 ? 1 : rnd.nextInt(2);
        int regularCount = chargedCount - roundRobinStart;
        int countX = 0;
        int countC = 0;
        int countV = 0;
        if (level == 1) {
            countC = 1;
        } else if (level == 2) {
            countX = 1;
        } else if (level == 3) {
            countV = 1;
        } else if (level == 4) {
            countX = 1;
            countV = 1;
            countC = 1;
        } else {
            // Each pick is one of three types with equal odds, so level 5 with roundRobinStart 0
            // makes eight picks, for example 3 x, 2 v and 3 c.
            for (int i = 0; i < regularCount; i++) {
                int pick = rnd.nextInt(3);
                if (pick == 0) countX++;
                else if (pick == 1) countV++;
                else if (pick == 2) countC++;
            }
        }
        // Grows a connected cluster from a random start cell by adding one random free neighbour
        // of the cluster per pass; regularCount is reused below to count cluster cells.
        int startIndex = rnd.nextInt(cells.size());
        ((HexCell) cells.get(startIndex)).type = 'z';
        ArrayList chargedCells = new ArrayList(Collections.singletonList(cells.get(startIndex)));
        regularCount = 1;
        while (regularCount < chargedCount) {
            // A cell next to several cluster cells is listed once for each of them, which raises
            // its chance of being picked. removeAll then drops every copy of cells already in the
            // cluster.
            ArrayList neighbors = new ArrayList();
            for (Object aChargedCell : chargedCells) {
                HexCell cell = (HexCell) aChargedCell;
                if (cell.lowerLeftNeighbor != null) neighbors.add(cell.lowerLeftNeighbor);
                if (cell.upperLeftNeighbor != null) neighbors.add(cell.upperLeftNeighbor);
                if (cell.lowerRightNeighbor != null) neighbors.add(cell.lowerRightNeighbor);
                if (cell.upperRightNeighbor != null) neighbors.add(cell.upperRightNeighbor);
                if (cell.bottomNeighbor != null) neighbors.add(cell.bottomNeighbor);
                if (cell.topNeighbor != null) neighbors.add(cell.topNeighbor);
            }
            neighbors.removeAll(chargedCells);
            HexCell chosen = (HexCell) neighbors.get(rnd.nextInt(neighbors.size()));
            chargedCells.add(chosen);
            chosen.type = 'z';
            regularCount++;
        }
        // Соединить соседние клетки связями случайной толщины
        for (Object aChargedCell : chargedCells) {
            HexCell cell = (HexCell) aChargedCell;
            // Only top, upper-right and lower-right are checked, because the other three
            // directions of each pair are covered from the neighbour's side. Every cluster cell is
            // still 'z' here, so each adjacent pair in the cluster gets a link of 1 to 3, stored
            // on both facing sides.
            HexCell topCell = cell.topNeighbor;
            HexCell upperRightCell = cell.upperRightNeighbor;
            HexCell lowerRightCell = cell.lowerRightNeighbor;
            if (topCell != null && topCell.type == 'z' && cell.topLink == 0) {
                cell.topLink = rnd.nextInt(3) + 1;
                topCell.bottomLink = cell.topLink;
            }
            if (upperRightCell != null && upperRightCell.type == 'z' && cell.upperRightLink == 0) {
                cell.upperRightLink = rnd.nextInt(3) + 1;
                upperRightCell.lowerLeftLink = cell.upperRightLink;
            }
            if (lowerRightCell != null && lowerRightCell.type == 'z' && cell.lowerRightLink == 0) {
                cell.lowerRightLink = rnd.nextInt(3) + 1;
                lowerRightCell.upperLeftLink = cell.lowerRightLink;
            }
        }
        // Случайно распределить клетки между тремя типами
        Collections.shuffle(chargedCells, rnd);
        // The shuffled cluster is cut into runs: the first countC become 'c', the next countX 'x',
        // the next countV 'v', and the rest stay 'z'. Example: countC 2, countX 3, countV 3 gives
        // indices 0-1 c, 2-4 x and 5-7 v.
        regularCount = 0;
        while (regularCount < countC) {
            ((HexCell) chargedCells.get(regularCount++)).type = 'c';
        }
        int xEnd = countX + countC;
        while (regularCount < xEnd) {
            ((HexCell) chargedCells.get(regularCount++)).type = 'x';
        }
        // regularCount equals xEnd when this line runs, so vEnd marks the end of the 'v' run.
        int vEnd = countV + regularCount;
        for (; regularCount < vEnd; regularCount++) {
            ((HexCell) chargedCells.get(regularCount)).type = 'v';
        }
        // Повернуть и переместить клетки случайным образом
        if (!preview) {
            Collections.shuffle(chargedCells, rnd);
            for (Object aChargedCell : chargedCells) {
                HexCell cell = (HexCell) aChargedCell;
                if (cell.type == 'c' || cell.type == 'v') {
                    // Each step moves every link value one side clockwise on screen: upper-left to
                    // top, top to upper-right, and so on around. nextInt(6) gives 0 to 5 steps;
                    // six would restore the start, so a 'c' or 'v' tile may keep its orientation.
                    for (int steps = rnd.nextInt(6), s = 0; s < steps; s++) {
                        int temp = cell.topLink;
                        cell.topLink = cell.upperLeftLink;
                        cell.upperLeftLink = cell.lowerLeftLink;
                        cell.lowerLeftLink = cell.bottomLink;
                        cell.bottomLink = cell.lowerRightLink;
                        cell.lowerRightLink = cell.upperRightLink;
                        cell.upperRightLink = temp;
                    }
                }
                // 'x' and 'v' tiles move to a random free cell, and 'z' tiles neither move nor
                // rotate. Free cells are listed again for each tile, so a cell vacated earlier can
                // receive a later tile. Neighbours' link values are not touched.
                if (cell.type == 'x' || cell.type == 'v') {
                    ArrayList freeCells = new ArrayList();
                    for (regularCount = 0; regularCount < cells.size(); regularCount++) {
                        if (((HexCell) cells.get(regularCount)).type == 'f') {
                            freeCells.add(cells.get(regularCount));
                        }
                    }
                    HexCell targetCell = (HexCell) freeCells.get(rnd.nextInt(freeCells.size()));
                    targetCell.type = cell.type;
                    targetCell.upperLeftLink = cell.upperLeftLink;
                    targetCell.upperRightLink = cell.upperRightLink;
                    targetCell.lowerLeftLink = cell.lowerLeftLink;
                    targetCell.lowerRightLink = cell.lowerRightLink;
                    targetCell.topLink = cell.topLink;
                    targetCell.bottomLink = cell.bottomLink;
                    cell.type = 'f';
                    cell.upperLeftLink = 0;
                    cell.upperRightLink = 0;
                    cell.lowerLeftLink = 0;
                    cell.lowerRightLink = 0;
                    cell.topLink = 0;
                    cell.bottomLink = 0;
                }
            }
        }
        // tiles gets the cells in the order dispatchDraw will walk them.
        tiles.addAll(cells);
        // Preview boards start fully shown and put layerMiddle on a software layer.
        if (preview) {
            if (layerMiddle != null) layerMiddle.setLayerType(LAYER_TYPE_SOFTWARE, null);
            animationProgress = 1f;
        }
    }

    /**
     * Returns the first tile, in tiles order, whose type is in types and whose rectangular bounds
     * contain the point, or null. tile.type is boxed to Character for contains, so types must hold
     * Character values such as Collections.singleton('f').
     */
    public final HexCell findTileAt(float x, float y, Set types) {
        for (HexCell tile : tiles) {
            if (types.contains(tile.type) && tile.bounds().contains(x, y)) {
                return tile;
            }
        }
        return null;
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // With no level loaded (gridSize 0) or an empty canvas, the method returns before
        // super.dispatchDraw, so the child layers are not drawn either.
        if (canvas.getWidth() <= 0 || canvas.getHeight() <= 0 || gridSize <= 0) return;
        // Lays out again on the first draw, on any width change, or when the canvas is taller than
        // the stored height; a shorter canvas keeps the old layout.
        if (width == 0 || height == 0 || width != canvas.getWidth() || height < canvas.getHeight()) {
            width = canvas.getWidth();
            height = canvas.getHeight();
            // Рассчитать размер тайла в зависимости от ширины экрана
            float margin = width * (gridSize == 7 ? 0.015f : 0.02f);
            // Strips are sin 60 * boardSide apart horizontally, so the board spans (gridSize - 1)
            // * 0.866 + 1 boardSides across. Dividing the usable width by that fits the board to
            // the width.
            double gridHeight = Math.sqrt(3.0) / 2.0 * (gridSize - 1) + 1.0;
            float boardSide = (float) ((width - 2.0f * margin) / gridHeight);
            // Example: width 1080 and gridSize 5 give margin 21.6, span 4.464 and boardSide about
            // 232.3. That makes tileSize about 99.9, tileScale about 116.1 and tileHeight about
            // 134.1.
            tileSize = boardSide * 0.43f;
            tileScale = boardSide * 0.5f;
            tileHeight = (float) (tileScale / Math.cos(Math.toRadians(30)));
            // Both bitmaps are decoded, scaled and tinted again on every relayout.
            markBitmap = tintBitmap(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.one), (int) boardSide, (int) boardSide, true),
                    accentColor);
            fixedBitmap = tintBitmap(Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.two), (int) boardSide, (int) boardSide, true),
                    accentColor);

            // Центр первой клетки; сетка центрируется по вертикали
            float x = margin + boardSide / 2.0f;
            // Starts the first slot so that a gridSize-long column is vertically centred. For
            // gridSize 5 the middle strip spans height/2 - 2 * boardSide to height/2 + 2 *
            // boardSide.
            float y = ((float) height / 2.0f) - ((gridSize * boardSide) / 2.0f) + (boardSide / 2.0f);
            // Moves the 7 grid down half a boardSide so its first 6-slot strip is centred too,
            // running from height/2 - 2.5 to height/2 + 2.5 boardSides.
            if (gridSize == 7) y += (float) (Math.cos(Math.toRadians(60)) * boardSide);
            int index = 0;
            int row = 0;
            // Each strip moves right by about 0.866 boardSide and half a boardSide up or down in
            // turn; strips with one slot fewer start half a cell lower. Slot counts and skips must
            // match generateLevel, or tiles.get(index++) would hand positions to the wrong cells.
            while (row < gridSize) {
                int columnsInRow;
                if (row > 0) {
                    if (row % 2 == (gridSize == 7 ? 0 : 1)) {
                        x += (float) (Math.sin(Math.toRadians(60)) * boardSide);
                        y += (float) (Math.cos(Math.toRadians(60)) * boardSide);
                        columnsInRow = gridSize - 1;
                    } else {
                        x += (float) (Math.sin(Math.toRadians(120)) * boardSide);
                        y += (float) (Math.cos(Math.toRadians(120)) * boardSide);
                        columnsInRow = gridSize;
                    }
                } else {
                    columnsInRow = gridSize;
                    if (columnsInRow == 7) columnsInRow = columnsInRow - 1;
                }
                // пропустить срезанные клетки у краёв сетки
                for (int col = 0; col < columnsInRow; col++) {
                    if (gridSize == 7) {
                        if ((row == 1 && col == 0) || (row == 1 && col == columnsInRow - 1)) continue;
                        if ((row == gridSize - 2 && col == 0) || (row == gridSize - 2 && col == columnsInRow - 1))
                            continue;
                    }
                    // отключить четыре угла
                    if ((row == 0 && col == 0) || (row == 0 && col == columnsInRow - 1)) continue;
                    if ((row == gridSize - 1 && col == 0) || (row == gridSize - 1 && col == columnsInRow - 1))
                        continue;
                    // col also counts skipped slots, so a cut corner leaves a one-boardSide gap
                    // rather than shifting the cells after it.
                    HexCell cell = tiles.get(index++);
                    cell.centerX = x;
                    cell.centerY = col * boardSide + y;
                    cell.size = tileSize;
                    cell.radius = tileHeight;
                    cell.updateShape();
                }
                row++;
            }
            // Locked and preview boards skip the entrance animation: every tile gets full size and
            // the board becomes playable at once.
            if (locked || preview) {
                for (HexCell tile : tiles) {
                    tile.size = tileSize;
                }
                playable = true;
                if (layerBottom != null) layerBottom.invalidate();
                if (layerMiddle != null) layerMiddle.invalidate();
                if (layerTop != null) layerTop.invalidate();
                super.dispatchDraw(canvas);
                return;
            }
            // Free cells get full size at once. Indices of typed cells are collected and shuffled
            // without the level seed, so their order can differ on every run.
            ArrayList tilesToAnimate = new ArrayList();
            for (int i = 0; i < tiles.size(); i++) {
                if (tiles.get(i).type == 'f') {
                    tiles.get(i).size = tileSize;
                } else {
                    tilesToAnimate.add(i);
                }
            }
            Collections.shuffle(tilesToAnimate);
            // анимируем появление гексагонов в случайном порядке
            float waveMs = (tilesToAnimate.size() - 1) * 50.0f + 200.0f;
            float totalMs = 500.0f + waveMs;
            // The linear animator runs its value from 0 to totalMs over totalMs milliseconds, so
            // each value equals the elapsed time in ms.
            ValueAnimator anim = ValueAnimator.ofFloat(0.0f, totalMs)
                    .setDuration((long) totalMs);
            anim.setInterpolator(new LinearInterpolator());
            anim.addUpdateListener(
                    new PointsWaveAnimator(tilesToAnimate, this, waveMs, 1));
            HexDrawLambda callback = new HexDrawLambda(this, 0);
            anim.addListener(new AnimatorCallback(callback, callback, 8));
            anim.start();
            // playable is left unchanged on this path. Any later relayout that reaches this branch
            // starts the entrance animation again.
            if (layerBottom != null) layerBottom.invalidate();
            if (layerMiddle != null) layerMiddle.invalidate();
            if (layerTop != null) layerTop.invalidate();
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Draws the raised top face and the type marker of a typed tile; free tiles and unknown types
     * draw nothing here.
     */
    public final void drawTileFace(Canvas canvas, HexCell tile) {
        if (tile == null) return;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        int baseColor;
        if (tile.type == 'z') {
            baseColor = colorTypeZ;
        } else if (tile.type == 'x') {
            baseColor = colorTypeX;
        } else if (tile.type == 'c') {
            baseColor = colorTypeC;
        } else if (tile.type == 'v') {
            baseColor = colorTypeV;
        } else {
            return;
        }
        boolean isSelected = tile.equals(selectedTile);
        float[] hsv = new float[3];
        // The edge colour keeps hue and saturation but multiplies the HSV value by 0.6; a pure
        // colour with value 1.0 gets an edge at 0.6.
        Color.colorToHSV(baseColor, hsv);
        hsv[2] *= 0.6f;
        int edgeColor = Color.HSVToColor(hsv);
        RectF tileBounds = tile.bounds();
        Path p = tile.path();
        // Tiles narrower than one pixel, such as those still shrunk during the entrance, are
        // skipped.
        if (tileBounds.width() < 1f) return;
        // The face is raised by h, 5% of the tile size, and drawTileShadow lowers its copy by h,
        // so the tile reads as a slab 2h thick; with size 100, h is 5 px.
        float h = tile.size * 0.05f;
        if (isSelected) {
            canvas.save();
            canvas.rotate(rotation, tile.centerX, tile.centerY);
        }
        p.offset(0f, -h);
        paint.setColor(baseColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(p, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(edgeColor);
        canvas.drawPath(p, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(baseColor);
        // Fixed tiles and all markers need both bitmaps, which exist only after the first layout.
        if (markBitmap != null && fixedBitmap != null) {
            // Fixed tiles show fixedBitmap instead of their type symbol.
            if (fixedTiles.contains(tile)) {
                canvas.drawBitmap(fixedBitmap, null, tileBounds, paint);
                // This early return must restore the rotation saved for a selected tile, or the
                // canvas transform would stay turned for later drawing.
                if (isSelected) {
                    canvas.restore();
                }
                return;
            }
            if (tile.type == 'z') {
                paint.setColor(accentColor);
                float r = 0.08f * tile.size;
                float dist = 0.75f * tile.size;
                for (int i = 0; i < 6; i++) {
                    // Six dots at 0, 60, up to 300 degrees around the centre; with size 100 each
                    // has radius 8 and sits 75 px out.
                    float px = (float) (tile.centerX + dist * Math.cos(Math.toRadians(i * 60)));
                    float py = (float) (tile.centerY + dist * Math.sin(Math.toRadians(i * 60)));
                    canvas.drawCircle(px, py, r, paint);
                }
            } else if (tile.type == 'x') {
                canvas.drawBitmap(markBitmap, null, tileBounds, paint);
            } else if (tile.type == 'c') {
                paint.setColor(accentColor);
                canvas.drawCircle(tileBounds.centerX(), tileBounds.centerY(),
                        0.15f * tile.size, paint);
            } else if (tile.type == 'v') {
                // paint still holds baseColor here, so the 0.2-size circle covers the middle of
                // markBitmap and the 0.15 accent dot on top leaves a ring of the tile colour.
                canvas.drawBitmap(markBitmap, null, tileBounds, paint);
                canvas.drawCircle(tileBounds.centerX(), tileBounds.centerY(),
                        0.2f * tile.size, paint);
                paint.setColor(accentColor);
                canvas.drawCircle(tileBounds.centerX(), tileBounds.centerY(),
                        0.15f * tile.size, paint);
            }
        }
        if (isSelected) {
            canvas.restore();
        }
    }

    /**
     * Draws the lowered copy of a typed tile and then all of its link bars. Free and zero-size
     * tiles draw nothing, so bars appear only on typed tiles.
     */
    public final void drawTileShadow(Canvas canvas, HexCell tile) {
        if (tile == null || tile.size <= 0f) return;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        int shadowTint;
        if (tile.type == 'z') {
            shadowTint = colorTypeZ;
        } else if (tile.type == 'x') {
            shadowTint = colorTypeX;
        } else if (tile.type == 'c') {
            shadowTint = colorTypeC;
        } else if (tile.type == 'v') {
            shadowTint = colorTypeV;
        } else {
            return;
        }
        boolean isSelected = tile.equals(selectedTile);
        float[] hsv = new float[3];
        Color.colorToHSV(shadowTint, hsv);
        hsv[2] *= 0.6f;
        int shadowColor = Color.HSVToColor(hsv);
        RectF tileBounds = tile.bounds();
        Path p = tile.path();
        if (tileBounds.width() < 1f) return;
        float h = tile.size * 0.05f;
        if (isSelected) {
            canvas.save();
            // The shadow path is shifted down by h, so the pivot is moved by h too, keeping the
            // turn about the shadow's own centre.
            canvas.rotate(rotation, tile.centerX, tile.centerY + h);
        }
        p.offset(0f, h);
        paint.setColor(shadowColor);
        canvas.drawPath(p, paint);
        if (isSelected) {
            canvas.restore();
        }
        // рисуем связи по сторонам клетки
        float tW = tileSize * 0.17f;
        float tH = h;
        // No links are drawn until animationProgress is above zero. At 1 each bar is tileScale long; at
        // 0.5 it is three quarters of that.
        if (animationProgress <= 0f) return;
        // верхняя сторона
        if (tile.topLink != 0) {
            // With animationProgress at 1 a bar is tileScale long, half the centre spacing. When the
            // neighbour shows the same value, the bar doubles to boardSide, the full
            // centre-to-centre distance, so a single bar covers the join. This is skipped while
            // either tile is selected.
            float barLength = tileScale * 0.5f + tileScale * 0.5f * animationProgress;
            HexCell topCell = tile.topNeighbor;
            if (!isSelected && topCell != null && topCell.bottomLink == tile.topLink && !topCell.equals(selectedTile) && animationProgress >= 1.0) {
                barLength *= 2;
            }
            if (tile.topLink == 1 || tile.topLink == 3) {
                drawSideFace(tile.centerX - tW * 0.5f, tile.centerY - barLength,
                        tile.centerX + tW * 0.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
            }
            if (tile.topLink == 2 || tile.topLink == 4) {
                drawSideFace(tile.centerX - tW * 1.5f, tile.centerY - barLength,
                        tile.centerX - tW * 0.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 0.5f, tile.centerY - barLength,
                        tile.centerX + tW * 1.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
            }
            if (tile.topLink == 3) {
                drawSideFace(tile.centerX - tW * 2.5f, tile.centerY - barLength,
                        tile.centerX - tW * 1.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 1.5f, tile.centerY - barLength,
                        tile.centerX + tW * 2.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
            }
            if (tile.topLink == 4) {
                drawSideFace(tile.centerX - tW * 3.5f, tile.centerY - barLength,
                        tile.centerX - tW * 2.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 2.5f, tile.centerY - barLength,
                        tile.centerX + tW * 3.5f, tile.centerY, tH, isSelected, 0.0f, tile, canvas);
            }
        }
        // нижняя сторона
        float barLength = tileScale * 0.5f * animationProgress + tileScale * 0.5f;
        if (tile.bottomLink != 0) {
            if (tile.bottomLink == 1 || tile.bottomLink == 3) {
                drawSideFace(tile.centerX - tW * 0.5f, tile.centerY,
                        tile.centerX + tW * 0.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
            }
            if (tile.bottomLink == 2 || tile.bottomLink == 4) {
                drawSideFace(tile.centerX - tW * 1.5f, tile.centerY,
                        tile.centerX - tW * 0.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 0.5f, tile.centerY,
                        tile.centerX + tW * 1.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
            }
            if (tile.bottomLink == 3) {
                drawSideFace(tile.centerX - tW * 2.5f, tile.centerY,
                        tile.centerX - tW * 1.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 1.5f, tile.centerY,
                        tile.centerX + tW * 2.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
            }
            if (tile.bottomLink == 4) {
                drawSideFace(tile.centerX - tW * 3.5f, tile.centerY,
                        tile.centerX - tW * 2.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 2.5f, tile.centerY,
                        tile.centerX + tW * 3.5f, tile.centerY + barLength, tH, isSelected, 0.0f, tile, canvas);
            }
        }
        // нижняя левая сторона
        if (tile.lowerLeftLink != 0) {
            // Slanted sides reuse vertical-bar geometry and let drawSideFace turn it about the
            // tile centre. Canvas angles are clockwise, so an upward bar at -120 points lower-left
            // and at -60 upper-left. A downward bar at -120 points upper-right and at -60
            // lower-right.
            float slantBarLength = tileScale * 0.5f + tileScale * 0.5f * animationProgress;
            HexCell lowerLeftCell = tile.lowerLeftNeighbor;
            // Doubles under the same rule as the top side, here when the lower-left neighbour's
            // upperRightLink matches.
            if (!isSelected && lowerLeftCell != null && lowerLeftCell.upperRightLink == tile.lowerLeftLink && !lowerLeftCell.equals(selectedTile) && animationProgress >= 1.0) {
                slantBarLength *= 2;
            }
            if (tile.lowerLeftLink == 1 || tile.lowerLeftLink == 3) {
                drawSideFace(tile.centerX - tW * 0.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 0.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
            }
            if (tile.lowerLeftLink == 2 || tile.lowerLeftLink == 4) {
                drawSideFace(tile.centerX - tW * 1.5f, tile.centerY - slantBarLength,
                        tile.centerX - tW * 0.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 0.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 1.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
            }
            if (tile.lowerLeftLink == 3) {
                drawSideFace(tile.centerX - tW * 2.5f, tile.centerY - slantBarLength,
                        tile.centerX - tW * 1.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 1.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 2.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
            }
            if (tile.lowerLeftLink == 4) {
                drawSideFace(tile.centerX - tW * 3.5f, tile.centerY - slantBarLength,
                        tile.centerX - tW * 2.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 2.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 3.5f, tile.centerY, tH, isSelected, -120.0f, tile, canvas);
            }
        }
        // верхняя правая сторона
        if (tile.upperRightLink != 0) {
            // Upper-right, like bottom and lower-right, never doubles; only top, lower-left and
            // upper-left can reach the neighbour's centre.
            float slantBarLength = tileScale * 0.5f + tileScale * 0.5f * animationProgress;
            if (tile.upperRightLink == 1 || tile.upperRightLink == 3) {
                drawSideFace(tile.centerX - tW * 0.5f, tile.centerY,
                        tile.centerX + tW * 0.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
            }
            if (tile.upperRightLink == 2 || tile.upperRightLink == 4) {
                drawSideFace(tile.centerX - tW * 1.5f, tile.centerY,
                        tile.centerX - tW * 0.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 0.5f, tile.centerY,
                        tile.centerX + tW * 1.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
            }
            if (tile.upperRightLink == 3) {
                drawSideFace(tile.centerX - tW * 2.5f, tile.centerY,
                        tile.centerX - tW * 1.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 1.5f, tile.centerY,
                        tile.centerX + tW * 2.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
            }
            if (tile.upperRightLink == 4) {
                drawSideFace(tile.centerX - tW * 3.5f, tile.centerY,
                        tile.centerX - tW * 2.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 2.5f, tile.centerY,
                        tile.centerX + tW * 3.5f, tile.centerY + slantBarLength, tH, isSelected, -120.0f, tile, canvas);
            }
        }
        // верхняя левая сторона
        if (tile.upperLeftLink != 0) {
            float slantBarLength = tileScale * 0.5f + tileScale * 0.5f * animationProgress;
            HexCell upperLeftCell = tile.upperLeftNeighbor;
            // Doubles when the upper-left neighbour's lowerRightLink matches and neither tile is
            // selected.
            if (!isSelected && upperLeftCell != null && upperLeftCell.lowerRightLink == tile.upperLeftLink && !upperLeftCell.equals(selectedTile) && animationProgress >= 1.0) {
                slantBarLength *= 2;
            }
            if (tile.upperLeftLink == 1 || tile.upperLeftLink == 3) {
                drawSideFace(tile.centerX - tW * 0.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 0.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
            }
            if (tile.upperLeftLink == 2 || tile.upperLeftLink == 4) {
                drawSideFace(tile.centerX - tW * 1.5f, tile.centerY - slantBarLength,
                        tile.centerX - tW * 0.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 0.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 1.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
            }
            if (tile.upperLeftLink == 3) {
                drawSideFace(tile.centerX - tW * 2.5f, tile.centerY - slantBarLength,
                        tile.centerX - tW * 1.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 1.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 2.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
            }
            if (tile.upperLeftLink == 4) {
                drawSideFace(tile.centerX - tW * 3.5f, tile.centerY - slantBarLength,
                        tile.centerX - tW * 2.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 2.5f, tile.centerY - slantBarLength,
                        tile.centerX + tW * 3.5f, tile.centerY, tH, isSelected, -60.0f, tile, canvas);
            }
        }
        // нижняя правая сторона
        if (tile.lowerRightLink != 0) {
            // Same downward bar as bottom, turned -60 degrees so it points lower-right.
            float slantBarLength = tileScale * 0.5f + tileScale * 0.5f * animationProgress;
            if (tile.lowerRightLink == 1 || tile.lowerRightLink == 3) {
                drawSideFace(tile.centerX - tW * 0.5f, tile.centerY,
                        tile.centerX + tW * 0.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
            }
            if (tile.lowerRightLink == 2 || tile.lowerRightLink == 4) {
                drawSideFace(tile.centerX - tW * 1.5f, tile.centerY,
                        tile.centerX - tW * 0.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 0.5f, tile.centerY,
                        tile.centerX + tW * 1.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
            }
            if (tile.lowerRightLink == 3) {
                drawSideFace(tile.centerX - tW * 2.5f, tile.centerY,
                        tile.centerX - tW * 1.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 1.5f, tile.centerY,
                        tile.centerX + tW * 2.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
            }
            if (tile.lowerRightLink == 4) {
                drawSideFace(tile.centerX - tW * 3.5f, tile.centerY,
                        tile.centerX - tW * 2.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
                drawSideFace(tile.centerX + tW * 2.5f, tile.centerY,
                        tile.centerX + tW * 3.5f, tile.centerY + slantBarLength, tH, isSelected, -60.0f, tile, canvas);
            }
        }
    }

    /**
     * Draws one link bar. A strokeColor copy shifted h/2 down forms its edge, then the filled,
     * outlined bar is drawn over it; both are turned by angle about the tile centre. With
     * isSelected, the current rotation is added so the bars follow a selected tile.
     */
    public final void drawSideFace(float x1, float y1, float x2, float y2, float h,
                                   boolean isSelected, float angle, HexCell tile, Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        if (isSelected) angle = rotation + angle;
        // Each save has its matching restore, so the canvas leaves in the state it came in. paint
        // ends in STROKE style with strokeColor.
        canvas.save();
        // The edge rectangle is shifted down by half h, so its pivot moves by the same amount and
        // both rectangles turn as one piece.
        canvas.rotate(angle, tile.centerX, tile.centerY + 0.5f * h);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(strokeColor);
        canvas.drawRect(x1, y1 + 0.5f * h, x2, y2 + 0.5f * h, paint);
        canvas.restore();
        canvas.save();
        canvas.rotate(angle, tile.centerX, tile.centerY);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(x1, y1, x2, y2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRect(x1, y1, x2, y2, paint);
        canvas.restore();
    }

    /**
     * SRC_IN keeps each source pixel's alpha and replaces its colour with tintColor, giving a
     * one-colour silhouette; a half-transparent black pixel becomes half-transparent tint. Returns
     * a new ARGB_8888 bitmap of the same size, or null for a null source.
     */
    public static Bitmap tintBitmap(Bitmap source, int tintColor) {
        if (source == null) return null;
        Paint tintingPaint = new Paint();
        tintingPaint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tintingCanvas = new Canvas(result);
        tintingCanvas.drawBitmap(source, 0f, 0f, tintingPaint);
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, including null, so this view keeps receiving the rest of
        // each gesture.
        if (event == null) return true;
        if (playable && !preview) {
            // Gestures are ignored during a move (playable false) and on preview boards, but the
            // release handling below still runs.
            if (gestureHelper != null) gestureHelper.onTouchEvent(event);
        }
        // On release or cancel with a pending touch, the selected tile slides from its current
        // centre, wherever dragging left it, to the nearest free cell.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (touchPending) {
                touchPending = false;
                if (selectedTile == null) return true;
                HexCell origin = selectedTile;
                float ox = origin.centerX, oy = origin.centerY;
                // A Character set, because tile.type is boxed before contains is checked.
                Set freeTypes = Collections.singleton('f');
                HexCell nearest = null;
                double minDist = 0.0;
                for (HexCell tile : tiles) {
                    if (freeTypes.contains(tile.type)) {
                        float distX = tile.centerX - ox, distY = tile.centerY - oy;
                        double d = Math.sqrt(distX * distX + distY * distY);
                        // The first free tile seeds minDist. A later tile replaces it only when
                        // strictly closer, so ties keep the tile earlier in tiles.
                        if (nearest == null || d < minDist) {
                            nearest = tile;
                            minDist = d;
                        }
                    }
                }
                // With no free tile nothing moves, and rotation and playable keep their values.
                if (nearest != null) {
                    rotation = 0.0f;
                    playable = false;
                    float nx = nearest.centerX, ny = nearest.centerY;
                    // длительность пропорциональна расстоянию в размерах клетки
                    long duration = (long) ((Math.sqrt((ox - nx) * (ox - nx) + (oy - ny) * (oy - ny)) / tileSize) * 50);
                    float startX = origin.centerX;
                    float startY = origin.centerY;
                    float dx = nearest.centerX - origin.centerX;
                    float dy = nearest.centerY - origin.centerY;
                    // Runs from 0 to 1 linearly; MoveAnimator receives the start point and the
                    // full offset to the target centre.
                    ValueAnimator moveAnim = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(duration);
                    moveAnim.setInterpolator(new LinearInterpolator());
                    moveAnim.addUpdateListener(
                            new MoveAnimator(origin, startX, dx, startY, dy, this, 1));
                    HexAnimationCallback moveCallback = new HexAnimationCallback(this, origin, nearest, 0);
                    moveAnim.addListener(new AnimatorCallback(moveCallback, moveCallback, 9));
                    moveAnim.start();
                }
            }
        }
        return true;
    }

    public final boolean getFinishAnimationFinished() {
        return finishAnimationFinished;
    }

    public final boolean getPlayable() {
        return playable;
    }

    public final void setFinishAnimationFinished(boolean finished) {
        finishAnimationFinished = finished;
    }

    /**
     * setPlayable(true) lets onTouchEvent forward gestures again after a drop has cleared
     * playable.
     */
    public final void setPlayable(boolean playable) {
        this.playable = playable;
    }
}
