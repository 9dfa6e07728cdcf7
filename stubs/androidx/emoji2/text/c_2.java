// Stand-in for emoji2's DefaultEmojiCompatConfig helper for API 28 and up: reads the signing
// certificates through SigningInfo.
package androidx.emoji2.text;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import compat.CompatHelper;

public final class c_2 extends CompatHelper {
    public c_2(int kind) {
        super(kind);
    }

    /** The signers of the package's APK contents; empty when the package reports no signing info. */
    @Override
    public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
        if (packageInfo.signingInfo == null) {
            return new Signature[0];
        }
        return packageInfo.signingInfo.getApkContentsSigners();
    }
}
