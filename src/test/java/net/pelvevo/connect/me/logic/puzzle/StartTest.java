/*
 * Launches the start activity under Robolectric and checks, through its view binding, the play,
 * hex and triangle buttons of the launcher.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsPlayAndMapButtons() {
        // setupActivity runs create, start and resume, so the binding is inflated before it is
        // read.
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        assertEquals(View.VISIBLE, activity.binding.playButton.getVisibility());
        assertTrue(activity.binding.playButton.hasOnClickListeners());
        assertTrue(activity.binding.hexButton.hasOnClickListeners());
        assertEquals(activity.getString(R.string.title_triangle), activity.binding.triangleButton.getText().toString());
    }
}
