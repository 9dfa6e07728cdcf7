// Stand-in for two merged library helpers told apart by kind: 18 is emoji2's
// DefaultEmojiCompatConfig helper (reads a font provider's signatures), 5 is the sign-in API's
// exception mapper handed to apiclient.ApiSettings.
package compat;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class CompatHelper {
    public final int kind;

    public CompatHelper(int kind) {
        this.kind = kind;
    }

    /** The signatures the package is signed with (PackageInfo.signatures, before API 28). */
    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
