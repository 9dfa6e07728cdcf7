/*
 * Holds a value provider that may arrive later: get() reads through to it, whenAvailable runs a
 * handler at once if the value is present or else queues it, and set() publishes the value once
 * and then runs the queue.
 */
package app.components;

import inject.ProviderHandler;
import inject.ValueProvider;

public final class DeferredHolder implements ValueProvider {
    public final static ConstantProvider UNSET = new ConstantProvider(1);
    public static final IntCallbackAction NO_OP = new IntCallbackAction(0);

    /**
     * Volatile so that the unlocked check in whenAvailable sees a value published by set(); UNSET
     * marks the not-yet-set state.
     */
    public volatile ValueProvider delegate;
    public ProviderHandler pending;

    public DeferredHolder(IntCallbackAction transceiver, ValueProvider unset) {
        this.pending = transceiver;
        this.delegate = unset;
    }

    public final void whenAvailable(ProviderHandler notify) {
        ValueProvider unset = this.delegate;
        if (unset != UNSET) {
            notify.onResult(unset);
            return;
        }
        synchronized (this) {
            // Read again under the lock because set() may have run between the first read and
            // taking the monitor.
            unset = this.delegate;
            if (unset == UNSET) {
                final ProviderHandler prev = this.pending;
                // Chains handlers: the wrapper calls prev and then notify, so queued handlers run
                // in the order they were added.
                this.pending = new SnapshotResolver(
                        prev,
                        0,
                        notify);
                notify = null;
            }
        }
        if (notify != null) {
            notify.onResult(unset);
        }
    }

    /**
     * Gives the holder its value: get() reads it from then on, and every handler queued by
     * whenAvailable runs once with it. A holder is set only once.
     */
    public final void set(ValueProvider provider) {
        ProviderHandler handler;
        synchronized (this) {
            if (this.delegate != UNSET) {
                throw new IllegalStateException("provide() can be called only once.");
            }
            handler = this.pending;
            this.pending = null;
            this.delegate = provider;
        }
        // Runs outside the lock, so a handler that calls back into this holder cannot block on the
        // monitor.
        handler.onResult(provider);
    }

    @Override
    public final Object get() {
        return delegate.get();
    }
}
