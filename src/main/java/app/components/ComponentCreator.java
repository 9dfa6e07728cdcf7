package app.components;

import container.ComponentLookup;

/** Builds a component's value from the container it is registered in. */
public interface ComponentCreator {
    Object create(ComponentLookup container);
}
