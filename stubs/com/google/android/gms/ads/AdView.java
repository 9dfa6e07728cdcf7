// Stand-in for Google Mobile Ads' banner view: a plain View that takes the banner's size and,
// once loaded, fills its slot with a faint placeholder. Nothing is fetched from a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

/**
 * Banner view that never fetches anything: unlike the Mobile Ads SDK's AdView, a load always
 * succeeds one main-looper turn later, with no ad listener told, and the loaded banner is only a
 * faint translucent fill.
 */
public class AdView extends View {
    private static final String TAG = "AdView";
    private static final int PLACEHOLDER_COLOR = 0x11000000;

    private String adUnitId;
    private AdSize adSize;
    private boolean loading;
    private boolean loaded;
    private boolean paused;
    private boolean destroyed;
    private final Runnable finishLoad = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            loading = false;
            loaded = true;
            Log.i(TAG, "Banner loaded for " + adUnitId + " (" + adSize + ")");
            requestLayout();
            invalidate();
        }
    };

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
        requestLayout();
    }

    /** Starts loading; the banner shows once the load completes on the main looper. */
    public void loadAd(AdRequest request) {
        if (request == null) {
            throw new NullPointerException("AdRequest must not be null");
        }
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        if (destroyed) {
            Log.w(TAG, "loadAd called on a destroyed AdView");
            return;
        }
        removeCallbacks(finishLoad);
        loading = true;
        loaded = false;
        if (!paused) {
            post(finishLoad);
        }
    }

    public void pause() {
        paused = true;
        removeCallbacks(finishLoad);
    }

    public void resume() {
        paused = false;
        if (loading && !destroyed) {
            post(finishLoad);
        }
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        loaded = false;
        removeCallbacks(finishLoad);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null || !adSize.isValid()) {
            setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
            return;
        }
        int width = resolveSize(adSize.getWidthInPixels(getContext()), widthMeasureSpec);
        int height = resolveSize(adSize.getHeightInPixels(getContext()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loaded && !destroyed) {
            canvas.drawColor(PLACEHOLDER_COLOR);
        }
    }
}
