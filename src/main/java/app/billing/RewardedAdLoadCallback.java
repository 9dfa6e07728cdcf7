package app.billing;

import adcallbacks.AdLoadListener;

import ads.AdManager;

import adsapi.AdError;

import com.google.android.gms.internal.ads.fd;

import org.greenrobot.eventbus.EventBus;

import events.BusEvent;

public final class RewardedAdLoadCallback extends AdLoadListener {

    @Override
    public final void onAdLoaded(Object obj) {
        final fd rewardedAd = (fd) obj;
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
