/*
 * Keeps the start screen's root and the buttons, texts and cross-promotion banner found under it
 * as fields, so a screen reaches each view directly instead of looking it up again.
 */
package binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.pelvevo.connect.me.logic.puzzle.R;

/** The views of the start screen (layout activity_start). */
public final class StartBinding {
    public final LinearLayout root;
    public final TextView playButton;
    public final TextView rateButton;
    public final TextView settingsButton;
    public final TextView soundButton;
    public final TextView premiumButton;
    public final TextView advancedButton;
    public final TextView impossibleButton;
    public final TextView hexButton;
    public final TextView triangleButton;
    public final TextView shareButton;
    public final LinearLayout crossPromoBanner;
    public final TextView crossPromoClose;

    /**
     * The constructor is private, so inflate is the only way to build one; each field is looked up
     * once under the root, and is null if the layout has no view with that id.
     */
    private StartBinding(LinearLayout root) {
        this.root = root;
        playButton = root.findViewById(R.id.play_button);
        rateButton = root.findViewById(R.id.rate_button);
        settingsButton = root.findViewById(R.id.settings_button);
        soundButton = root.findViewById(R.id.sound_button);
        premiumButton = root.findViewById(R.id.premium_button);
        advancedButton = root.findViewById(R.id.advanced_button);
        impossibleButton = root.findViewById(R.id.impossible_button);
        hexButton = root.findViewById(R.id.hex_button);
        triangleButton = root.findViewById(R.id.triangle_button);
        shareButton = root.findViewById(R.id.share_button);
        crossPromoBanner = root.findViewById(R.id.cross_promo_banner);
        crossPromoClose = root.findViewById(R.id.cross_promo_close);
    }

    public static StartBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must set root as its content
        // view; the cast fails if the layout's top view is not a LinearLayout.
        return new StartBinding((LinearLayout) inflater.inflate(R.layout.activity_start, null, false));
    }
}
