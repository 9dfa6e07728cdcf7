/*
 * Bundles three one-argument callbacks in one Lambda, chosen by the kind given to the constructor,
 * with the three Object fields read as different types for each kind. Kinds 0 and 1 finish a
 * square-board move: they copy one cell's state into a target cell, redraw the overlay and raise
 * the view's dropPending flag. Kind 1 first turns the lifted cell's sides by a quarter. The
 * default kind passes any exception from an undelivered-element handler to a coroutine context.
 */
package app.puzzle.gesture;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.UndeliveredElementException;

import feedback.ColorResources;

import android.animation.Animator;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.billing.MoveType;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import model.Cell;

/**
 * This Kotlin-style lambda selects its behaviour by kind. Kinds 0 and 1 are square-board animation
 * callbacks that receive the Animator. The default kind takes a Throwable and treats view as a
 * Function1 and target as a CoroutineContext.
 */
public final class CallbackLambda extends Lambda implements Function1 {

    /**
     * Fixed at construction; any value other than 0 or 1 takes the default branch.
     */
    public final int kind;

    /**
     * The GameView for kinds 0 and 1; the undelivered-element handler, cast to Function1, for the
     * default kind.
     */
    public final Object view;

    /**
     * The source cell copied into target for kind 0, the lifted cell rotated and then copied for
     * kind 1, and the element handed to the handler for the default kind.
     */
    public final Object cell;

    /**
     * The cell that receives the copy for kinds 0 and 1; the CoroutineContext for the default
     * kind.
     */
    public final Object target;

    public CallbackLambda(Object view, Object cell, Object target, int kind) {
        // Arity 1 matches Function1, so invoke always takes exactly one argument.
        super(1);
        this.kind = kind;
        this.view = view;
        this.cell = cell;
        this.target = target;
    }

    @Override
    public final Object invoke(Object it) {
        switch (kind) {
            case 0: {
                Animator animator;
                animator = (Animator) it;
                Intrinsics.checkNotNullParameter(animator, "it");
                GameView gameView = (GameView) view;
                Context context = gameView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ColorResources.play(context, MoveType.PUT);
                Cell targetCell = (Cell) target;
                // Kind 0 copies cell into target as it is; unlike kind 1 it plays the PUT sound
                // and leaves rotation alone.
                GameView.copyCell((Cell) cell, targetCell);
                if (gameView.overlayView != null) {
                    gameView.overlayView.invalidate();
                }
                gameView.dropPending = true;
                return Unit.INSTANCE;
            }
            case 1: {
                Animator animator;
                animator = (Animator) it;
                Intrinsics.checkNotNullParameter(animator, "it");
                GameView gameView = (GameView) view;
                // The quarter turn is now held in the sides themselves, so the view's rotation
                // goes back to zero.
                gameView.rotation = 0.0F;
                Cell liftedCell = (Cell) cell;
                // Shift the sides by one quarter turn
                int up = liftedCell.up;
                // Worked example: up 1, left 2, down 3, right 4 becomes up 2, left 3, down 4,
                // right 1.
                liftedCell.up = liftedCell.left;
                liftedCell.left = liftedCell.down;
                liftedCell.down = liftedCell.right;
                liftedCell.right = up;
                GameView.copyCell(liftedCell, (Cell) target);
                if (gameView.overlayView != null) {
                    gameView.overlayView.invalidate();
                }
                gameView.dropPending = true;
                return Unit.INSTANCE;
            }
            default: {
                Throwable t;
                t = (Throwable) it;
                // The helper runs the handler on cell and returns any exception it threw wrapped
                // as UndeliveredElementException, or null; only a non-null result goes to the
                // context's exception handler.
                UndeliveredElementException undelivered =
                        OnUndeliveredElementKt.callUndeliveredElementCatchingException((Function1) view, cell, null);
                if (undelivered != null) CoroutineExceptionHandlerKt.handleCoroutineException((CoroutineContext) target, undelivered);
                return Unit.INSTANCE;
            }
        }
    }
}
