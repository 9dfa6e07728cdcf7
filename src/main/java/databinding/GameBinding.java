/*
 * Holds the hex board screen's sixteen views, all handed in already found. The class only stores
 * the references and checks nothing, so a view passed as null stays null in its field.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import me.grantland.widget.AutofitTextView;
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex;

/**
 * The views of the hex board screen (layout activity_game_hex), looked up by GameActivityHex.
 * noticeLayout is the level-22 notice, resultPanel and resultText the result panel and its text.
 */
public final class GameBinding {
    public final LinearLayout root;
    public final FrameLayout adContainer;
    public final LinearLayout resultPanel;
    public final FrameLayout adSpace;
    /**
     * gameView and previewGameView are separate GameViewHex objects, so changes made through one
     * field do not reach the view in the other.
     */
    public final GameViewHex gameView;
    public final ImageView congratsImage;
    public final GameViewHex previewGameView;
    public final TextView levelTitle;
    /**
     * The square board's binding names the matching views titleText, restartText, controls and
     * messageText, where this one has noticeLayout, noticeButton, resultPanel and resultText.
     */
    public final LinearLayout noticeLayout;
    public final TextView noticeButton;
    public final AutofitTextView resultButton;
    public final ImageView hintButton;
    public final ProgressBar previewProgress;
    public final ImageView closeButton;
    public final TextView resultText;
    public final View shadeView;

    /**
     * Arguments run in field order, and many share a type (three LinearLayouts, three ImageViews,
     * three TextViews, two FrameLayouts, two GameViewHex), so swapping two neighbours still
     * compiles and only shows up at run time.
     */
    public GameBinding(LinearLayout root, FrameLayout adContainer, LinearLayout resultPanel, FrameLayout adSpace,
                       GameViewHex gameView, ImageView congratsImage, GameViewHex previewGameView, TextView levelTitle,
                       LinearLayout noticeLayout, TextView noticeButton, AutofitTextView resultButton, ImageView hintButton,
                       ProgressBar previewProgress, ImageView closeButton, TextView resultText, View shadeView) {
        this.root = root;
        this.adContainer = adContainer;
        this.resultPanel = resultPanel;
        this.adSpace = adSpace;
        this.gameView = gameView;
        this.congratsImage = congratsImage;
        this.previewGameView = previewGameView;
        this.levelTitle = levelTitle;
        this.noticeLayout = noticeLayout;
        this.noticeButton = noticeButton;
        this.resultButton = resultButton;
        this.hintButton = hintButton;
        this.previewProgress = previewProgress;
        this.closeButton = closeButton;
        this.resultText = resultText;
        this.shadeView = shadeView;
    }
}
