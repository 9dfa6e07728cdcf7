/*
 * Holds the triangle board screen's views as final fields, each handed in by the caller rather
 * than looked up here, so the caller decides which view fills each slot.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle;

/**
 * The views of the triangle board screen (layout activity_game), looked up by
 * GameActivityTriangle. promoLayout is the level-22 notice, resultPanel and resultText the result
 * panel and its text.
 */
public final class GameBinding {
    public final LinearLayout root;
    public final FrameLayout adContainer;
    public final LinearLayout resultPanel;
    public final FrameLayout adBannerContainer;
    public final GameViewTriangle gameView;
    public final ImageView backgroundImage;
    /**
     * A second board view of the same type as gameView, kept apart from it.
     */
    public final GameViewTriangle overlayGameView;
    public final TextView levelText;
    public final LinearLayout promoLayout;
    public final TextView promoText;
    public final AutofitTextView resultButton;
    public final ImageView hintButton;
    /**
     * TimerTaskAction code 5 hides this bar when the solution preview's countdown ends.
     */
    public final ProgressBar progressBar;
    public final ImageView closeButton;
    public final TextView resultText;
    public final View shadeView;

    /**
     * The arguments fill the fields in declaration order and nothing is checked, so a null
     * argument leaves a null field. Several share a type (three LinearLayouts, two FrameLayouts,
     * three ImageViews, two board views), so the compiler cannot catch a swapped pair.
     */
    public GameBinding(LinearLayout root, FrameLayout adContainer, LinearLayout resultPanel, FrameLayout adBannerContainer,
                       GameViewTriangle gameView, ImageView backgroundImage, GameViewTriangle overlayGameView, TextView levelText,
                       LinearLayout promoLayout, TextView promoText, AutofitTextView resultButton, ImageView hintButton,
                       ProgressBar progressBar, ImageView closeButton, TextView resultText, View shadeView) {
        this.root = root;
        this.adContainer = adContainer;
        this.resultPanel = resultPanel;
        this.adBannerContainer = adBannerContainer;
        this.gameView = gameView;
        this.backgroundImage = backgroundImage;
        this.overlayGameView = overlayGameView;
        this.levelText = levelText;
        this.promoLayout = promoLayout;
        this.promoText = promoText;
        this.resultButton = resultButton;
        this.hintButton = hintButton;
        this.progressBar = progressBar;
        this.closeButton = closeButton;
        this.resultText = resultText;
        this.shadeView = shadeView;
    }
}
