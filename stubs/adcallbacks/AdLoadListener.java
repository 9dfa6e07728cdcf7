// Stand-in for Google Mobile Ads' rewarded-ad load callback.
package adcallbacks;

import adsapi.AdError;

public abstract class AdLoadListener {
    /** Called on the main looper with the loaded ad (a com.google.android.gms.internal.ads.fd). */
    public abstract void onAdLoaded(Object ad);

    /** Called on the main looper when no ad could be loaded. */
    public abstract void onAdFailedToLoad(AdError error);
}
