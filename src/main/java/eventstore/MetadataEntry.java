/*
 * Value object for one metadata row, compared by name and value so that equal pairs match in sets
 * and maps.
 */
package eventstore;

/** One row of event_metadata: a name and its value. */
public final class MetadataEntry {
    public final String name;
    public final String value;

    public MetadataEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof MetadataEntry)) {
            return false;
        }
        MetadataEntry other = (MetadataEntry) o;
        // A null name or value on this entry throws NullPointerException here and in hashCode.
        return this.name.equals(other.name) && this.value.equals(other.value);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() * 31 + this.value.hashCode();
    }
}
