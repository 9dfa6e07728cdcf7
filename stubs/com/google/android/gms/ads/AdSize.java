// Stand-in for Google Mobile Ads' banner size (width and height in dp).
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Negative sizes throw here, even Mobile Ads' full-width and auto-height markers.
 */
public final class AdSize {
    /** A size that could not be worked out; it has no area. */
    public static final AdSize INVALID = new AdSize(0, 0);

    final int widthDp;
    final int heightDp;
    /** Set by the app for a size computed from the screen width. */
    public boolean adaptive;

    public AdSize(int widthDp, int heightDp) {
        if (widthDp < 0 || heightDp < 0) {
            throw new IllegalArgumentException("Invalid ad size " + widthDp + "x" + heightDp);
        }
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }

    int getWidthInPixels(Context context) {
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }

    boolean isValid() {
        return widthDp > 0 && heightDp > 0;
    }

    @Override
    public String toString() {
        return widthDp + "x" + heightDp + (adaptive ? "_as" : "");
    }
}
