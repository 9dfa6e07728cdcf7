// Stand-in for Firebase's ExecutorsRegistrar: the shared executors, each made on first use.
package com.google.firebase.concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import app.components.LazyValue;
import inject.ValueProvider;
import registry.Registrar;

public final class ExecutorsRegistrar implements Registrar {
    /** Background work: four threads. */
    public static final LazyValue BG_EXECUTOR = pool("Firebase Background", 4, Thread.MIN_PRIORITY);
    /** Light work: one thread per processor, at least two. */
    public static final LazyValue LITE_EXECUTOR = pool("Firebase Lite", Math.max(2, Runtime.getRuntime().availableProcessors()), Thread.NORM_PRIORITY);
    /** Blocking I/O: two threads per processor. */
    public static final LazyValue BLOCKING_EXECUTOR = pool("Firebase Blocking", 2 * Runtime.getRuntime().availableProcessors(), Thread.NORM_PRIORITY);

    private static LazyValue pool(final String name, final int threads, final int priority) {
        return new LazyValue(new ValueProvider() {
            @Override
            public Object get() {
                return newPool(name, threads, priority);
            }
        });
    }

    /**
     * Every pool here is a fixed-size scheduled thread pool, whereas Firebase runs its blocking
     * executor on an unbounded cached pool.
     */
    private static ScheduledExecutorService newPool(final String name, int threads, final int priority) {
        final AtomicInteger count = new AtomicInteger();
        return Executors.newScheduledThreadPool(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name + " Thread #" + count.incrementAndGet());
                thread.setPriority(priority);
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
