// Stand-in for Firebase's LibraryVersion: a library name and its version, as reported in user agents.
package versions;

public final class VersionEntry {
    public final String name;
    public final String version;

    public VersionEntry(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public final String toString() {
        return this.name + "/" + this.version;
    }
}
