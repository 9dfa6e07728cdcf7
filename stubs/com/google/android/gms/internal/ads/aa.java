// Stand-in for Google Mobile Ads' initialization status (handed to the initialization callback).
package com.google.android.gms.internal.ads;

public final class aa {
    private final long latencyMillis;

    public aa(long latencyMillis) {
        this.latencyMillis = latencyMillis;
    }

    @Override
    public String toString() {
        return "Mobile Ads ready (initialized in " + latencyMillis + " ms)";
    }
}
