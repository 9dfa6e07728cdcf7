// Stand-in for Firebase's LibraryVersionComponent.VersionExtractor lambdas: which platform value
// SnapshotResolver kind 5 reads (9 target SDK, 10 min SDK, 11 device type, other installer).
package platform;

public final class PlatformValue {
    public final int kind;

    public PlatformValue(int kind) {
        this.kind = kind;
    }
}
