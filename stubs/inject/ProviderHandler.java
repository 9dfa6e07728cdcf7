// Stand-in for Firebase inject's Deferred.DeferredHandler: told once a deferred value is there.
package inject;

public interface ProviderHandler {
    void onResult(ValueProvider provider);
}
