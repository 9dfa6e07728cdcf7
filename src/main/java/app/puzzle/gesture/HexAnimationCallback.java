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

    /**
     * The int selects which body invoke runs: 0 places a cell, any other value turns it one step
     * first.
     */
    public HexAnimationCallback(GameViewHex gameViewHex, HexCell hexCell, HexCell hexCell2, int i) {
        super(1);
        this.variant = i;
        this.hexView = gameViewHex;
        this.from = hexCell;
        this.to = hexCell2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Animator it = (Animator) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                GameViewHex gameViewHex = this.hexView;
                Context context = gameViewHex.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                ColorResources.play(context, MoveType.PUT);
                GameViewHex.copyTile(this.from, this.to);
                View view = gameViewHex.bl3;
                if (view != null) {
                    view.invalidate();
                }
                gameViewHex.pending = true;
                return Unit.INSTANCE;
            default:
                Animator it2 = (Animator) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                GameViewHex gameViewHex2 = this.hexView;
                // The rotation is reset before the edges turn, so the drawing doesn't apply the
                // angle a second time to edges that are already turned.
                gameViewHex2.rotation = 0.0f;
                HexCell hexCell = this.from;
                // Turn the cell's six edges one step around.
                int i = hexCell.upperRightLink;
                hexCell.upperRightLink = hexCell.topLink;
                hexCell.topLink = hexCell.upperLeftLink;
                hexCell.upperLeftLink = hexCell.lowerLeftLink;
                hexCell.lowerLeftLink = hexCell.bottomLink;
                hexCell.bottomLink = hexCell.lowerRightLink;
                hexCell.lowerRightLink = i;
                // The move is applied after the edges turn, so it sees the turned values.
                GameViewHex.copyTile(hexCell, this.to);
                View view2 = gameViewHex2.bl3;
                if (view2 != null) {
                    view2.invalidate();
                }
                gameViewHex2.pending = true;
                return Unit.INSTANCE;
        }
    }
}
