package app.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import components.DependencySpec;
import components.QualifiedType;

/**
 * A registered component: the types it provides, what it needs, and the factory building it.
 * Kind VALUE provides each type as the one value; kind SET adds to a set of that type.
 */
public final class ComponentSpec {
    public static final int VALUE = 0;
    public static final int SET = 1;

    public final Set<QualifiedType> providedTypes;
    public final Set<DependencySpec> dependencies;
    /**
     * The kind is VALUE or SET; any other number is kept as given.
     */
    public final int kind;
    public final ComponentCreator factory;

    public ComponentSpec(Set<QualifiedType> providedTypes, Set<DependencySpec> dependencies, int kind, ComponentCreator factory) {
        // The sets are copied into unmodifiable sets, so later changes to the caller's sets never
        // reach the spec, and duplicates collapse.
        this.providedTypes = Collections.unmodifiableSet(new HashSet<>(providedTypes));
        this.dependencies = Collections.unmodifiableSet(new HashSet<>(dependencies));
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final String toString() {
        return "Component<" + this.providedTypes + ">{kind=" + this.kind + ", deps=" + this.dependencies + "}";
    }
}
