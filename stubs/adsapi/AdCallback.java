// Stand-in for Google Mobile Ads' full-screen content callback (told when a rewarded ad is
// shown, dismissed, or could not be shown). The app overrides what it needs.
package adsapi;

public class AdCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
