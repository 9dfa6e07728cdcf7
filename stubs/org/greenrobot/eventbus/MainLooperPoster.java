// Stand-in for EventBus's Android main-thread poster (part of the Android library, which is not
// served): each event is handed to the main looper and delivered to its subscriber there.
package org.greenrobot.eventbus;

import android.os.Handler;
import android.os.Looper;

public final class MainLooperPoster implements Poster {
    private final EventBus eventBus;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainLooperPoster(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void enqueue(final Subscription subscription, final Object event) {
        // Each event gets its own post, unlike EventBus's HandlerPoster, which queues events and
        // delivers them in batches.
        handler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.invokeSubscriber(subscription, event);
            }
        });
    }
}
