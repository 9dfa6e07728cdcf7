/*
 * Applies each change of the sound switch in three places: the stored preference, the flag that
 * ColorResources caches, and the start screen's button.
 */
package dialogs;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import feedback.ColorResources;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;

/** The settings dialog's sound switch: stores the choice and shows it on the start screen. */
public final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final StartActivity activity;

    public SoundToggleListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("soundEnabled", isChecked).apply();
        // ColorResources reads the preference only while this cache is null, so without this write
        // the old setting would last until the process restarts.
        ColorResources.soundEnabled = isChecked;
        activity.updateSoundButton();
    }
}
