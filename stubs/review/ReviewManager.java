// Stand-in for Play In-App Review's ReviewManager: requestReviewFlow() gives a ReviewInfo;
// launchReviewFlow() runs the flow and completes (as the real flow does whether or not a review
// was shown). Tasks complete on the manager's handler.
package review;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import tasks.ReviewTask;

public final class ReviewManager {
    public Handler handler;
    public ReviewClient client;

    /** Succeeds with a ReviewInfo. */
    public ReviewTask requestReviewFlow() {
        final ReviewTask task = new ReviewTask();
        handler().post(new Runnable() {
            @Override
            public void run() {
                // This request always succeeds; the real request task can fail with a
                // ReviewException.
                task.setResult(client.requestInfo());
            }
        });
        return task;
    }

    /** Completes (with null) once the flow is over. */
    public ReviewTask launchReviewFlow(final Activity activity, final ReviewInfo info) {
        if (activity == null || info == null) {
            throw new NullPointerException("launchReviewFlow needs an activity and a ReviewInfo");
        }
        final ReviewTask task = new ReviewTask();
        handler().post(new Runnable() {
            @Override
            public void run() {
                client.launch(activity, info);
                task.setResult(null);
            }
        });
        return task;
    }

    private Handler handler() {
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }
}
