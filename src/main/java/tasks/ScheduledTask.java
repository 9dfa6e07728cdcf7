package tasks;

import android.content.Intent;

import activityanim.PremiumActivity;
import ads.AdManager;
import android.support.v4.media.session.a_2;
import app.billing.RewardedAdLoader;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityHex;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivityTriangle;

/**
 * The runnables the screens post, chosen by code. 2, 3 and 4 open the next level of the square,
 * hex and triangle boards once the solved board has shrunk away. The others keep a rewarded ad
 * ready for the hint while ads are shown: 7 is posted 2 s after a screen resumed before the ads
 * were ready and waits for them, 2 s at a time; 8 to 11 run when the square, hex and triangle
 * boards and the map come to the foreground.
 */
public final class ScheduledTask implements Runnable {
    public final PremiumActivity activity;
    public final int code;

    public ScheduledTask(PremiumActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        switch (code) {
            case 2: {
                GameActivity game = (GameActivity) activity;
                // The next screen reads the map from "map". The square board passes its own map
                // name; hex and triangle pass fixed names.
                openLevel(GameActivity.class, game.getMapName(), game.levelNumber + 1);
                break;
            }
            case 3:
                openLevel(GameActivityHex.class, "Hex", ((GameActivityHex) activity).levelNumber + 1);
                break;
            case 4:
                openLevel(GameActivityTriangle.class, "Triangle", ((GameActivityTriangle) activity).levelNumber + 1);
                break;
            case 7:
                if (!AdManager.adsInitialized) {
                    // Reposts itself every 2 s with no limit, and requests nothing until the ads
                    // are initialized.
                    activity.findViewById(android.R.id.content).postDelayed(this, 2000L);
                    return;
                }
                requestRewardedAd();
                break;
            default:
                requestRewardedAd();
                break;
        }
    }

    private void openLevel(Class<?> screen, String map, int level) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("map", map);
        intent.putExtra("level_number", level);
        activity.startActivity(intent);
        // Finishing keeps back from returning to the solved board.
        activity.finish();
    }

    private void requestRewardedAd() {
        // A load starts only when none is running and no ad is held. Repeated posts therefore
        // neither start a second load nor replace a ready ad.
        if (a_2.k() && AdManager.adsInitialized && !AdManager.isLoading && AdManager.rewardedAd == null) {
            RewardedAdLoader.loadRewardedAd(null);
        }
    }
}
