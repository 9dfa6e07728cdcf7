package activityanim;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import animation.AnimationListener;
import animation.AnimatorBuilder;
import animation.ViewAnimator;
import databinding.GameBinding;
import app.puzzle.gesture.FadeAnimator;
import app.puzzle.gesture.WinUpdateListener;
import model.Cell;
import model.HexCell;
import model.TriangleCell;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;
import kotlin.jvm.internal.Intrinsics;
import tasks.ScheduledTask;

/**
 * Click handler that finishes a level: slides the controls and message away, then reveals the
 * board cells in random order. Mode 0 drives the square grid screen, 1 the hex screen, and any
 * other value the triangle screen.
 */
public final class RevealClickListener implements View.OnClickListener {
    public final int mode;
    public final PremiumActivity activity;
    public final float offset;

    /**
     * The activity is cast to a concrete screen class chosen by the mode, so a mode that does not
     * match the passed activity fails with a ClassCastException.
     */
    public RevealClickListener(PremiumActivity premiumActivity, float f, int i) {
        this.mode = i;
        this.activity = premiumActivity;
        this.offset = f;
    }

    @Override
    public final void onClick(View view) {
        float f = this.offset;
        PremiumActivity premiumActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = GameActivity.NO_LEVEL;
                GameActivity gameActivity = (GameActivity) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                gamebinding.GameBinding binding = gameActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Controls move by +offset and the message text by -offset, each over 250 ms, so
                // the two slide in opposite directions at once.
                AnimatorBuilder step = ViewAnimator.with((LinearLayout) binding.controls);
                step.addAnimation("translationY", f);
                ViewAnimator chain = step.animator;
                chain.duration = 250L;
                gamebinding.GameBinding binding2 = gameActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step2 = chain.animate((TextView) binding2.messageText);
                step2.addAnimation("translationY", -f);
                step2.animator.duration = 250L;
                step2.start();
                gamebinding.GameBinding binding3 = gameActivity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                GameView gameView = (GameView) binding3.gameView;
                // Input is turned off before the reveal starts, so touches during the animation
                // cannot change the board.
                gameView.playable = false;
                View view2 = gameView.cellView;
                if (view2 != null) {
                    // Layer type 0 is View.LAYER_TYPE_NONE, which drops any hardware layer on this
                    // view while the per-cell progress changes during the reveal.
                    view2.setLayerType(0, null);
                }
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = gameView.grid;
                int size = arrayList2.size();
                for (int i2 = 0; i2 < size; i2++) {
                    int size2 = ((List) arrayList2.get(i2)).size();
                    for (int i3 = 0; i3 < size2; i3++) {
                        // Cells of type 'f' are not queued; their progress goes straight to 0 and
                        // they take no part in the staggered reveal.
                        if (((Cell) ((List) arrayList2.get(i2)).get(i3)).kind != 'f') {
                            arrayList.add(new Point(i2, i3));
                        } else {
                            ((Cell) ((List) arrayList2.get(i2)).get(i3)).size = 0.0f;
                        }
                    }
                }
                // Shuffling gives a random reveal order on each click; the updater gets the list
                // in this shuffled order.
                Collections.shuffle(arrayList);
                // Length is 50 ms per queued cell after the first, plus 200 and 500 ms. With 10
                // queued cells: 9*50 + 200 + 500 = 1150 ms. With an empty list the result is -50 +
                // 700 = 650 ms.
                float total = (arrayList.size() - 1) * 50.0f + 200.0f + 500.0f;
                // The same value is used as the animator's end value and its duration in ms, so
                // the animated value runs at 1 per millisecond under the linear interpolator.
                long delay = (long) total;
                ValueAnimator duration = ValueAnimator.ofFloat(0.0f, total).setDuration(delay);
                duration.setInterpolator(new LinearInterpolator());
                duration.addUpdateListener(new FadeAnimator(arrayList, gameView, 1));
                duration.addListener(new AnimationListener(gameView, 1));
                duration.start();
                gamebinding.GameBinding binding4 = gameActivity.binding;
                if (binding4 != null) {
                    ((GameView) binding4.gameView).postDelayed(new ScheduledTask(gameActivity, 2), delay);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            case 1:
                int i4 = GameActivityHex.NO_VALUE;
                GameActivityHex gameActivityHex = (GameActivityHex) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivityHex, "this$0");
                GameBinding binding5 = gameActivityHex.binding;
                if (binding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step3 = ViewAnimator.with((LinearLayout) binding5.resultPanel);
                step3.addAnimation("translationY", f);
                ViewAnimator chain2 = step3.animator;
                chain2.duration = 250L;
                GameBinding binding6 = gameActivityHex.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step4 = chain2.animate((TextView) binding6.resultText);
                step4.addAnimation("translationY", -f);
                step4.animator.duration = 250L;
                step4.start();
                GameBinding binding7 = gameActivityHex.binding;
                if (binding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                GameViewHex gameViewHex = (GameViewHex) binding7.gameView;
                gameViewHex.playable = false;
                View view3 = gameViewHex.bl2;
                if (view3 != null) {
                    view3.setLayerType(0, null);
                }
                ArrayList arrayList3 = new ArrayList();
                // The hex board is a flat list, so cells are queued by index, not by row and
                // column.
                ArrayList arrayList4 = gameViewHex.tiles;
                int size4 = arrayList4.size();
                for (int i5 = 0; i5 < size4; i5++) {
                    if (((HexCell) arrayList4.get(i5)).type != 'f') {
                        arrayList3.add(Integer.valueOf(i5));
                    } else {
                        ((HexCell) arrayList4.get(i5)).size = 0.0f;
                    }
                }
                Collections.shuffle(arrayList3);
                // Same timing as the grid: (n - 1) * 50 + 700 ms for n queued tiles.
                float total2 = (arrayList3.size() - 1) * 50.0f + 200.0f + 500.0f;
                long delay2 = (long) total2;
                ValueAnimator duration2 = ValueAnimator.ofFloat(0.0f, total2).setDuration(delay2);
                duration2.setInterpolator(new LinearInterpolator());
                duration2.addUpdateListener(new WinUpdateListener(arrayList3, gameViewHex, 1));
                duration2.addListener(new AnimationListener(gameViewHex, 2));
                duration2.start();
                GameBinding binding8 = gameActivityHex.binding;
                if (binding8 != null) {
                    ((GameViewHex) binding8.gameView).postDelayed(new ScheduledTask(gameActivityHex, 3), delay2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                int i6 = GameActivityTriangle.DEFAULT_VALUE;
                GameActivityTriangle gameActivityTriangle = (GameActivityTriangle) premiumActivity;
                Intrinsics.checkNotNullParameter(gameActivityTriangle, "this$0");
                bindings.GameBinding binding9 = gameActivityTriangle.binding;
                if (binding9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step5 = ViewAnimator.with((LinearLayout) binding9.resultPanel);
                step5.addAnimation("translationY", f);
                ViewAnimator chain3 = step5.animator;
                chain3.duration = 250L;
                bindings.GameBinding binding10 = gameActivityTriangle.binding;
                if (binding10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AnimatorBuilder step6 = chain3.animate((TextView) binding10.resultText);
                step6.addAnimation("translationY", -f);
                step6.animator.duration = 250L;
                step6.start();
                bindings.GameBinding binding11 = gameActivityTriangle.binding;
                if (binding11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                GameViewTriangle gameViewTriangle = (GameViewTriangle) binding11.gameView;
                gameViewTriangle.playable = false;
                View view4 = gameViewTriangle.layerMiddle;
                if (view4 != null) {
                    view4.setLayerType(0, null);
                }
                ArrayList arrayList5 = new ArrayList();
                // The triangle board is also a flat list, indexed like the hex board.
                ArrayList arrayList6 = gameViewTriangle.tiles;
                int size6 = arrayList6.size();
                for (int i7 = 0; i7 < size6; i7++) {
                    if (((TriangleCell) arrayList6.get(i7)).type != 'f') {
                        arrayList5.add(Integer.valueOf(i7));
                    } else {
                        ((TriangleCell) arrayList6.get(i7)).radius = 0.0f;
                    }
                }
                Collections.shuffle(arrayList5);
                // Same timing as the grid: (n - 1) * 50 + 700 ms for n queued tiles.
                float total3 = (arrayList5.size() - 1) * 50.0f + 200.0f + 500.0f;
                long delay3 = (long) total3;
                ValueAnimator duration3 = ValueAnimator.ofFloat(0.0f, total3).setDuration(delay3);
                duration3.setInterpolator(new LinearInterpolator());
                duration3.addUpdateListener(new WinUpdateListener(arrayList5, gameViewTriangle, 1));
                duration3.addListener(new AnimationListener(gameViewTriangle, 3));
                duration3.start();
                bindings.GameBinding binding12 = gameActivityTriangle.binding;
                if (binding12 != null) {
                    ((GameViewTriangle) binding12.gameView).postDelayed(new ScheduledTask(gameActivityTriangle, 4), delay3);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
        }
    }
}
