/*
 * Runs a single hex puzzle level, identified by the level number in the launching intent. onCreate
 * builds the view binding, starts the board, sets up the banner ad area and shows one-time prompts
 * gated by level number. The lifecycle methods share one Handler: onResume posts tickRunnable, and
 * onPause, onStop and onDestroy remove it. The activity is registered on EventBus in onCreate and
 * unregistered in onDestroy, so a RewardEvent can start the timed preview animation. The back
 * button needs a second press within two seconds unless the level is finished.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.activity

import activityanim.HexBuyClickListener
import activityanim.HexGameFinishedAction
import activityanim.HexHintCallback
import activityanim.PremiumActivity
import adrequest.AdRequestOptions
import animation.ViewAnimator
import analytics.Analytics
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.a_2
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import client.ClientBase
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.squareup.picasso.Picasso
import databinding.GameBinding
import events.RewardEvent
import me.grantland.widget.AutofitTextView
import net.pelvevo.connect.me.logic.puzzle.R
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewHex
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import prefs.PrefsStore
import review.ReviewInfo
import review.ReviewManager
import tasks.ScheduledTask

@SuppressLint("SetTextI18n")
class GameActivityHex : PremiumActivity() {
    /**
     * Built by hand in onCreate, so methods that can run earlier must check isInitialized, as
     * onPremiumLocked does.
     */
    lateinit var binding: GameBinding

    @JvmField var levelNumber = 0
    @JvmField var finished = false

    /**
     * Time in epoch milliseconds of the last back press that showed the tip; 0 until the first
     * such press.
     */
    var lastBackPressTime = 0L

    @JvmField var reviewInfo: ReviewInfo? = null
    @JvmField var reviewManager: ReviewManager? = null

    var adView: AdView? = null

    /**
     * Back is ignored while the board is not playable and its finish animation is still running.
     * For example, with a tip shown at 10000 ms, a press at 11500 exits (12000 > 11500), but a
     * press at 12500 shows the tip again and resets the time.
     */
    override fun onBackPressed() {
        if (binding.gameView.playable.not() &&
            binding.gameView.finishAnimationFinished.not()
        ) {
            return
        }
        if (finished || lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            Toast.makeText(this, getString(R.string.backTip), Toast.LENGTH_SHORT).show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_game_hex, null, false)

        // Looks up a required child view and fails like a generated view binding when it is absent
        fun requireView(id: Int): View {
            val found: View? = ViewBindings.findChildViewById(root, id)
            return found ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
        }

        val adContainer = requireView(R.id.ad_container) as FrameLayout
        val resultPanel = requireView(R.id.result_panel) as LinearLayout
        requireView(R.id.board_layout) as LinearLayout
        val adSpace = requireView(R.id.ad_space) as FrameLayout
        val gameView = requireView(R.id.game_view_hex) as GameViewHex
        val congratsImage = requireView(R.id.congrats_image) as ImageView
        val previewGameView = requireView(R.id.preview_view_hex) as GameViewHex
        val levelTitle = requireView(R.id.level_title) as TextView
        val noticeLayout = requireView(R.id.notice_layout) as LinearLayout
        val noticeButton = requireView(R.id.notice_button) as TextView
        requireView(R.id.notice_text) as TextView
        val resultButton = requireView(R.id.result_button) as AutofitTextView
        val hintButton = requireView(R.id.hint_button) as ImageView
        val previewProgress = requireView(R.id.preview_progress) as ProgressBar
        requireView(R.id.board_container) as ConstraintLayout
        val closeButton = requireView(R.id.close_button) as ImageView
        requireView(R.id.top_space) as Space
        val resultText = requireView(R.id.result_text) as TextView
        val shadeView = requireView(R.id.shade_view)

        binding = GameBinding(
            root as LinearLayout, adContainer, resultPanel, adSpace, gameView, congratsImage,
            previewGameView, levelTitle, noticeLayout, noticeButton, resultButton,
            hintButton, previewProgress, closeButton, resultText, shadeView
        )
        setContentView(binding.root)
        // Registration happens before the intent checks, so an early finish still reaches
        // onDestroy, which unregisters.
        EventBus.getDefault().register(this)

        if (intent == null) {
            finish()
            return
        }
        Picasso.get().load(R.drawable.congrats).into(binding.congratsImage)

        // A missing extra yields NO_VALUE, which is 0, so level 0 cannot be opened and ends the
        // activity the same way.
        levelNumber = intent.getIntExtra("level_number", NO_VALUE)
        if (levelNumber == NO_VALUE) {
            finish()
            return
        }
        Analytics.logEvent("game_started", null)

        Analytics.logEvent("game_started_Hex", mapOf(Pair("level", levelNumber.toString())))

        binding.hintButton.setOnClickListener(HexBuyClickListener(this, 0))

        val callback = HexGameFinishedAction(this, 3)
        binding.gameView.listener = callback
        // The false flag sets up the playable board; startLevelAnimation passes true for the
        // preview board.
        binding.gameView.generateLevel(levelNumber, false)

        val title = getString(R.string.level_number_postfix, levelNumber)
        binding.levelTitle.text = title

        binding.adContainer.removeAllViews()
        if (a_2.k()) {
            binding.adContainer.visibility = View.VISIBLE
            binding.adSpace.visibility = View.VISIBLE

            val adSize = adSize
            val adLayoutParams = binding.adSpace.layoutParams
            // The spacer takes the banner's pixel height so the layout reserves room for the ad.
            adLayoutParams.height = adSize.getHeightInPixels(this)
            binding.adSpace.layoutParams = adLayoutParams

            val banner = AdView(this)
            banner.setAdUnitId("YOUR_AD_UNIT_ID")
            binding.adContainer.addView(banner)
            val adRequest = AdRequest(AdRequestOptions(13))
            banner.setAdSize(adSize)
            banner.loadAd(adRequest)
            adView = banner
        } else {
            binding.adContainer.visibility = View.GONE
            binding.adSpace.visibility = View.GONE
        }
        // Runs the premium check once binding exists, so premium users get the ad area hidden
        // right after it is built.
        onPremiumLocked()

        // The premium dialog is marked as shown before it opens, so it appears at most once, and
        // only from level 33.
        if (a_2.isPremiumDialogShown().not() && a_2.k() && levelNumber >= 33) {
            a_2.markPremiumDialogShown()
            showPremiumDialog()
        }

        // The notice is likewise shown once, from level 22 on.
        if (a_2.isNoticeShown().not() && levelNumber >= 22) {
            a_2.markNoticeShown()
            binding.noticeLayout.visibility = View.VISIBLE
            binding.noticeButton.setOnClickListener(HexBuyClickListener(this, 1))
        }
        val fadeIn = ViewAnimator.with(binding.hintButton)
        fadeIn.addAnimation("alpha", 0f, 1f)
        val fadeInAnimator = fadeIn.animator
        fadeInAnimator.duration = 500L
        fadeInAnimator.startListener = HexHintCallback(this, 2)
        fadeIn.start()

        // Instant apps keep this true, so they never request a review. Otherwise the cached a_2
        // value is used, loaded from PrefsStore on first use.
        var rateUsShowed = true
        if (ClientBase.isInstantApp(this).not()) {
            var showedNew = a_2.rateUsShowedNew
            if (showedNew == null) {
                showedNew = PrefsStore.getBoolean("isRateUsShowedNew", false)
                a_2.rateUsShowedNew = showedNew
            }
            rateUsShowed = showedNew
        }
        // The review flow is requested only from level 50 and only if the stored flag is false;
        // the manager is kept in reviewManager.
        if (rateUsShowed.not() && levelNumber >= 50) {
            val manager = ClientBase.createReviewManager(this)
            manager.requestReviewFlow().addOnCompleteListener(HexHintCallback(this, 3))
            reviewManager = manager
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacks(tickRunnable)
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        handler.removeCallbacks(tickRunnable)
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
        handler.post(tickRunnable)
    }

    @Subscribe
    fun onRewardedAdReward(event: RewardEvent) {
        if (event.rewarded) {
            startLevelAnimation()
        }
    }

    override fun onStop() {
        handler.removeCallbacks(tickRunnable)
        super.onStop()
    }

    override fun onPremiumUnlocked() {
    }

    /**
     * Does nothing before binding exists or while finishing. isForcePremium wins over isPremium.
     * Each flag is read from PrefsStore once and then cached in a_2.
     */
    override fun onPremiumLocked() {
        if (this::binding.isInitialized && isFinishing.not()) {
            var forcePremium = a_2.f
            if (forcePremium == null) {
                forcePremium = PrefsStore.getBoolean("isForcePremium", false)
                a_2.f = forcePremium
            }
            val premium: Boolean
            if (forcePremium) {
                premium = true
            } else {
                var storedPremium = a_2.e_2
                if (storedPremium == null) {
                    storedPremium = PrefsStore.getBoolean("isPremium", false)
                    a_2.e_2 = storedPremium
                }
                premium = storedPremium
            }
            if (premium) {
                // INVISIBLE rather than GONE keeps the space the ad area took, so the board does
                // not shift. If the container is not visible, nothing changes.
                if ((binding.adContainer as FrameLayout).visibility == View.VISIBLE) {
                    (binding.adContainer as FrameLayout).removeAllViews()
                    (binding.adContainer as FrameLayout).visibility = View.INVISIBLE
                    (binding.adSpace as FrameLayout).visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Shows a preview of the level over the board for a fixed time. Any earlier run is cancelled
     * through the animator kept in the preview view's tag, so repeated rewards do not stack.
     */
    fun startLevelAnimation() {
        binding.previewGameView.tag?.let {
            val animator = it as ViewAnimator
            animator.cancel()
            binding.previewGameView.tag = null
        }
        binding.previewGameView.generateLevel(levelNumber, true)
        binding.previewGameView.alpha = 0f
        binding.previewGameView.visibility = View.VISIBLE

        // The hint button stays disabled while the preview runs.
        binding.hintButton.isEnabled = false
        // The bar starts full at 3000, the same as the 3000 ms start delay given to the fade-out
        // below.
        binding.previewProgress.max = 3000
        binding.previewProgress.progress = 3000
        binding.previewProgress.visibility = View.VISIBLE

        // The fade-in waits 300 ms and then runs for 300 ms.
        val fadeIn = ViewAnimator.with(binding.previewGameView)
        fadeIn.addAnimation("alpha", 0f, 1f)
        val fadeInAnimator = fadeIn.animator
        fadeInAnimator.duration = 300L
        fadeInAnimator.startDelay = 300L
        fadeInAnimator.endListener = HexHintCallback(this, 0)
        // The chained fade-out gets a 3000 ms start delay and a 300 ms duration, with its own end
        // callback.
        val fadeOut = fadeIn.then(binding.previewGameView)
        val animator = fadeOut.animator
        animator.startDelay = 3000L
        fadeOut.addAnimation("alpha", 1f, 0f)
        animator.duration = 300L
        animator.endListener = HexHintCallback(this, 1)
        animator.start()
        // Stored so the next call can cancel this chain before starting a new one.
        binding.previewGameView.tag = animator
    }

    val handler = Handler()

    /**
     * Posted in onResume and removed in onPause, onStop and onDestroy, so it runs only while the
     * activity is in the foreground.
     */
    val tickRunnable = ScheduledTask(this, 9)

    companion object {
        // Used as the default for the level_number extra, so 0 is treated as "no level given".
        const val NO_VALUE = 0
    }
}
