// Stand-in for Google Mobile Ads' rewarded ad: load() loads one and hands it to the load callback
// on the main looper; show() shows it once and grants its reward. Nothing is fetched or displayed:
// the show runs the full-screen callbacks and the reward in order on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardedAd {
    private static final String TAG = "RewardedAd";
    /**
     * This reward is fixed; in Mobile Ads, the ad unit's settings give type and amount.
     */
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;

    private final String adUnitId;
    private boolean shown;
    private FullScreenContentCallback fullScreenContentCallback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a rewarded ad; the listener is called on the main looper. */
    public static void load(Context context, final String adUnitId, AdRequest request, final AdLoadCallback listener) {
        if (context == null) {
            throw new NullPointerException("Context cannot be null.");
        }
        if (adUnitId == null) {
            throw new NullPointerException("AdUnitId cannot be null.");
        }
        if (request == null) {
            throw new NullPointerException("AdRequest cannot be null.");
        }
        if (listener == null) {
            throw new NullPointerException("LoadCallback cannot be null.");
        }
        main().post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.trim().isEmpty()) {
                    listener.onAdFailedToLoad(new AdError(1, "Invalid ad unit ID"));
                    return;
                }
                Log.i(TAG, "Rewarded ad loaded for " + adUnitId);
                listener.onAdLoaded(new RewardedAd(adUnitId));
            }
        });
    }

    /** The callback told of the next show: set before showing. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /**
     * Shows the ad: tells the full-screen content callback it is showing, grants the reward to the
     * listener, then tells the callback it was dismissed. An ad shows only once; a second show, or
     * a show without an activity, is reported to the callback as a failure to show.
     */
    public void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
        final boolean alreadyShown = shown;
        shown = true;
        main().post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (alreadyShown || activity == null || activity.isFinishing()) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(3,
                                alreadyShown ? "The ad has already been shown." : "No activity to show the ad in."));
                    }
                    return;
                }
                Log.i(TAG, "Rewarded ad shown for " + adUnitId);
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(REWARD_TYPE, REWARD_AMOUNT);
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
