/*
 * Ends the animations of a triangle puzzle move: invoke receives the finished Animator and
 * switches on variant. Variant 0 plays the put sound and calls copyTileState from the from cell to
 * the to cell. Any other variant resets the view's rotationAngle, turns the from cell's three
 * links one step, then makes the same copy. Both paths end by invalidating layerTop and raising
 * dropPending. TriangleDrawCallback's default variant clears that flag and then checks for a win.
 */
package app.puzzle.gesture;

import feedback.ColorResources;

import app.billing.MoveType;

import android.animation.Animator;
import android.content.Context;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import model.TriangleCell;

import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;

public final class TriangleAnimationCallback extends Lambda implements Function1 {
    public final int variant;
    public final GameViewTriangle triangleView;
    public final TriangleCell from;
    public final TriangleCell to;

    public TriangleAnimationCallback(GameViewTriangle triangleView, TriangleCell from, TriangleCell to, int variant) {
        super(1);
        this.variant = variant;
        this.triangleView = triangleView;
        this.from = from;
        this.to = to;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // This path leaves rotationAngle and the links untouched and only copies the state
                // before the redraw.
                Animator moveAnimator = (Animator) obj;
                Intrinsics.checkNotNullParameter(moveAnimator, "it");
                GameViewTriangle gameViewTriangle = this.triangleView;
                Context context = gameViewTriangle.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // This plays the put effect, applies the move and redraws the top layer. Setting
                // dropPending makes the next top-layer draw run the win check.
                ColorResources.play(context, MoveType.PUT);
                GameViewTriangle.copyTileState(this.from, this.to);
                View view = gameViewTriangle.layerTop;
                if (view != null) {
                    view.invalidate();
                }
                gameViewTriangle.dropPending = true;
                return Unit.INSTANCE;
            default:
                Animator turnAnimator = (Animator) obj;
                Intrinsics.checkNotNullParameter(turnAnimator, "it");
                GameViewTriangle gameViewTriangle2 = this.triangleView;
                // rotationAngle goes back to 0 in the same step in which the turn is written into
                // the links below.
                gameViewTriangle2.rotationAngle = 0.0f;
                TriangleCell tile = this.from;
                // Turn the three edges of the cell, depending on which way it points.
                if (tile.orientation == 1) {
                    // For orientation 1, linkA's value moves to linkB, linkB's to linkF and
                    // linkF's to linkA. linkF is held in a local because it is overwritten first.
                    // Example: A=1, B=2, F=3 becomes A=3, B=1, F=2.
                    int linkF = tile.linkF;
                    tile.linkF = tile.linkB;
                    tile.linkB = tile.linkA;
                    tile.linkA = linkF;
                } else {
                    // Every other orientation turns the other three links: linkD's value moves to
                    // linkC, linkC's to linkE and linkE's to linkD. Example: C=1, D=2, E=3 becomes
                    // C=2, D=3, E=1.
                    int linkE = tile.linkE;
                    tile.linkE = tile.linkC;
                    tile.linkC = tile.linkD;
                    tile.linkD = linkE;
                }
                // copyTileState is passed the cell after its links have turned.
                GameViewTriangle.copyTileState(tile, this.to);
                View topLayer = gameViewTriangle2.layerTop;
                // A null layerTop is skipped and no redraw is requested.
                if (topLayer != null) {
                    topLayer.invalidate();
                }
                gameViewTriangle2.dropPending = true;
                return Unit.INSTANCE;
        }
    }
}
