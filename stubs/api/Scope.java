// Stand-in for Google Play services' API client settings choice (DEFAULT = the default
// settings a client is built with).
package api;

public final class Scope {
    public static final Scope DEFAULT = new Scope();

    private Scope() {
    }
}
