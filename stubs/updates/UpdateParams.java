// Stand-in for Google Play Billing's subscription-update parameters of a billing flow (the int is
// the replacement mode the caller passes).
package updates;

public final class UpdateParams {
    public final int replacementMode;

    public UpdateParams(int replacementMode) {
        this.replacementMode = replacementMode;
    }
}
