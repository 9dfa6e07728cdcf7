/*
 * Records the outcome of a rewarded-ad load in AdManager. On success it stores the ad, and on
 * failure it clears it. Both paths clear the loading flag and post a BusEvent built with 17.
 */
package app.billing;

import com.google.android.gms.ads.AdLoadCallback;

import ads.AdManager;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.rewarded.RewardedAd;

import org.greenrobot.eventbus.EventBus;

import events.BusEvent;

public final class RewardedAdLoadCallback extends AdLoadCallback {

    @Override
    public final void onAdLoaded(Object obj) {
        final RewardedAd rewardedAd = (RewardedAd) obj;
        AdManager.isLoading = false;
        EventBus.getDefault().post(new BusEvent(17));
        AdManager.rewardedAd = rewardedAd;
    }

    @Override

    public final void onAdFailedToLoad(AdError adError) {
        adError.toString();
        AdManager.isLoading = false;
        EventBus.getDefault().post(new BusEvent(17));
        AdManager.rewardedAd = null;
    }

}
