// Stand-in for gms' PlatformVersion checks.
package platform;

import android.os.Build;

public final class ApiLevels {
    private ApiLevels() {
    }

    /** PackageManager.isInstantApp() exists from API 26 (O). */
    public static boolean supportsInstantApps() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
