// Stand-in for the sign-in API's exception mapper handed to apiclient.ApiSettings (kind 5).
package compat;

public class CompatHelper {
    public final int kind;

    public CompatHelper(int kind) {
        this.kind = kind;
    }
}
