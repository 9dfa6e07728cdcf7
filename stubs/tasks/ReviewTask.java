// Stand-in for the Google Play services Tasks API's Task: the one task class that the
// sign-in, Play Games, In-App Review and Mobile Ads stand-ins hand back.
package tasks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import results.ResultConsumer;

/**
 * A result that arrives later. The service that created the task completes it once with
 * {@link #setResult} or {@link #setException}. Listeners always run on the main looper, posted
 * after registration (never synchronously inside the call that registers them), in the order
 * they were added; a listener added after completion is posted at once.
 */
public class ReviewTask {

    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    /**
     * Also false while the task is still running; unlike the Tasks API, this stub has no
     * isComplete() to tell the two apart.
     */
    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    /** The value of a successful task; throws TaskExecutionException for a failed one. */
    public final Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                // The Tasks API throws RuntimeExecutionException here; this stub throws its own
                // TaskExecutionException.
                throw new TaskExecutionException(exception);
            }
            return result;
        }
    }

    /** The failure of a failed task, or null. */
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public final ReviewTask addOnCompleteListener(final ReviewCompleteListener listener) {
        return whenDone(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ReviewTask.this);
            }
        });
    }

    /**
     * The listener is bound to the activity: once the activity stops it is dropped and never
     * called.
     */
    public final ReviewTask addOnCompleteListener(Activity activity, final ReviewCompleteListener listener) {
        final ActivityScope scope = new ActivityScope(activity);
        return whenDone(new Runnable() {
            @Override
            public void run() {
                if (scope.release()) {
                    listener.onComplete(ReviewTask.this);
                }
            }
        });
    }

    public final ReviewTask addOnSuccessListener(final ResultConsumer consumer) {
        return whenDone(new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    consumer.publish(getResult());
                }
            }
        });
    }

    public final ReviewTask addOnFailureListener(final FailureListener listener) {
        return whenDone(new Runnable() {
            @Override
            public void run() {
                Exception failure = getException();
                if (failure != null) {
                    listener.onFailure(failure);
                }
            }
        });
    }

    /** Completes the task with a value. A task completes only once. */
    public final void setResult(Object value) {
        finish(value, null);
    }

    /** Completes the task with a failure. A task completes only once. */
    public final void setException(Exception failure) {
        if (failure == null) {
            throw new NullPointerException("Exception must not be null");
        }
        finish(null, failure);
    }

    private void finish(Object value, Exception failure) {
        List<Runnable> toPost;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = failure;
            toPost = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toPost) {
            main().post(r);
        }
    }

    private ReviewTask whenDone(Runnable r) {
        synchronized (lock) {
            if (!complete) {
                waiting.add(r);
                return this;
            }
        }
        main().post(r);
        return this;
    }

    /** Watches one activity and stops the listener when the activity stops. */
    private static final class ActivityScope implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private final Application application;
        private boolean stopped;
        private boolean released;

        ActivityScope(Activity activity) {
            this.activity = activity;
            this.application = activity != null ? activity.getApplication() : null;
            if (application != null) {
                application.registerActivityLifecycleCallbacks(this);
            }
        }

        /** Called on the main looper when the task is done: true if the listener may run. */
        boolean release() {
            if (!released) {
                released = true;
                if (application != null) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
            return !stopped && (activity == null || !activity.isFinishing());
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a == activity) {
                stopped = true;
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                stopped = true;
            }
        }

        @Override public void onActivityCreated(Activity a, Bundle b) {}
        @Override public void onActivityStarted(Activity a) {}
        @Override public void onActivityResumed(Activity a) {}
        @Override public void onActivityPaused(Activity a) {}
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
