// Stand-in for Firebase's CycleDetector.Dep: a provided type, as a plain value or as a set member.
package components;

public final class ProviderKey {
    public final QualifiedType type;
    public final boolean set;

    public ProviderKey(QualifiedType type, boolean set) {
        this.type = type;
        this.set = set;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ProviderKey)) {
            return false;
        }
        ProviderKey other = (ProviderKey) o;
        return this.type.equals(other.type) && this.set == other.set;
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode() * 2 + (this.set ? 1 : 0);
    }
}
