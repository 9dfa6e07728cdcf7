// Stand-in for Firebase's Dependency: a type a component needs, how many of it and how it is injected.
package components;

public final class DependencySpec {
    public static final int OPTIONAL = 0;
    public static final int REQUIRED = 1;
    public static final int SET = 2;

    public static final int DIRECT = 0;
    public static final int PROVIDER = 1;
    public static final int DEFERRED = 2;

    public final QualifiedType target;
    /** OPTIONAL, REQUIRED or SET. */
    public final int kind;
    /** DIRECT, PROVIDER or DEFERRED; only direct dependencies can close a cycle. */
    public final int injection;

    public DependencySpec(QualifiedType target, int kind, int injection) {
        this.target = target;
        this.kind = kind;
        this.injection = injection;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DependencySpec)) {
            return false;
        }
        DependencySpec other = (DependencySpec) o;
        return this.target.equals(other.target) && this.kind == other.kind && this.injection == other.injection;
    }

    @Override
    public final int hashCode() {
        return (this.target.hashCode() * 31 + this.kind) * 31 + this.injection;
    }

    @Override
    public final String toString() {
        return "Dependency{target=" + this.target + ", kind=" + this.kind + ", injection=" + this.injection + "}";
    }
}
