package app.billing;

import adsapi.AdCallback;

import adsapi.AdError;

public final class AdLoadErrorCallback extends AdCallback {

    @Override
    public final void onAdDismissedFullScreenContent() {
        RewardedAdLoader.loadRewardedAd(null);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdLoader.loadRewardedAd(null);
    }
}
