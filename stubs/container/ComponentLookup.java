// Stand-in for Firebase's ComponentContainer: what a component factory reads its dependencies from.
package container;

public interface ComponentLookup {
    Object get(Class type);
}
