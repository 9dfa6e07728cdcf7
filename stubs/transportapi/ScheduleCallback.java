// Stand-in for Google Mobile Ads' initialization-complete listener.
package transportapi;

import com.google.android.gms.internal.ads.aa;

public interface ScheduleCallback {
    void onAdsInitialized(aa status);
}
