// Stand-in for Firebase inject's Provider: gives a value when asked.
package inject;

public interface ValueProvider {
    Object get();
}
