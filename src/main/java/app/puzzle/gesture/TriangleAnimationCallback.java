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

    /**
     * The int selects the body: 0 places a cell, any other value turns it one step first.
     */
    public TriangleAnimationCallback(GameViewTriangle gameViewTriangle, TriangleCell triangleCell, TriangleCell triangleCell2, int i) {
        super(1);
        this.variant = i;
        this.triangleView = gameViewTriangle;
        this.from = triangleCell;
        this.to = triangleCell2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                Animator it = (Animator) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                GameViewTriangle gameViewTriangle = this.triangleView;
                Context context = gameViewTriangle.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                // This plays the put effect, applies the move and redraws the top layer. Setting
                // isDragging makes the next top-layer draw run the win check.
                ColorResources.play(context, MoveType.PUT);
                GameViewTriangle.copyTileState(this.from, this.to);
                View view = gameViewTriangle.layerTop;
                if (view != null) {
                    view.invalidate();
                }
                gameViewTriangle.isDragging = true;
                return Unit.INSTANCE;
            default:
                Animator it2 = (Animator) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                GameViewTriangle gameViewTriangle2 = this.triangleView;
                // The rotation is reset before the edges are turned, so the drawing doesn't apply
                // the angle a second time to edges that are already turned.
                gameViewTriangle2.rotationAngle = 0.0f;
                TriangleCell triangleCell = this.from;
                // Turn the three edges of the cell, depending on which way it points.
                if (triangleCell.orientation == 1) {
                    int i = triangleCell.linkF;
                    triangleCell.linkF = triangleCell.linkB;
                    triangleCell.linkB = triangleCell.linkA;
                    triangleCell.linkA = i;
                } else {
                    int i2 = triangleCell.linkE;
                    triangleCell.linkE = triangleCell.linkC;
                    triangleCell.linkC = triangleCell.linkD;
                    triangleCell.linkD = i2;
                }
                GameViewTriangle.copyTileState(triangleCell, this.to);
                View view2 = gameViewTriangle2.layerTop;
                if (view2 != null) {
                    view2.invalidate();
                }
                // This flag makes the next top-layer draw clear the selection and run the win
                // check.
                gameViewTriangle2.isDragging = true;
                return Unit.INSTANCE;
        }
    }
}
