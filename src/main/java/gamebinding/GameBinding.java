/*
 * Inflates the square board's layout and finds its views in one step: inflate creates the root
 * with no parent, and the private constructor fills each field by findViewById. Field names often
 * differ from the ids they hold (logo is congrats_image, titleText is notice_layout), so edit by
 * id, not by name.
 */
package gamebinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;
import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView;

/**
 * The views of the square board screen (layout game). titleText is the level-22 notice and
 * restartText its button; controls and messageText are the result panel and its text.
 */
public final class GameBinding {
    public final LinearLayout root;
    public final FrameLayout adContainer;
    public final FrameLayout adWrapper;
    public final LinearLayout controls;
    public final GameView gameView;
    public final ImageView hintButton;
    public final ImageView hintImage;
    public final TextView levelText;
    public final ImageView logo;
    public final TextView messageText;
    public final GameView previewView;
    public final ProgressBar progressBar;
    public final TextView restartText;
    public final AutofitTextView resultButton;
    public final LinearLayout titleText;

    private GameBinding(LinearLayout root) {
        this.root = root;
        // findViewById returns null for an id the layout lacks, and the field then simply stays
        // null.
        adContainer = root.findViewById(R.id.ad_container);
        adWrapper = root.findViewById(R.id.ad_space);
        controls = root.findViewById(R.id.result_panel);
        gameView = root.findViewById(R.id.game_view);
        hintButton = root.findViewById(R.id.hint_button);
        hintImage = root.findViewById(R.id.hint_image);
        levelText = root.findViewById(R.id.level_title);
        logo = root.findViewById(R.id.congrats_image);
        messageText = root.findViewById(R.id.result_text);
        previewView = root.findViewById(R.id.preview_view);
        progressBar = root.findViewById(R.id.preview_progress);
        restartText = root.findViewById(R.id.notice_button);
        resultButton = root.findViewById(R.id.result_button);
        titleText = root.findViewById(R.id.notice_layout);
    }

    public static GameBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's top element to be a LinearLayout, otherwise it throws
        // ClassCastException. With no parent and attachToRoot false, the root is attached to
        // nothing until the caller places it.
        return new GameBinding((LinearLayout) inflater.inflate(R.layout.game, null, false));
    }
}
