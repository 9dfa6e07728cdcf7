// Stand-in for Firebase's CycleDetector.ComponentNode: a component and its edges in the dependency graph.
package components;

import java.util.HashSet;
import java.util.Set;

import app.components.ComponentSpec;

public final class GraphNode {
    public final ComponentSpec component;
    /** The nodes this one needs. */
    public final Set<GraphNode> dependencies = new HashSet<>();
    /** The nodes that need this one. */
    public final Set<GraphNode> dependents = new HashSet<>();

    public GraphNode(ComponentSpec component) {
        this.component = component;
    }
}
