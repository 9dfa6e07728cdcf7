package app.components;

import inject.ValueProvider;

/**
 * A provider with a fixed answer. Kind 1 is the empty provider: it gives null, and DeferredHolder
 * uses it as the mark of a value not set yet.
 */
public final class ConstantProvider implements ValueProvider {
    public final int kind;

    public ConstantProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Every kind answers null; kind never changes the answer.
        return null;
    }
}
