package feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.preference.PreferenceManager;

import app.billing.MoveType;

/**
 * The sound player of the boards: each move plays its own short tone while sound is on.
 * soundEnabled caches the "soundEnabled" preference (default on) once it has been read.
 */
public final class ColorResources {
    public static Boolean soundEnabled;
    private static ToneGenerator tones;

    public static void play(Context context, MoveType moveType) {
        Boolean enabled = soundEnabled;
        // The preference is read only while the cache is null; later changes have to set
        // soundEnabled.
        if (enabled == null) {
            enabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("soundEnabled", true);
            soundEnabled = enabled;
        }
        if (!enabled) {
            return;
        }
        if (tones == null) {
            // Created lazily once sound is on, then kept for the process. The volume is 60 on
            // ToneGenerator's 0 to 100 scale.
            tones = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);
        }
        // A null moveType throws here. Any type without a case, including ones added later, plays
        // the NACK tone.
        switch (moveType) {
            case WIN:
                tones.startTone(ToneGenerator.TONE_PROP_ACK, 400);
                break;
            case SWIPE:
                tones.startTone(ToneGenerator.TONE_PROP_BEEP, 60);
                break;
            case PUT:
                tones.startTone(ToneGenerator.TONE_PROP_BEEP2, 80);
                break;
            case CABLE:
                tones.startTone(ToneGenerator.TONE_PROP_PROMPT, 150);
                break;
            default:
                tones.startTone(ToneGenerator.TONE_PROP_NACK, 100);
                break;
        }
    }
}
