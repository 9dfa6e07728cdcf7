// Stand-in for Google Mobile Ads' ad request builder state (the options an AdRequest is made
// from); the int is the request kind the callers pass (13).
package adrequest;

public class AdRequestOptions {
    /** The kind every caller in the app passes. */
    public static final int DEFAULT_KIND = 13;

    public final int kind;

    public AdRequestOptions(int kind) {
        this.kind = kind;
    }
}
