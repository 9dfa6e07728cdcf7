/*
 * Ends the animations of a hex puzzle move. The instance is invoked with the finished Animator,
 * and variant picks the work. Variant 0 plays the put sound, calls copyTile on the from and to
 * cells, asks the top layer to redraw and raises dropPending. Any other variant first turns the
 * from cell's six links one step, then does the same copy, redraw and flag steps, without the
 * sound.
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

import model.HexCell;

import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;

public final class HexAnimationCallback extends Lambda implements Function1 {
    public final int variant;
    public final GameViewHex hexView;
    public final HexCell from;
    public final HexCell to;

    public HexAnimationCallback(GameViewHex hexView, HexCell from, HexCell to, int variant) {
        super(1);
        this.variant = variant;
        this.hexView = hexView;
        this.from = from;
        this.to = to;
    }

    /**
     * Both branches act only on the view and the two cells they were built with, and return Unit,
     * so the return value carries nothing.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Animator moveAnimator = (Animator) obj;
                Intrinsics.checkNotNullParameter(moveAnimator, "it");
                GameViewHex gameViewHex = this.hexView;
                Context context = gameViewHex.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ColorResources.play(context, MoveType.PUT);
                GameViewHex.copyTile(this.from, this.to);
                View view = gameViewHex.layerTop;
                // A null layerTop is skipped, and then no redraw is requested.
                if (view != null) {
                    view.invalidate();
                }
                gameViewHex.dropPending = true;
                return Unit.INSTANCE;
            default:
                Animator turnAnimator = (Animator) obj;
                Intrinsics.checkNotNullParameter(turnAnimator, "it");
                GameViewHex gameViewHex2 = this.hexView;
                // The view's rotation is set back to 0 in the same step in which the turn is
                // written into the cell's links below.
                gameViewHex2.rotation = 0.0f;
                HexCell tile = this.from;
                // Turn the cell's six edges one step around.
                int upperRightLink = tile.upperRightLink;
                // Each value moves one place: top to upper right, upper right to lower right,
                // lower right to bottom, bottom to lower left, lower left to upper left, and upper
                // left to top. upperRightLink is saved first because it is overwritten before
                // lower right takes it. Example: with only topLink at 1, one call leaves only
                // upperRightLink at 1.
                tile.upperRightLink = tile.topLink;
                tile.topLink = tile.upperLeftLink;
                tile.upperLeftLink = tile.lowerLeftLink;
                tile.lowerLeftLink = tile.bottomLink;
                tile.bottomLink = tile.lowerRightLink;
                tile.lowerRightLink = upperRightLink;
                // copyTile gets the cell after its links have turned.
                GameViewHex.copyTile(tile, this.to);
                View topLayer = gameViewHex2.layerTop;
                if (topLayer != null) {
                    topLayer.invalidate();
                }
                gameViewHex2.dropPending = true;
                return Unit.INSTANCE;
        }
    }
}
