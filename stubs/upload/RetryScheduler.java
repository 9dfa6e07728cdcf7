// Stand-in for datatransport's WorkScheduler: runs a context's upload again after a back-off.
package upload;

import java.util.HashSet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import inject.ValueProvider;
import transport.DeliveryContext;

public final class RetryScheduler {
    public static final long BASE_DELAY_MS = 30000L;
    public static final long MAX_DELAY_MS = 86400000L;

    public final ScheduledExecutorService scheduler;
    /** Gives the EventUploader; the two refer to each other, so it is looked up when a retry runs. */
    public final ValueProvider uploader;
    /**
     * This is kept only in memory, so waiting retries are lost with the process, unlike the
     * library, which schedules them through JobScheduler or AlarmManager.
     */
    private final HashSet<DeliveryContext> pending = new HashSet<>();

    public RetryScheduler(ScheduledExecutorService scheduler, ValueProvider uploader) {
        this.scheduler = scheduler;
        this.uploader = uploader;
    }

    /** The wait before the given attempt: 30 s, doubled per attempt after the first, at most a day. */
    public static long delayFor(int attempt) {
        int doublings = Math.min(Math.max(attempt - 1, 0), 20);
        return Math.min(BASE_DELAY_MS << doublings, MAX_DELAY_MS);
    }

    /**
     * Uploads the context again after delayFor(attempt). Without force, nothing is added while a
     * retry for the same context is still waiting.
     */
    public final void schedule(final DeliveryContext target, final int attempt, boolean force) {
        synchronized (this.pending) {
            if (!this.pending.add(target) && !force) {
                return;
            }
        }
        this.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (RetryScheduler.this.pending) {
                    RetryScheduler.this.pending.remove(target);
                }
                ((EventUploader) RetryScheduler.this.uploader.get()).upload(target, attempt, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, delayFor(attempt), TimeUnit.MILLISECONDS);
    }
}
