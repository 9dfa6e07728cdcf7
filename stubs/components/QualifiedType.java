// Stand-in for Firebase's Qualified: a type, optionally marked by a qualifier annotation class.
package components;

/**
 * A null qualifier marks the plain type here, where Firebase's Qualified uses its Unqualified
 * annotation class.
 */
public final class QualifiedType {
    public final Class qualifier;
    public final Class type;

    /** qualifier null: the plain type. */
    public QualifiedType(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof QualifiedType)) {
            return false;
        }
        QualifiedType other = (QualifiedType) o;
        return this.type.equals(other.type)
                && (this.qualifier == null ? other.qualifier == null : this.qualifier.equals(other.qualifier));
    }

    @Override
    public final int hashCode() {
        return this.type.hashCode() * 31 + (this.qualifier == null ? 0 : this.qualifier.hashCode());
    }

    @Override
    public final String toString() {
        return this.qualifier == null ? this.type.getName() : "@" + this.qualifier.getName() + " " + this.type.getName();
    }
}
