// Stand-in for Google Mobile Ads' rewarded ad: a() loads one and hands it to the load callback
// on the main looper; b() shows it once and grants its reward. Nothing is fetched or displayed:
// the show runs the full-screen callbacks and the reward in order on the main looper.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import adcallbacks.AdLoadListener;
import adsapi.AdCallback;
import adsapi.AdError;
import adsapi.RewardListener;

public final class fd {
    private static final String TAG = "RewardedAd";
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;

    /** Holds the full-screen content callback the app sets before showing (field q). */
    public static final class Callbacks {
        public AdCallback q;
    }

    public final Callbacks c = new Callbacks();
    private final String adUnitId;
    private boolean shown;

    private fd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a rewarded ad; the listener is called on the main looper. */
    public static void a(Context context, final String adUnitId, AdRequest request, final AdLoadListener listener) {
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
                listener.onAdLoaded(new fd(adUnitId));
            }
        });
    }

    /**
     * Shows the ad: tells c.q it is showing, grants the reward to the listener, then tells c.q it
     * was dismissed. An ad shows only once; a second show, or a show without an activity, is
     * reported to c.q as a failure to show.
     */
    public void b(final Activity activity, final RewardListener rewardListener) {
        final boolean alreadyShown = shown;
        shown = true;
        main().post(new Runnable() {
            @Override
            public void run() {
                AdCallback callback = c.q;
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
