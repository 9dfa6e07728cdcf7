// Stand-in for Firebase's TransportRegistrar: factories of the event transport's parts, built
// from the component container (the event store, the retry scheduler, the uploader).
package com.google.firebase.datatransport;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import app.components.LazyValue;
import container.ComponentLookup;
import eventstore.EventStore;
import eventstore.EventStoreConfig;
import inject.ValueProvider;
import registry.Registrar;
import upload.DeliveryBackend;
import upload.EventUploader;
import upload.RetryScheduler;

public final class TransportRegistrar implements Registrar {
    public static final String DATABASE_NAME = "transport_events.db";

    /** The event store of the container's Context, with the default limits. */
    public static Object createEventStore(ComponentLookup container) {
        return new EventStore((Context) container.get(Context.class), DATABASE_NAME, EventStoreConfig.DEFAULT);
    }

    /** The retry scheduler on the container's scheduled executor; the uploader is fetched when a retry runs. */
    public static Object createRetryScheduler(final ComponentLookup container) {
        return new RetryScheduler((ScheduledExecutorService) container.get(ScheduledExecutorService.class),
                new LazyValue(new ValueProvider() {
                    @Override
                    public Object get() {
                        return container.get(EventUploader.class);
                    }
                }));
    }

    /** The uploader: the store, the scheduler and the backend from the container; it runs on the scheduled executor. */
    public static Object createUploader(ComponentLookup container) {
        return new EventUploader((Context) container.get(Context.class),
                (EventStore) container.get(EventStore.class),
                (RetryScheduler) container.get(RetryScheduler.class),
                (ScheduledExecutorService) container.get(ScheduledExecutorService.class),
                (DeliveryBackend) container.get(DeliveryBackend.class));
    }
}
