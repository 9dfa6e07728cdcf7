/*
 * Reloads a rewarded ad whenever a full-screen ad is dismissed or fails to show, passing a null
 * host to the loader in both cases.
 */
package app.billing;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.google.android.gms.ads.AdError;

public final class AdLoadErrorCallback extends FullScreenContentCallback {

    @Override
    public final void onAdDismissedFullScreenContent() {
        RewardedAdLoader.loadRewardedAd(null);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        RewardedAdLoader.loadRewardedAd(null);
    }
}
