// Stand-in for Google Play services' API client (GoogleApi): execute() runs one call of the
// service and hands back a ReviewTask of its result.
package api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apicall.TaskOptions;
import tasks.ReviewTask;

public abstract class GoogleApi {

    protected final Context context;

    protected GoogleApi(Context context) {
        if (context == null) {
            throw new NullPointerException("Null context is not permitted.");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Runs the call held by the options. kind is the kind of call (the app passes 1 for its
     * saved-game calls); calls of every kind run one at a time, in the order they were made, on
     * the main looper. The task fails with whatever the call throws.
     */
    public ReviewTask execute(int kind, final TaskOptions options) {
        if (options == null || options.call == null) {
            throw new NullPointerException("A call must be set on the task options");
        }
        final ReviewTask task = new ReviewTask();
        main().post(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = options.call.run(GoogleApi.this);
                } catch (Exception e) {
                    task.setException(e);
                    return;
                }
                task.setResult(result);
            }
        });
        return task;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
}
