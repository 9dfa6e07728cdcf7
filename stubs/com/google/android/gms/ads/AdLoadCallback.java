// Stand-in for Google Mobile Ads' rewarded-ad load callback.
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
    /** Called on the main looper with the loaded ad (a com.google.android.gms.ads.rewarded.RewardedAd). */
    public abstract void onAdLoaded(Object ad);

    /** Called on the main looper when no ad could be loaded. */
    public abstract void onAdFailedToLoad(AdError error);
}
