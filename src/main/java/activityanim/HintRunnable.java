/*
 * Plays one scripted hint on a square-grid game activity, chosen by the step number given at
 * construction. Step 1 animates a hint from cell (0,3) to cell (1,1) from the right, and step 20
 * animates one from cell (2,2) to cell (0,1) from the left. Step 7 disables the hint button and
 * runs a seven-stage ghost-arrow animation over cell (1,1); any other step does nothing. Cell
 * positions come from the game view, and a hint is skipped when a needed position is null. Every
 * read of the activity's binding throws when that binding has not been set.
 */
package activityanim;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.LinearInterpolator;

import animation.AnimatorBuilder;
import animation.ViewAnimator;
import gamebinding.GameBinding;
import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import kotlin.jvm.internal.Intrinsics;

public final class HintRunnable implements Runnable {
    /**
     * Only 1, 7 and 20 have an effect; any other value makes run return without touching the
     * activity.
     */
    public final int step;
    public final GameActivity activity;

    public HintRunnable(int step, GameActivity gameActivity) {
        this.step = step;
        this.activity = gameActivity;
    }

    @Override
    public final void run() {
        GameActivity gameActivity = this.activity;
        Intrinsics.checkNotNullParameter(gameActivity, "this$0");
        int step = this.step;
        // The nesting tests 1 first, then 7, then 20, so the step 1 case sits in the outermost
        // else.
        if (step != 1) {
            if (step != 7) {
                if (step == 20) {
                    GameBinding binding = gameActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Both lookups run before the null check, so an unset binding throws even if
                    // the first position turns out null.
                    PointF fromPosition = binding.gameView.getCellPosition(new Point(2, 2));
                    GameBinding binding2 = gameActivity.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    PointF toPosition = binding2.gameView.getCellPosition(new Point(0, 1));
                    // A null from either lookup skips the animation entirely; nothing else is done
                    // for step 20.
                    if (!(fromPosition == null || toPosition == null)) {
                        // The last argument 2 is the hint kind; ActivityTaskRunnable reaches the
                        // same method with count minus one, so it would store count 3 for this
                        // kind.
                        gameActivity.animateHintFromLeft(fromPosition, toPosition, 2);
                    }
                }
            } else {
                GameBinding binding3 = gameActivity.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                PointF cellPosition = binding3.gameView.getCellPosition(new Point(1, 1));
                // The arrow is skipped when the game is already finished or the cell has no
                // position, and in that case the hint button keeps its current enabled state.
                if (cellPosition != null && !gameActivity.isGameFinished) {
                    GameBinding binding4 = gameActivity.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The hint button is disabled before the chain is built; nothing in this
                    // method enables it again.
                    binding4.hintButton.setEnabled(false);
                    GameBinding binding5 = gameActivity.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.hintImage.setImageResource(R.drawable.arrowpathghost);
                    GameBinding binding6 = gameActivity.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Alpha is set to 0 before the view becomes visible so the arrow does not
                    // appear at full opacity before the first stage runs.
                    binding6.hintImage.setAlpha(0.0f);
                    GameBinding binding7 = gameActivity.binding;
                    if (binding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding7.hintImage.setVisibility(View.VISIBLE);
                    GameBinding binding8 = gameActivity.binding;
                    if (binding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The arrow is moved to the cell position by translation, offset from its
                    // laid-out origin by the cell's x and y.
                    binding8.hintImage.setTranslationX(cellPosition.x);
                    GameBinding binding9 = gameActivity.binding;
                    if (binding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding9.hintImage.setTranslationY(cellPosition.y);
                    GameBinding binding10 = gameActivity.binding;
                    if (binding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Seven 300 ms linear stages on the arrow run one after another for 2100 ms:
                    // fade in, five steady stages at full alpha, then fade out. Each stage has its
                    // own GameActivityCallback end listener, numbered 1 to 7.
                    AnimatorBuilder step1 = ViewAnimator.with(binding10.hintImage);
                    LinearInterpolator linearInterpolator = new LinearInterpolator();
                    ViewAnimator chain1 = step1.animator;
                    chain1.interpolator = linearInterpolator;
                    // Stage 1 is given three alpha values, 0 then 1 then 1, so it starts
                    // transparent and ends at full opacity.
                    step1.addAnimation("alpha", 0.0f, 1.0f, 1.0f);
                    chain1.duration = 300;
                    chain1.endListener = new GameActivityCallback(1, gameActivity);
                    GameBinding binding11 = gameActivity.binding;
                    if (binding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Each stage re-reads binding and targets the same hintImage, so all seven
                    // stages act on one view.
                    AnimatorBuilder step2 = step1.then(binding11.hintImage);
                    LinearInterpolator linearInterpolator2 = new LinearInterpolator();
                    ViewAnimator chain2 = step2.animator;
                    chain2.interpolator = linearInterpolator2;
                    // Stages 2 to 6 animate alpha from 1 to 1, holding the arrow fully visible for
                    // 5 × 300 = 1500 ms while each one's end listener fires in turn.
                    step2.addAnimation("alpha", 1.0f, 1.0f);
                    chain2.duration = 300;
                    chain2.endListener = new GameActivityCallback(2, gameActivity);
                    GameBinding binding12 = gameActivity.binding;
                    if (binding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    AnimatorBuilder step3 = step2.then(binding12.hintImage);
                    LinearInterpolator linearInterpolator3 = new LinearInterpolator();
                    ViewAnimator chain3 = step3.animator;
                    chain3.interpolator = linearInterpolator3;
                    step3.addAnimation("alpha", 1.0f, 1.0f);
                    chain3.duration = 300;
                    chain3.endListener = new GameActivityCallback(3, gameActivity);
                    GameBinding binding13 = gameActivity.binding;
                    if (binding13 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    AnimatorBuilder step4 = step3.then(binding13.hintImage);
                    LinearInterpolator linearInterpolator4 = new LinearInterpolator();
                    ViewAnimator chain4 = step4.animator;
                    chain4.interpolator = linearInterpolator4;
                    step4.addAnimation("alpha", 1.0f, 1.0f);
                    chain4.duration = 300;
                    chain4.endListener = new GameActivityCallback(4, gameActivity);
                    GameBinding binding14 = gameActivity.binding;
                    if (binding14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    AnimatorBuilder step5 = step4.then(binding14.hintImage);
                    LinearInterpolator linearInterpolator5 = new LinearInterpolator();
                    ViewAnimator chain5 = step5.animator;
                    chain5.interpolator = linearInterpolator5;
                    step5.addAnimation("alpha", 1.0f, 1.0f);
                    chain5.duration = 300;
                    chain5.endListener = new GameActivityCallback(5, gameActivity);
                    GameBinding binding15 = gameActivity.binding;
                    if (binding15 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    AnimatorBuilder step6 = step5.then(binding15.hintImage);
                    LinearInterpolator linearInterpolator6 = new LinearInterpolator();
                    ViewAnimator chain6 = step6.animator;
                    chain6.interpolator = linearInterpolator6;
                    step6.addAnimation("alpha", 1.0f, 1.0f);
                    chain6.duration = 300;
                    chain6.endListener = new GameActivityCallback(6, gameActivity);
                    GameBinding binding16 = gameActivity.binding;
                    if (binding16 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    AnimatorBuilder step7 = step6.then(binding16.hintImage);
                    LinearInterpolator linearInterpolator7 = new LinearInterpolator();
                    ViewAnimator chain7 = step7.animator;
                    chain7.interpolator = linearInterpolator7;
                    // The last stage ends at alpha 0, which leaves the view transparent but still
                    // VISIBLE, since nothing here resets its visibility.
                    step7.addAnimation("alpha", 1.0f, 1.0f, 0.0f);
                    chain7.duration = 300;
                    chain7.endListener = new GameActivityCallback(7, gameActivity);
                    // start is called once, on the last builder, so every interpolator, duration
                    // and end listener above must be assigned before this line.
                    step7.start();
                }
            }
        } else {
            GameBinding binding17 = gameActivity.binding;
            if (binding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The step 1 hint uses the same hint kind 2 as step 20 and differs only in its cells
            // and its direction.
            PointF fromPosition = binding17.gameView.getCellPosition(new Point(0, 3));
            GameBinding binding18 = gameActivity.binding;
            if (binding18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // As with step 20, both lookups complete before either result is checked for null.
            PointF toPosition = binding18.gameView.getCellPosition(new Point(1, 1));
            if (!(fromPosition == null || toPosition == null)) {
                gameActivity.animateHintFromRight(fromPosition, toPosition, 2);
            }
        }
    }
}
