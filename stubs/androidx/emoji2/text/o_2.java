// Stand-in for emoji2's FontRequestMetadataLoader: fetches the emoji font a FontRequest names from
// its font provider.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

public final class o_2 {
    public final Context context;
    public final FontRequest fontRequest;

    public o_2(Context context, FontRequest fontRequest) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fontRequest = fontRequest;
    }

    /** Asks the provider for the font; the result's status and fonts tell what it found. */
    public final FontsContractCompat.FontFamilyResult fetchFonts() throws PackageManager.NameNotFoundException {
        return FontsContractCompat.fetchFonts(this.context, null, this.fontRequest);
    }
}
