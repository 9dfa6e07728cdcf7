/*
 * Turns touches on a puzzle board into moves: a tap lifts a tile and animates a turn, a drag lifts
 * a tile and moves it with the finger, and a long press toggles whether a tile is fixed. The mode
 * field picks the class the layout is cast to in tap, scroll and long press: 0 for GameView, 1 for
 * GameViewHex, anything else for GameViewTriangle. Lifting follows the same steps in each branch:
 * copy the touched tile into a new tile of type 'x', blank the original to type 'f' with all links
 * zero, and store the copy as the view's active or selected tile. Tiles in the view's fixed set
 * are never lifted, and a drag keeps using the stored tile between scroll events.
 */
package app.puzzle.gesture;

import feedback.ColorResources;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.Set;

import app.billing.MoveType;
import activityanim.AnimatorCallback;
import activityanim.GameAnimatorListener;
import client.ClientBase;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;
import model.Cell;
import model.HexCell;
import model.TriangleCell;

/**
 * Holds no state beyond its two final fields; everything shared lives on the board view it is
 * given.
 */
public final class GameGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Must match the concrete class of layout, or the casts in the handlers throw
     * ClassCastException.
     */
    public final int mode;

    /**
     * The board view itself, cast by mode inside each handler.
     */
    public final FrameLayout layout;

    public GameGestureListener(FrameLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true reports the down event as handled, and a GestureDetector returns that
        // result from onTouchEvent.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are consumed and ignored; tiles move only in onScroll.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        FrameLayout v = layout;
        // Each branch follows one pattern for its board: look up a movable tile, fall back to a
        // wider lookup to detect fixed tiles, otherwise lift the tile and animate a turn.
        switch (mode) {
            case 0: {
                GameView view = (GameView) v;
                // A null event leaves the board unchanged, but the tap is still reported as
                // handled.
                if (e != null) {
                    // The first lookup accepts only kinds 'c', 'v', 'e' and 'r'; a cell of any
                    // other kind is treated like an empty spot.
                    Cell touchedCell = view.findCellAt(e.getX(), e.getY(), SetsKt.setOf(new Character[]{'c', 'v', 'e', 'r'}));

                    Set<Cell> fixedCells = view.fixedCells;
                    // A miss and a fixed cell both take the fallback branch, so a tap never lifts
                    // a fixed cell.
                    if ((touchedCell == null) || fixedCells.contains(touchedCell)) {
                        // The wider search adds 'x', 'q' and 'w' so it can tell whether the finger
                        // is on a fixed cell at all; a non-fixed cell found only here is left
                        // alone without any message.
                        touchedCell = view.findCellAt(e.getX(), e.getY(),
                                SetsKt.setOf(new Character[]{'c', 'x', 'v', 'q', 'w', 'e', 'r'}));

                        if ((touchedCell != null) && fixedCells.contains(touchedCell)) {
                            Toast.makeText(ClientBase.getApp(), R.string.method_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The copy starts as type 'x' at the touched cell's position and size,
                        // then copyCell copies the touched cell's state into it.
                        Cell liftedCell = new Cell(touchedCell.x, touchedCell.y, touchedCell.size, 'x');
                        GameView.copyCell(touchedCell, liftedCell);
                        // The board slot is blanked to 'f' with zero sides while the copy is the
                        // active cell; the end callback copies the rotated sides back into it.
                        touchedCell.kind = 'f';
                        touchedCell.left = 0;
                        touchedCell.right = 0;
                        touchedCell.up = 0;
                        touchedCell.down = 0;
                        view.activeCell = liftedCell;

                        // Update the UI
                        if (view.cellView != null) {
                            view.cellView.invalidate();
                        }
                        if (view.overlayView != null) {
                            view.overlayView.invalidate();
                        }
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.SWIPE);
                        // playable is cleared while the turn animates; none of these handlers sets
                        // it back to true.
                        view.playable = false;
                        if (view.overlayView != null) {
                            view.overlayView.invalidate();
                        }

                        // Animate the rotation
                        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 90F).setDuration(200);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new GameAnimatorListener(view, 3));
                        // Kind 1 of CallbackLambda, given the lifted copy and the blanked board
                        // cell: when run it rotates the copy's sides, copies them back into
                        // touchedCell and sets dropPending.
                        CallbackLambda callback = new CallbackLambda(view, liftedCell, touchedCell, 1);
                        animator.addListener(new AnimatorCallback(callback, callback, 6));
                        animator.start();
                    }
                }
                return true;
            }
            case 1: {
                // Same flow for hexagonal tiles; the lookup uses only 'c' and 'v', widened with
                // 'x' for the fixed check.
                GameViewHex view = (GameViewHex) v;
                if (e != null) {
                    final HexCell touchedCell = view.findTileAt(e.getX(), e.getY(), SetsKt.setOf(new Character[]{'c', 'v'}));

                    final Set<HexCell> fixedTiles = view.fixedTiles;
                    if ((touchedCell == null) || (fixedTiles.contains(touchedCell))) {
                        HexCell tappedTile = view.findTileAt(e.getX(), e.getY(), SetsKt.setOf(new Character[]{'c', 'x', 'v'}));

                        if ((tappedTile != null) && (fixedTiles.contains(tappedTile))) {
                            Toast.makeText(ClientBase.getApp(), R.string.method_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Move the tile to the top level
                        final HexCell liftedTile = new HexCell(touchedCell.centerX, touchedCell.centerY, touchedCell.size, touchedCell.radius, 'x');
                        GameViewHex.copyTile(touchedCell, liftedTile);
                        // All six links are zeroed, one for each hexagon edge, along with setting
                        // type 'f'.
                        touchedCell.type = 'f';
                        touchedCell.upperLeftLink = 0;
                        touchedCell.upperRightLink = 0;
                        touchedCell.lowerLeftLink = 0;
                        touchedCell.lowerRightLink = 0;
                        touchedCell.topLink = 0;
                        touchedCell.bottomLink = 0;
                        view.selectedTile = liftedTile;

                        // Update UI
                        if (view.layerMiddle != null) {
                            view.layerMiddle.invalidate();
                        }
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.SWIPE);
                        view.playable = false;
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }

                        // Animate
                        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 60F).setDuration(200);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new GameAnimatorListener(view, 4));
                        // Built with the same arguments as the square branch's callback: view,
                        // lifted tile, board tile and kind 1.
                        HexAnimationCallback callback = new HexAnimationCallback(view, liftedTile, touchedCell, 1);
                        animator.addListener(new AnimatorCallback(callback, callback, 10));
                        animator.start();
                    }
                }
                return true;
            }
            default: {
                GameViewTriangle view = (GameViewTriangle) v;
                if (e != null) {
                    // This board uses findNearestTile instead of findTileAt; the kind sets match
                    // the hexagon branch.
                    final TriangleCell touchedTile = view.findNearestTile(e.getX(), e.getY(), SetsKt.setOf(new Character[]{'c', 'v'}));

                    final Set<TriangleCell> fixedTiles = view.fixedTiles;
                    if ((touchedTile == null) || fixedTiles.contains(touchedTile)) {
                        TriangleCell tappedTile = view.findNearestTile(e.getX(), e.getY(), SetsKt.setOf(new Character[]{'c', 'x', 'v'}));

                        if ((tappedTile != null) && fixedTiles.contains(tappedTile)) {
                            Toast.makeText(ClientBase.getApp(), R.string.method_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Move the tile to the top level
                        final TriangleCell liftedTile = new TriangleCell(touchedTile.orientation, touchedTile.centerX,
                                touchedTile.centerY, touchedTile.radius, touchedTile.circumradius, 'x');
                        GameViewTriangle.copyTileState(touchedTile, liftedTile);
                        touchedTile.type = 'f';
                        touchedTile.linkA = 0;
                        touchedTile.linkB = 0;
                        touchedTile.linkC = 0;
                        touchedTile.linkD = 0;
                        touchedTile.linkE = 0;
                        touchedTile.linkF = 0;
                        view.selectedTile = liftedTile;

                        // Update UI
                        if (view.layerMiddle != null) {
                            view.layerMiddle.invalidate();
                        }
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, MoveType.SWIPE);
                        view.playable = false;
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }

                        // Animate
                        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 120F).setDuration(300);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new GameAnimatorListener(view, 5));
                        // Same argument order as the other two boards: view, lifted tile, board
                        // tile and kind 1.
                        TriangleAnimationCallback callback = new TriangleAnimationCallback(view, liftedTile, touchedTile, 1);
                        animator.addListener(new AnimatorCallback(callback, callback, 14));
                        animator.start();
                    }
                }
                return true;
            }
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        FrameLayout v = layout;
        // Lifts a tile on the first scroll of a drag and then moves it by each scroll step.
        switch (mode) {
            case 0: {
                GameView view = (GameView) v;
                // e1 is the down event that began the gesture, so the tile is chosen where the
                // drag started, not where the finger is now; a null e1 makes the scroll do
                // nothing.
                if (e1 != null) {
                    // touchPending is raised on every scroll event, whether or not a cell moves.
                    view.touchPending = true;

                    // If the user has just touched a cell, select it and start the drag
                    if (view.activeCell == null) {
                        // The drag set has 'x', 'q' and 'w' but not 'c', so a 'c' cell can be
                        // turned by a tap but never dragged.
                        Cell touchedCell = view.findCellAt(e1.getX(), e1.getY(),
                                SetsKt.setOf(new Character[]{'x', 'v', 'q', 'w', 'e', 'r'}));

                        Set<Cell> fixedCells = view.fixedCells;
                        if ((touchedCell != null) && !fixedCells.contains(touchedCell)) {
                            // Unlike a tap, this lift plays no sound, leaves playable unchanged
                            // and starts no animation.
                            Cell liftedCell = new Cell(touchedCell.x, touchedCell.y, touchedCell.size, 'x');
                            GameView.copyCell(touchedCell, liftedCell);
                            touchedCell.kind = 'f';
                            touchedCell.left = 0;
                            touchedCell.right = 0;
                            touchedCell.up = 0;
                            touchedCell.down = 0;
                            view.activeCell = liftedCell;

                            // Find grid coordinates
                            Point position = null;
                            // Scans the grid for the board cell just blanked; grid is read as
                            // grid.get(j).get(i) and a hit is stored as Point(j, i). The labelled
                            // break leaves both loops at the first equal cell; with no match,
                            // position stays null and the filters keep their old values.
                            int gridSize = view.gridSize;
                            search:
                            for (int i = 0; i < gridSize; i++) {
                                int gridSize1 = view.gridSize;
                                for (int j = 0; j < gridSize1; j++) {
                                    if (touchedCell.equals(view.grid.get(j).get(i))) {
                                        position = new Point(j, i);
                                        break search;
                                    }
                                }
                            }

                            if (position != null) {
                                // The lifted cell's kind, as copied by copyCell, picks the filter:
                                // 'e' and 'q' store position.x in filterX and clear filterY, and
                                // 'w' and 'r' do the reverse; other kinds leave both filters as
                                // they were.
                                switch (liftedCell.kind) {
                                    case 'e':
                                    case 'q':
                                        view.filterX = position.x;
                                        view.filterY = null;
                                        break;

                                    case 'w':
                                    case 'r':
                                        view.filterX = null;
                                        view.filterY = position.y;
                                        break;
                                }
                            }

                            // Update the overlay
                            if (view.cellView != null) {
                                view.cellView.invalidate();
                            }
                            if (view.overlayView != null) {
                                view.overlayView.invalidate();
                            }
                        }
                    }

                    // Also runs on the event that did the lift, so the first scroll already moves
                    // the new cell.
                    if (view.activeCell != null) {
                        // Move the dragged cell
                        Cell draggedCell = view.activeCell;
                        // distanceX is the previous x minus the current x, so subtracting it moves
                        // the cell with the finger: a move from x=100 to x=130 gives distanceX=-30
                        // and adds 30. 'q' and 'e' move only horizontally, 'w' and 'r' only
                        // vertically, 'v' and 'x' both ways; any other kind stays put.
                        if ((draggedCell.kind == 'q') || (draggedCell.kind == 'e') || (draggedCell.kind == 'v') || (draggedCell.kind == 'x'))
                            draggedCell.x = draggedCell.x - distanceX;
                        if ((draggedCell.kind == 'w') || (draggedCell.kind == 'r') || (draggedCell.kind == 'v') || (draggedCell.kind == 'x'))
                            draggedCell.y = draggedCell.y - distanceY;
                        // positioned is set after every drag step, even when the cell's kind
                        // allowed no movement.
                        draggedCell.positioned = true;
                        // Update the overlay
                        if (view.overlayView != null) {
                            view.overlayView.invalidate();
                        }
                    }
                }

                break;
            }
            case 1: {
                GameViewHex view = (GameViewHex) v;
                if (e1 != null) {
                    view.touchPending = true;

                    // If the user has just touched a cell, select it and start the drag
                    if (view.selectedTile == null) {
                        // Only 'x' and 'v' tiles can be picked up by a drag on this board.
                        HexCell touchedCell = view.findTileAt(e1.getX(), e1.getY(), SetsKt.setOf(new Character[]{'x', 'v'}));

                        Set<HexCell> fixedTiles = view.fixedTiles;
                        if ((touchedCell != null) && !fixedTiles.contains(touchedCell)) {
                            // As on the square board, a drag lift plays no sound and starts no
                            // animation.
                            HexCell liftedTile = new HexCell(touchedCell.centerX, touchedCell.centerY, touchedCell.size, touchedCell.radius, 'x');
                            GameViewHex.copyTile(touchedCell, liftedTile);
                            touchedCell.type = 'f';
                            touchedCell.upperLeftLink = 0;
                            touchedCell.upperRightLink = 0;
                            touchedCell.lowerLeftLink = 0;
                            touchedCell.lowerRightLink = 0;
                            touchedCell.topLink = 0;
                            touchedCell.bottomLink = 0;
                            view.selectedTile = liftedTile;

                            // Update the overlay
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                            if (view.layerTop != null) {
                                view.layerTop.invalidate();
                            }
                        }
                    }

                    if (view.selectedTile != null) {
                        // Move the dragged cell
                        HexCell draggedTile = view.selectedTile;
                        // Only types 'v' and 'x' follow the finger, always on both axes, using the
                        // same sign rule as the square board.
                        if ((draggedTile.type == 'v') || (draggedTile.type == 'x'))
                            draggedTile.centerX = draggedTile.centerX - distanceX;
                        if ((draggedTile.type == 'v') || (draggedTile.type == 'x'))
                            draggedTile.centerY = draggedTile.centerY - distanceY;
                        // updateShape() is called after the position changes, presumably so the tile's
                        // derived geometry matches the new x and y before the next redraw.
                        draggedTile.updateShape();
                        // Update the overlay
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }
                    }
                }

                break;
            }
            default: {
                GameViewTriangle view = (GameViewTriangle) v;
                if (e1 != null) {
                    // This board's flag is named pendingTouch; it is raised on every scroll, like
                    // touchPending on the other two.
                    view.pendingTouch = true;

                    // If the user has just touched a cell, select it and start the drag
                    if (view.selectedTile == null) {
                        // findNearestTile with 'x' and 'v' picks the drag tile at the gesture's
                        // start point.
                        TriangleCell touchedTile = view.findNearestTile(e1.getX(), e1.getY(), SetsKt.setOf(new Character[]{'x', 'v'}));

                        Set<TriangleCell> fixedTiles = view.fixedTiles;
                        if ((touchedTile != null) && !fixedTiles.contains(touchedTile)) {
                            TriangleCell liftedTile = new TriangleCell(touchedTile.orientation, touchedTile.centerX,
                                    touchedTile.centerY, touchedTile.radius, touchedTile.circumradius, 'x');
                            GameViewTriangle.copyTileState(touchedTile, liftedTile);
                            touchedTile.type = 'f';
                            touchedTile.linkA = 0;
                            touchedTile.linkB = 0;
                            touchedTile.linkC = 0;
                            touchedTile.linkD = 0;
                            touchedTile.linkE = 0;
                            touchedTile.linkF = 0;
                            view.selectedTile = liftedTile;

                            // Update the overlay
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                            if (view.layerTop != null) {
                                view.layerTop.invalidate();
                            }
                        }
                    }

                    if (view.selectedTile != null) {
                        // Move the dragged cell
                        TriangleCell draggedTile = view.selectedTile;
                        if ((draggedTile.type == 'v') || (draggedTile.type == 'x'))
                            draggedTile.centerX = draggedTile.centerX - distanceX;
                        if ((draggedTile.type == 'v') || (draggedTile.type == 'x'))
                            draggedTile.centerY = draggedTile.centerY - distanceY;
                        // refresh runs after the position change and before layerTop is redrawn,
                        // as updateShape does on the hex board.
                        draggedTile.refresh();
                        // Update the overlay
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }
                    }
                }

                break;
            }
        }
        // Every mode reports the scroll as handled, even when nothing moved.
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        FrameLayout v = layout;
        // The same LOCK sound is used in each branch.
        MoveType lockSound = MoveType.LOCK;
        switch (mode) {
            case 0: {
                GameView view = (GameView) v;
                if (motionEvent != null) {
                    // The long-press set is the union of the tap and drag sets, so any cell either
                    // gesture can reach can be fixed or released.
                    Cell cell = view.findCellAt(motionEvent.getX(), motionEvent.getY(),
                            SetsKt.setOf(new Character[]{'c', 'x', 'v', 'q', 'w', 'e', 'r'}));
                    if (cell != null) {
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        // The sound plays for any cell found, before the toggle, so it is heard
                        // both when fixing and when releasing.
                        ColorResources.play(context, lockSound);
                        Set<Cell> fixedCells = view.fixedCells;
                        // Toggles membership: a fixed cell is released and any other is added,
                        // which decides whether tap and drag will lift it later. Only cellView is
                        // redrawn, not the overlay.
                        if (fixedCells.contains(cell)) {
                            fixedCells.remove(cell);
                            if (view.cellView != null) {
                                view.cellView.invalidate();
                            }
                        } else {
                            fixedCells.add(cell);
                            if (view.cellView != null) {
                                view.cellView.invalidate();
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                GameViewHex view = (GameViewHex) v;
                if (motionEvent != null) {
                    // Same toggle on fixedTiles, searching 'c', 'x' and 'v'; only layerMiddle is
                    // redrawn.
                    HexCell tile = view.findTileAt(motionEvent.getX(),
                            motionEvent.getY(), SetsKt.setOf(new Character[]{'c', 'x', 'v'}));
                    if (tile != null) {
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, lockSound);
                        Set<HexCell> fixedTiles = view.fixedTiles;
                        if (fixedTiles.contains(tile)) {
                            fixedTiles.remove(tile);
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                        } else {
                            fixedTiles.add(tile);
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                GameViewTriangle view = (GameViewTriangle) v;
                if (motionEvent != null) {
                    // Same toggle for the triangle board, found by nearest tile; only layerMiddle
                    // is redrawn.
                    TriangleCell tile = view.findNearestTile(motionEvent.getX(), motionEvent.getY(),
                            SetsKt.setOf(new Character[]{'c', 'x', 'v'}));
                    if (tile != null) {
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        ColorResources.play(context, lockSound);
                        Set<TriangleCell> fixedTiles = view.fixedTiles;
                        if (fixedTiles.contains(tile)) {
                            fixedTiles.remove(tile);
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                        } else {
                            fixedTiles.add(tile);
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
