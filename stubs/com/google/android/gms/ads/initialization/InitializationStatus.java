// Stand-in for Google Mobile Ads' initialization status (handed to the initialization callback).
package com.google.android.gms.ads.initialization;

/**
 * This stub has no adapter status map, unlike Mobile Ads' getAdapterStatusMap().
 */
public final class InitializationStatus {
    private final long latencyMillis;

    public InitializationStatus(long latencyMillis) {
        this.latencyMillis = latencyMillis;
    }

    @Override
    public String toString() {
        return "Mobile Ads ready (initialized in " + latencyMillis + " ms)";
    }
}
