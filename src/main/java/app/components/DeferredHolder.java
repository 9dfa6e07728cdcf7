package app.components;

import inject.ProviderHandler;
import inject.ValueProvider;

public final class DeferredHolder implements ValueProvider {
    public final static ConstantProvider UNSET = new ConstantProvider(1);
    public static final IntCallbackAction NO_OP = new IntCallbackAction(0);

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
            unset = this.delegate;
            if (unset == UNSET) {
                final ProviderHandler prev = this.pending;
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

    @Override
    public final Object get() {
        return delegate.get();
    }
}
