package ads;

import com.google.android.gms.ads.rewarded.RewardedAd;

/** The app's ad state: the rewarded ad held for the hint, and whether ads are ready. */
public final class AdManager {
    /**
     * These are static, so the state is shared by every screen for the life of the process.
     */
    public static RewardedAd rewardedAd;
    public static boolean isLoading;
    public static boolean adsInitialized;
    public static boolean adShown;
    public static boolean loadRequested;
}
