// Stand-in for Play In-App Review's service connection: grants review requests and "launches"
// the review flow. Nothing is shown (there is no review screen); each launch is logged and
// recorded in the stand-in's own preferences (count and time of the last one).
package review;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class ReviewClient {
    private static final String TAG = "ReviewManager";
    private static final String PREFS = "standin_in_app_review";

    private final Context context;

    public ReviewClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    ReviewInfo requestInfo() {
        return new ReviewInfo(System.currentTimeMillis());
    }

    void launch(Activity activity, ReviewInfo info) {
        if (info.launched) {
            Log.i(TAG, "Review flow already launched with this ReviewInfo; nothing shown.");
            return;
        }
        info.launched = true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("launchCount", prefs.getInt("launchCount", 0) + 1)
                .putLong("lastLaunchMillis", System.currentTimeMillis())
                .apply();
        Log.i(TAG, "Review flow launched from " + activity.getClass().getSimpleName());
    }
}
