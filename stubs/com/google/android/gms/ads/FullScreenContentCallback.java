// Stand-in for Google Mobile Ads' full-screen content callback (told when a rewarded ad is
// shown, dismissed, or could not be shown). The app overrides what it needs.
package com.google.android.gms.ads;

/**
 * This stub lacks Mobile Ads' onAdClicked and onAdImpression, so those never fire.
 */
public class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
