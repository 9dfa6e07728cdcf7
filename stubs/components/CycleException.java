// Stand-in for Firebase's DependencyCycleException: components that need each other directly.
package components;

public final class CycleException extends RuntimeException {
    public CycleException(String message) {
        super(message);
    }
}
