package app.components;

import inject.ValueProvider;

/**
 * Asks its provider once, on the first get(), and keeps the answer; concurrent first calls wait
 * for the one that builds it.
 */
public final class LazyValue implements ValueProvider {
    /**
     * A private mark rather than null, so a provider that returns null is still asked only once.
     */
    private static final Object UNSET = new Object();

    private volatile Object instance = UNSET;
    private volatile ValueProvider provider;

    public LazyValue(ValueProvider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        Object result = this.instance;
        if (result == UNSET) {
            synchronized (this) {
                result = this.instance;
                if (result == UNSET) {
                    result = this.provider.get();
                    this.instance = result;
                    // The provider is dropped so what it holds can be collected. instance is
                    // written first, so no reader reaches the null provider.
                    this.provider = null;
                }
            }
        }
        return result;
    }
}
