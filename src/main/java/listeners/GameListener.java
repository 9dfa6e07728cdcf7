package listeners;

import android.view.View;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import activityanim.GameActivityCallback;
import activityanim.RevealClickListener;
import analytics.Analytics;
import android.support.v4.media.session.a_2;
import animation.AnimatorBuilder;
import animation.ViewAnimator;
import app.components.IntCallbackAction;
import gamebinding.GameBinding;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;

/**
 * The square board's level-finished sequence, run by the board when it is solved: the level is
 * recorded for the map and synced to the cloud save, the events are logged, the hint button fades
 * away, the result panel slides in, and its button shrinks the board away and opens the next
 * level. A review asked for when the level opened is launched last.
 */
public final class GameListener extends Lambda implements Function0 {
    public final GameActivity activity;
    public final String map;
    public final int kind;

    public GameListener(GameActivity activity, String map, int kind) {
        super(0);
        this.activity = activity;
        this.map = map;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        GameActivity activity = this.activity;
        GameBinding binding = activity.binding;
        binding.titleText.setVisibility(View.GONE);
        activity.isGameFinished = true;
        a_2.finishLevel(activity.levelNumber, map);
        activity.signInSilently();
        // Disabled at once, before its fade starts, so no hint can be taken while it fades.
        binding.hintButton.setEnabled(false);
        Analytics.logEvent("game_finished", null);
        Analytics.logEvent("game_finished_" + map, Collections.singletonMap("level", String.valueOf(activity.levelNumber)));
        // Animations run only while the activity is alive, but the review below still launches
        // when it is finishing.
        if (!activity.isFinishing()) {
            AnimatorBuilder fade = ViewAnimator.with(binding.hintButton).addAnimation("alpha", 1.0f, 0.0f).duration(500L);
            fade.animator.endListener = new GameActivityCallback(0, activity);
            fade.start();
            // The panel comes up from below the board and its text down from above it.
            float offset = binding.gameView.getHeight() - binding.gameView.getWidth();
            binding.controls.setTranslationY(offset);
            binding.messageText.setTranslationY(-offset);
            AnimatorBuilder slide = ViewAnimator.with(binding.controls).addAnimation("translationY", offset, 0.0f).duration(250L);
            slide.animator.animate(binding.messageText).addAnimation("translationY", -offset, 0.0f);
            slide.start();
            // Made visible only after the start offsets are set, so neither view is seen at its
            // final place first.
            binding.controls.setVisibility(View.VISIBLE);
            binding.messageText.setVisibility(View.VISIBLE);
            binding.resultButton.setOnClickListener(new RevealClickListener(activity, offset, 0));
        }
        // Both must be present. Without a review requested when the level opened, nothing is
        // launched.
        if (activity.reviewManager != null && activity.reviewInfo != null) {
            activity.reviewManager.launchReviewFlow(activity, activity.reviewInfo).addOnCompleteListener(new IntCallbackAction(20));
        }
        return Unit.INSTANCE;
    }
}
