// Stand-in for Google Mobile Ads' SDK initializer: initialize() reports the SDK ready to the
// callback on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static InitializationStatus status;

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener callback) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        final long started = SystemClock.elapsedRealtime();
        main().post(new Runnable() {
            @Override
            public void run() {
                InitializationStatus current;
                synchronized (MobileAds.class) {
                    // Unlike the Mobile Ads SDK, no adapters are started: the first posted run
                    // fixes the status, and later calls get that same one.
                    if (status == null) {
                        status = new InitializationStatus(SystemClock.elapsedRealtime() - started);
                    }
                    current = status;
                }
                if (callback != null) {
                    callback.onInitializationComplete(current);
                }
            }
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
