// Stand-in for datatransport's Uploader: sends the stored events of a context to the backend.
package upload;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import activityanim.ActivityTaskRunnable;
import app.components.SnapshotResolver;
import eventstore.EventStore;
import eventstore.PersistedEvent;
import guard.CriticalWork;
import storage.EventRepository;
import sync.Guard;
import transport.DeliveryContext;

/**
 * guard, eventStore and metricsStore are the one EventStore in its three roles: the lock, the
 * event storage and the dropped-event counts.
 */
public final class EventUploader {
    public final Context context;
    public final Guard guard;
    public final EventRepository eventStore;
    public final EventRepository metricsStore;
    public final RetryScheduler retryScheduler;
    public final Executor executor;
    public final DeliveryBackend backend;

    public EventUploader(Context context, EventStore store, RetryScheduler retryScheduler, Executor executor, DeliveryBackend backend) {
        this.context = context;
        this.guard = store;
        this.eventStore = store;
        this.metricsStore = store;
        this.retryScheduler = retryScheduler;
        this.executor = executor;
        this.backend = backend;
    }

    /**
     * One upload attempt of the context on the executor (ActivityTaskRunnable's upload branch);
     * callback runs when it is over, whatever happened.
     */
    public final void upload(DeliveryContext target, int attempt, Runnable callback) {
        this.executor.execute(new ActivityTaskRunnable(this, target, attempt, callback));
    }

    /**
     * Sends the context's events batch by batch until none is left. A transient error stops and
     * schedules the next attempt; otherwise each batch is deleted once answered, and refused
     * payloads are counted as dropped per transport name.
     */
    public final void deliver(final DeliveryContext target, int attempt) {
        while (true) {
            List events = (List) this.guard.runGuarded(new CriticalWork() {
                @Override
                public Object execute() {
                    return EventUploader.this.eventStore.loadBatch(target);
                }
            });
            if (events.isEmpty()) {
                return;
            }
            int status = this.backend.send(target, events);
            if (status == DeliveryBackend.TRANSIENT_ERROR) {
                this.retryScheduler.schedule(target, attempt + 1, true);
                return;
            }
            this.guard.runGuarded(new SnapshotResolver(this, 2, events));
            if (status == DeliveryBackend.INVALID_PAYLOAD) {
                HashMap<String, Integer> counts = new HashMap<>();
                for (Object item : events) {
                    String name = ((PersistedEvent) item).event.transportName;
                    Integer count = counts.get(name);
                    counts.put(name, count == null ? 1 : count + 1);
                }
                this.guard.runGuarded(new SnapshotResolver(this, 3, counts));
            }
        }
    }
}
