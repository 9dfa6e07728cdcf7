package android.support.v4.media.session;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import client.ClientBase;
import prefs.PrefsStore;

/**
 * The game's state held in the default preferences: each map's unlocked level and the flags
 * below. Each Boolean caches its preference once it has been read (null until then).
 */
public final class a_2 {
    // isForcePremium: premium restored from the cloud save.
    public static Boolean f;
    // isPremium: premium bought on this device.
    public static Boolean e_2;
    // isPurchaseRestoredShowed
    public static Boolean purchaseRestoredShowed;
    // isRateUsShowedNew
    public static Boolean rateUsShowedNew;
    // isAdvancedWarningShown
    public static Boolean advancedWarningShown;
    // isCrossPromoAdsClicked6
    public static Boolean crossPromoAdsClicked;
    // force_signed_out: the player signed out and is not signed in again silently.
    public static Boolean forceSignedOut;
    // manual_play_games_sign_in_requested
    public static Boolean manualSignInRequested;
    // playerId
    public static String playerId;

    /**
     * This is looked up on each call. Writes use apply(), so the value reads back at once while
     * the disk write happens later.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp());
    }

    /** The unlocked levels of a map: level 1 at first, one more for each level finished. */
    public static int unlockedLevels(String map) {
        // The key is "levels_" plus the map name, e.g. "levels_Hex".
        return prefs().getInt("levels_" + map, 1);
    }

    /** Records level as finished on map, which unlocks the level after it. */
    public static void finishLevel(int level, String map) {
        // This only ever raises the count. Finishing level 3 with 7 unlocked leaves 7; finishing
        // level 7 sets 8.
        if (level + 1 > unlockedLevels(map)) {
            setUnlockedLevels(level + 1, map);
        }
    }

    /** The unlocked levels of a map as the cloud-save merge compares them. */
    public static int localLevels(String map) {
        return unlockedLevels(map);
    }

    /** Sets the unlocked levels of a map, as the cloud-save merge restores them. */
    public static void setUnlockedLevels(int levels, String map) {
        // This stores the value as given, even a lower one; only finishLevel guards against
        // lowering.
        prefs().edit().putInt("levels_" + map, levels).apply();
    }

    /** Whether premium was bought on this device. */
    public static boolean n() {
        // The value is read once and cached, so a later change to the preference is not seen while
        // e_2 stays set.
        if (e_2 == null) {
            e_2 = PrefsStore.getBoolean("isPremium", false);
        }
        return e_2;
    }

    /** Whether ads are shown: neither bought nor restored premium. */
    public static boolean k() {
        if (f == null) {
            f = PrefsStore.getBoolean("isForcePremium", false);
        }
        return !f && !n();
    }

    /** Whether the premium offer has been shown on a board. */
    public static boolean isPremiumDialogShown() {
        // Unlike the flags above, this is not cached.
        return PrefsStore.getBoolean("isPremiumDialogShown", false);
    }

    public static void markPremiumDialogShown() {
        // This class only ever sets it to true; nothing here clears it.
        prefs().edit().putBoolean("isPremiumDialogShown", true).apply();
    }

    /** Whether the level-22 notice has been shown. */
    public static boolean isNoticeShown() {
        return PrefsStore.getBoolean("isNoticeShown", false);
    }

    public static void markNoticeShown() {
        prefs().edit().putBoolean("isNoticeShown", true).apply();
    }
}
