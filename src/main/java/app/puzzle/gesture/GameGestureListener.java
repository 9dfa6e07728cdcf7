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

import java.util.List;
import java.util.Set;

import app.billing.MoveType;
import activityanim.AnimatorCallback;
import activityanim.GameAnimatorListener;
import application.AppHolder;
import net.pelvevo.connect.me.logic.puzzle.App;
import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;
import model.Cell;
import model.HexCell;
import model.TriangleCell;

/**
 * Routes gestures to one of three board views chosen by mode: 0 is a square GameView, 1 is a
 * GameViewHex, and any other value is a GameViewTriangle. The layout must be that view type, or
 * the cast in each handler throws.
 */
public final class GameGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final int mode;

    public final FrameLayout layout;

    public GameGestureListener(FrameLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true from onDown is required, because GestureDetector only reports the later
        // tap, scroll and long-press events for a gesture whose down was consumed.
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The fling is consumed and nothing else happens, so a fast swipe ends the drag without
        // adding any extra motion.
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // A tap on a free piece lifts a copy into the overlay, blanks the piece on the board and
        // plays a rotation animation. A tap on a locked piece only shows a toast.
        FrameLayout v = layout;
        switch (mode) {
            case 0: {
                int r = GameView.NONE;
                GameView view = (GameView) v;
                if (e != null) {
                    // The first lookup uses a narrower filter set. If it finds nothing, or the
                    // piece is locked, a wider lookup decides whether the tap hit a locked piece
                    // and the toast should show.
                    Cell touchedCell = view.findCellAt(e.getX(), e.getY(), T1.h.o(new Character[]{'c', 'v', 'e', 'r'}));

                    Set<Cell> fixedCells = view.fixedCells;
                    if ((touchedCell == null) || fixedCells.contains(touchedCell)) {
                        touchedCell = view.findCellAt(e.getX(), e.getY(),
                                T1.h.o(new Character[]{'c', 'x', 'v', 'q', 'w', 'e', 'r'}));

                        if ((touchedCell != null) && fixedCells.contains(touchedCell)) {
                            App app = App.instance;
                            Toast.makeText(AppHolder.getContext(), R.string.method_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The copy carries the piece's state while the original is set to 'f' with
                        // all sides zero, so the board layer draws an empty slot under the lifted
                        // piece.
                        Cell c = new Cell(touchedCell.x, touchedCell.y, touchedCell.size, 'x');
                        GameView.copyCellState(touchedCell, c);
                        touchedCell.direction = 'f';
                        touchedCell.side0 = 0;
                        touchedCell.side1 = 0;
                        touchedCell.side2 = 0;
                        touchedCell.side3 = 0;
                        view.dragCell = c;

                        // Update the UI
                        if (view.cellView != null) {
                            view.cellView.invalidate();
                        }
                        if (view.overlayView != null) {
                            view.overlayView.invalidate();
                        }
                        Context context = view.getContext();
                        z3.g_2.d(context, "getContext(...)");
                        ColorResources.play(context, MoveType.SWIPE);
                        // Input stays off until the rotation callback finishes, so a second tap
                        // cannot start an overlapping rotation on the same piece.
                        view.playable = false;
                        if (view.overlayView != null) {
                            view.overlayView.invalidate();
                        }

                        // Animate the rotation
                        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 90F).setDuration(200);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new GameAnimatorListener(view, 3));
                        CallbackLambda callback = new CallbackLambda(view, c, touchedCell, 1);
                        animator.addListener(new AnimatorCallback(callback, callback, 6));
                        animator.start();
                    }
                }
                return true;
            }
            case 1: {
                int r = GameViewHex.STATE_NONE;
                GameViewHex view = (GameViewHex) v;
                if (e != null) {
                    final HexCell touchedCell = view.findTileAt(e.getX(), e.getY(), T1.h.o(new Character[]{'c', 'v'}));

                    final Set<HexCell> disabledCells = view.disabledTiles;
                    if ((touchedCell == null) || (disabledCells.contains(touchedCell))) {
                        HexCell t = view.findTileAt(e.getX(), e.getY(), T1.h.o(new Character[]{'c', 'x', 'v'}));

                        if ((t != null) && (disabledCells.contains(t))) {
                            App app = App.instance;
                            Toast.makeText(AppHolder.getContext(), R.string.method_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Move the tile to the top level
                        final HexCell t = new HexCell(touchedCell.x, touchedCell.y, touchedCell.width, touchedCell.height, 'x');
                        GameViewHex.copyTileState(touchedCell, t);
                        touchedCell.drawState = 'f';
                        touchedCell.side0 = 0;
                        touchedCell.side1 = 0;
                        touchedCell.side2 = 0;
                        touchedCell.side3 = 0;
                        touchedCell.side4 = 0;
                        touchedCell.side5 = 0;
                        view.selectedTile = t;

                        // Update UI
                        if (view.layerTwo != null) {
                            view.layerTwo.invalidate();
                        }
                        if (view.layerThree != null) {
                            view.layerThree.invalidate();
                        }
                        Context context = view.getContext();
                        z3.g_2.d(context, "getContext(...)");
                        ColorResources.play(context, MoveType.SWIPE);
                        view.playable = false;
                        if (view.layerThree != null) {
                            view.layerThree.invalidate();
                        }

                        // Animate
                        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 60F).setDuration(200);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new GameAnimatorListener(view, 4));
                        HexAnimationCallback callback = new HexAnimationCallback(view, t, touchedCell, 1);
                        animator.addListener(new AnimatorCallback(callback, callback, 10));
                        animator.start();
                    }
                }
                return true;
            }
            default: {
                int r = GameViewTriangle.defaultIndex;
                GameViewTriangle view = (GameViewTriangle) v;
                if (e != null) {
                    final TriangleCell touchedTile = view.findNearestTile(e.getX(), e.getY(), T1.h.o(new Character[]{'c', 'v'}));

                    final Set<TriangleCell> highlightedTiles = view.highlightedTiles;
                    if ((touchedTile == null) || highlightedTiles.contains(touchedTile)) {
                        TriangleCell t = view.findNearestTile(e.getX(), e.getY(), T1.h.o(new Character[]{'c', 'x', 'v'}));

                        if ((t != null) && highlightedTiles.contains(t)) {
                            App app = App.instance;
                            Toast.makeText(AppHolder.getContext(), R.string.method_not_available, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Move the tile to the top level
                        final TriangleCell t = new TriangleCell(touchedTile.orientation, touchedTile.x,
                                touchedTile.y, touchedTile.width, touchedTile.height, 'x');
                        GameViewTriangle.copyTileState(touchedTile, t);
                        touchedTile.drawState = 'f';
                        touchedTile.state0 = 0;
                        touchedTile.state1 = 0;
                        touchedTile.state2 = 0;
                        touchedTile.state3 = 0;
                        touchedTile.state4 = 0;
                        touchedTile.state5 = 0;
                        view.selectedTile = t;

                        // Update UI
                        if (view.layerMiddle != null) {
                            view.layerMiddle.invalidate();
                        }
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }
                        Context context = view.getContext();
                        z3.g_2.d(context, "getContext(...)");
                        ColorResources.play(context, MoveType.SWIPE);
                        view.playable = false;
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }

                        // Animate
                        final ValueAnimator animator = ValueAnimator.ofFloat(0F, 120F).setDuration(300);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.addUpdateListener(new GameAnimatorListener(view, 5));
                        TriangleAnimationCallback callback = new TriangleAnimationCallback(view, t, touchedTile, 1);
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
        // A scroll lifts a free piece on its first event, then moves the lifted copy by each
        // scroll delta. Scroll distances are last minus current, which is why they are subtracted.
        FrameLayout v = layout;
        switch (mode) {
            case 0: {
                int r = GameView.NONE;
                GameView view = (GameView) v;
                if (e1 != null) {
                    view.touchPending = true;

                    // If the user has just touched a cell, select it and start the drag
                    if (view.dragCell == null) {
                        // Only the starting touch point e1 is used for the lookup, so the piece
                        // under the finger at the start of the gesture is the one that gets
                        // dragged.
                        Cell touchedCell = view.findCellAt(e1.getX(), e1.getY(),
                                T1.h.o(new Character[]{'x', 'v', 'q', 'w', 'e', 'r'}));

                        Set<Cell> fixedCells = view.fixedCells;
                        if ((touchedCell != null) && !fixedCells.contains(touchedCell)) {
                            Cell c = new Cell(touchedCell.x, touchedCell.y, touchedCell.size, 'x');
                            GameView.copyCellState(touchedCell, c);
                            touchedCell.direction = 'f';
                            touchedCell.side0 = 0;
                            touchedCell.side1 = 0;
                            touchedCell.side2 = 0;
                            touchedCell.side3 = 0;
                            view.dragCell = c;

                            // Find grid coordinates
                            Point p = null;
                            int gridSize = view.gridSize;
                            // This finds the row and column of the touched cell. grid is indexed
                            // grid[j][i], and the Point stores (j, i). The labelled break stops at
                            // the first match.
                            search:
                            for (int i = 0; i < gridSize; i++) {
                                int gridSize1 = view.gridSize;
                                for (int j = 0; j < gridSize1; j++) {
                                    if (touchedCell.equals(((List) view.grid.get(j)).get(i))) {
                                        p = new Point(j, i);
                                        break search;
                                    }
                                }
                            }

                            if (p != null) {
                                // Pieces that move in only one direction fix the drag to one line.
                                // 'q' and 'e' set filterX, and 'w' and 'r' set filterY. Any other
                                // direction leaves both filters as they were.
                                switch (c.direction) {
                                    case 'e':
                                    case 'q':
                                        view.filterX = p.x;
                                        view.filterY = null;
                                        break;

                                    case 'w':
                                    case 'r':
                                        view.filterX = null;
                                        view.filterY = p.y;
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

                    if (view.dragCell != null) {
                        // Move the dragged cell
                        Cell c = view.dragCell;
                        // Horizontal motion applies to 'q', 'e', 'v' and 'x'. Vertical motion
                        // applies to 'w', 'r', 'v' and 'x'. A piece with any other direction does
                        // not move.
                        if ((c.direction == 'q') || (c.direction == 'e') || (c.direction == 'v') || (c.direction == 'x'))
                            c.x = c.x - distanceX;
                        if ((c.direction == 'w') || (c.direction == 'r') || (c.direction == 'v') || (c.direction == 'x'))
                            c.y = c.y - distanceY;
                        c.moved = true;
                        // Update the overlay
                        if (view.overlayView != null) {
                            view.overlayView.invalidate();
                        }
                    }
                }

                break;
            }
            case 1: {
                int r = GameViewHex.STATE_NONE;
                GameViewHex view = (GameViewHex) v;
                if (e1 != null) {
                    view.touchPending = true;

                    // If the user has just touched a cell, select it and start the drag
                    if (view.selectedTile == null) {
                        HexCell touchedCell = view.findTileAt(e1.getX(), e1.getY(), T1.h.o(new Character[]{'x', 'v'}));

                        Set<HexCell> disabledCells = view.disabledTiles;
                        if ((touchedCell != null) && !disabledCells.contains(touchedCell)) {
                            HexCell c = new HexCell(touchedCell.x, touchedCell.y, touchedCell.width, touchedCell.height, 'x');
                            GameViewHex.copyTileState(touchedCell, c);
                            touchedCell.drawState = 'f';
                            touchedCell.side0 = 0;
                            touchedCell.side1 = 0;
                            touchedCell.side2 = 0;
                            touchedCell.side3 = 0;
                            touchedCell.side4 = 0;
                            touchedCell.side5 = 0;
                            view.selectedTile = c;

                            // Update the overlay
                            if (view.layerTwo != null) {
                                view.layerTwo.invalidate();
                            }
                            if (view.layerThree != null) {
                                view.layerThree.invalidate();
                            }
                        }
                    }

                    if (view.selectedTile != null) {
                        // Move the dragged cell
                        HexCell t = view.selectedTile;
                        // On the hex and triangle boards only 'v' and 'x' pieces move, and always
                        // in both axes. Since the lifted copy is created as 'x', it always moves.
                        if ((t.drawState == 'v') || (t.drawState == 'x'))
                            t.x = t.x - distanceX;
                        if ((t.drawState == 'v') || (t.drawState == 'x'))
                            t.y = t.y - distanceY;
                        // update() is called after the position changes, presumably so the tile's
                        // derived geometry matches the new x and y before the next redraw.
                        t.update();
                        // Update the overlay
                        if (view.layerThree != null) {
                            view.layerThree.invalidate();
                        }
                    }
                }

                break;
            }
            default: {
                int r = GameViewTriangle.defaultIndex;
                GameViewTriangle view = (GameViewTriangle) v;
                if (e1 != null) {
                    view.dragging = true;

                    // If the user has just touched a cell, select it and start the drag
                    if (view.selectedTile == null) {
                        TriangleCell touchedTile = view.findNearestTile(e1.getX(), e1.getY(), T1.h.o(new Character[]{'x', 'v'}));

                        Set<TriangleCell> highlightedTiles = view.highlightedTiles;
                        if ((touchedTile != null) && !highlightedTiles.contains(touchedTile)) {
                            TriangleCell t = new TriangleCell(touchedTile.orientation, touchedTile.x,
                                    touchedTile.y, touchedTile.width, touchedTile.height, 'x');
                            GameViewTriangle.copyTileState(touchedTile, t);
                            touchedTile.drawState = 'f';
                            touchedTile.state0 = 0;
                            touchedTile.state1 = 0;
                            touchedTile.state2 = 0;
                            touchedTile.state3 = 0;
                            touchedTile.state4 = 0;
                            touchedTile.state5 = 0;
                            view.selectedTile = t;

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
                        TriangleCell t = view.selectedTile;
                        if ((t.drawState == 'v') || (t.drawState == 'x'))
                            t.x = t.x - distanceX;
                        if ((t.drawState == 'v') || (t.drawState == 'x'))
                            t.y = t.y - distanceY;
                        t.update();
                        // Update the overlay
                        if (view.layerTop != null) {
                            view.layerTop.invalidate();
                        }
                    }
                }

                break;
            }
        }
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        FrameLayout v = layout;
        // A long press toggles the locked state of any piece the wide filter finds. It plays the
        // LOCK sound whether the piece is being locked or unlocked.
        MoveType mt = MoveType.LOCK;
        switch (mode) {
            case 0: {
                int r = GameView.NONE;
                GameView view = (GameView) v;
                if (motionEvent != null) {
                    Cell cell = view.findCellAt(motionEvent.getX(), motionEvent.getY(),
                            T1.h.o(new Character[]{'c', 'x', 'v', 'q', 'w', 'e', 'r'}));
                    if (cell != null) {
                        Context context = view.getContext();
                        z3.g_2.d(context, "getContext(...)");
                        ColorResources.play(context, mt);
                        Set<Cell> fixedCells = view.fixedCells;
                        // Set membership depends on the cell's equals and hashCode. Locking a
                        // piece a second time just removes it again, so the lock acts as a toggle
                        // with no duplicates.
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
                int r = GameViewHex.STATE_NONE;
                GameViewHex view = (GameViewHex) v;
                if (motionEvent != null) {
                    HexCell t = view.findTileAt(motionEvent.getX(),
                            motionEvent.getY(), T1.h.o(new Character[]{'c', 'x', 'v'}));
                    if (t != null) {
                        Context context = view.getContext();
                        z3.g_2.d(context, "getContext(...)");
                        ColorResources.play(context, mt);
                        Set<HexCell> disabledTiles = view.disabledTiles;
                        if (disabledTiles.contains(t)) {
                            disabledTiles.remove(t);
                            if (view.layerTwo != null) {
                                view.layerTwo.invalidate();
                            }
                        } else {
                            disabledTiles.add(t);
                            if (view.layerTwo != null) {
                                view.layerTwo.invalidate();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                int r = GameViewTriangle.defaultIndex;
                GameViewTriangle view = (GameViewTriangle) v;
                if (motionEvent != null) {
                    TriangleCell t = view.findNearestTile(motionEvent.getX(), motionEvent.getY(),
                            T1.h.o(new Character[]{'c', 'x', 'v'}));
                    if (t != null) {
                        Context context = view.getContext();
                        z3.g_2.d(context, "getContext(...)");
                        ColorResources.play(context, mt);
                        Set<TriangleCell> highlightedTiles = view.highlightedTiles;
                        if (highlightedTiles.contains(t)) {
                            highlightedTiles.remove(t);
                            if (view.layerMiddle != null) {
                                view.layerMiddle.invalidate();
                            }
                        } else {
                            highlightedTiles.add(t);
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
