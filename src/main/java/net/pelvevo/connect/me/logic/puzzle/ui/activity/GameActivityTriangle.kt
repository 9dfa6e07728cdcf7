/*
 * Runs the screen for one triangle puzzle level. onCreate resolves every required view into a
 * GameBinding, throwing on the first one missing, then reads the level number from the intent and
 * sets up the board, the banner ad, the one-time premium and notice prompts and an optional review
 * request. The lifecycle methods pause, resume and destroy the banner, and post or remove
 * timerTask on the shared handler. A rewarded RewardEvent from EventBus calls startNextLevel,
 * which fades a preview board in and out and keeps its animator in the view's tag so a later call
 * can cancel it. The EventBus register in onCreate is paired with the unregister in onDestroy.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.activity

import activityanim.PremiumActivity
import activityanim.TriangleActivityCallbacks
import activityanim.TriangleBuyClickListener
import activityanim.TriangleGameFinishedAction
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
import bindings.GameBinding
import animation.ViewAnimator
import client.ClientBase
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.squareup.picasso.Picasso
import events.RewardEvent
import me.grantland.widget.AutofitTextView
import net.pelvevo.connect.me.logic.puzzle.R
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameViewTriangle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import prefs.PrefsStore
import review.ReviewInfo
import review.ReviewManager
import tasks.ScheduledTask

@SuppressLint("SetTextI18n")
class GameActivityTriangle : PremiumActivity() {
    companion object {
        /**
         * getIntExtra returns this value when "level_number" is absent, and onCreate treats it as
         * no level and finishes, so a level numbered 0 can never be opened.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned in onCreate before the view is shown; onPremiumLocked checks isInitialized so that
     * a call before assignment returns instead of throwing.
     */
    lateinit var binding: GameBinding
    @JvmField var levelNumber = 0
    /**
     * Read only by onBackPressed here: when true, a single back press exits without the toast.
     */
    @JvmField var finished = false
    /**
     * Starts at 0, so 0 + 2000 is always in the past and the first back press always shows the
     * toast.
     */
    var lastBackPressTime: Long = 0
    @JvmField var reviewInfo: ReviewInfo? = null

    @JvmField var reviewManager: ReviewManager? = null

    /**
     * Stays null when no banner is created, so the ?. calls in the lifecycle methods do nothing.
     */
    var bannerAd: AdView? = null

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * timerTask runs on that thread.
     */
    val handler = Handler()
    /**
     * Posted in onResume and removed in onPause, onStop and onDestroy, so it is only queued while
     * the activity is resumed.
     */
    val timerTask = ScheduledTask(this, 10)

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent; the root is attached later by setContentView.
        val rootView = layoutInflater.inflate(R.layout.activity_game, null, false)
        // Id of the first required view that could not be found
        var missingId = 0
        // Each lookup sets missingId first, so when a lookup returns null the labeled block yields
        // null and missingId still names that view. For example, if board_layout is absent, the
        // exception names board_layout.
        val inflated = run findViews@{
            missingId = R.id.ad_container
            val adContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.ad_container)
                ?: return@findViews null
            missingId = R.id.result_panel
            val resultPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.result_panel)
                ?: return@findViews null
            missingId = R.id.board_layout
            // board_layout, notice_text, board_container and top_space are only checked for
            // presence and are not passed to GameBinding.
            ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.board_layout)
                ?: return@findViews null
            missingId = R.id.ad_space
            val adBannerContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.ad_space)
                ?: return@findViews null
            missingId = R.id.game_view_triangle
            val gameView = ViewBindings.findChildViewById<GameViewTriangle>(rootView, R.id.game_view_triangle)
                ?: return@findViews null
            missingId = R.id.congrats_image
            val backgroundImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.congrats_image)
                ?: return@findViews null
            missingId = R.id.preview_view_triangle
            val overlayGameView = ViewBindings.findChildViewById<GameViewTriangle>(rootView, R.id.preview_view_triangle)
                ?: return@findViews null
            missingId = R.id.level_title
            val levelText = ViewBindings.findChildViewById<TextView>(rootView, R.id.level_title)
                ?: return@findViews null
            missingId = R.id.notice_layout
            val promoLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.notice_layout)
                ?: return@findViews null
            missingId = R.id.notice_button
            val promoText = ViewBindings.findChildViewById<TextView>(rootView, R.id.notice_button)
                ?: return@findViews null
            missingId = R.id.notice_text
            ViewBindings.findChildViewById<TextView>(rootView, R.id.notice_text)
                ?: return@findViews null
            missingId = R.id.result_button
            val resultButton = ViewBindings.findChildViewById<AutofitTextView>(rootView, R.id.result_button)
                ?: return@findViews null
            missingId = R.id.hint_button
            val hintButton = ViewBindings.findChildViewById<ImageView>(rootView, R.id.hint_button)
                ?: return@findViews null
            missingId = R.id.preview_progress
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.preview_progress)
                ?: return@findViews null
            missingId = R.id.board_container
            ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.board_container)
                ?: return@findViews null
            missingId = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<ImageView>(rootView, R.id.close_button)
                ?: return@findViews null
            missingId = R.id.top_space
            ViewBindings.findChildViewById<Space>(rootView, R.id.top_space)
                ?: return@findViews null
            missingId = R.id.result_text
            val resultText = ViewBindings.findChildViewById<TextView>(rootView, R.id.result_text)
                ?: return@findViews null
            missingId = R.id.shade_view
            val shadeView = ViewBindings.findChildViewById<View>(rootView, R.id.shade_view)
                ?: return@findViews null
            // Arguments must follow the GameBinding constructor order; the cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            GameBinding(
                rootView as LinearLayout,
                adContainer,
                resultPanel,
                adBannerContainer,
                gameView,
                backgroundImage,
                overlayGameView,
                levelText,
                promoLayout,
                promoText,
                resultButton,
                hintButton,
                progressBar,
                closeButton,
                resultText,
                shadeView
            )
        }
        if (inflated == null) {
            val resourceName = rootView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = inflated
        setContentView(rootView)

        // Registered before the intent checks; the early finish() calls still lead to onDestroy,
        // which unregisters.
        EventBus.getDefault().register(this)

        if (intent == null) {
            finish()
            return
        }

        Picasso.get().load(R.drawable.background).into(binding.backgroundImage)

        levelNumber = intent.getIntExtra("level_number", DEFAULT_VALUE)
        if (levelNumber == DEFAULT_VALUE) {
            finish()
            return
        }

        Analytics.logEvent("game_started", null)
        Analytics.logEvent(
            "game_started_Triangle",
            mapOf("level" to levelNumber.toString())
        )

        binding.hintButton.setOnClickListener(TriangleBuyClickListener(this, 0))

        binding.gameView.listener = TriangleGameFinishedAction(this, 3)

        // The main board is built with false; startNextLevel builds the preview board for the same
        // level with true.
        binding.gameView.generateLevel(levelNumber, false)

        binding.levelText.text = getString(R.string.level_number, levelNumber)

        binding.adContainer.removeAllViews()
        // The banner frame's height is set to the ad size before loading, so the space it reserves
        // matches the banner.
        if (a_2.k()) {
            binding.adContainer.visibility = View.VISIBLE
            binding.adBannerContainer.visibility = View.VISIBLE
            val adSize = adSize
            val params = binding.adBannerContainer.layoutParams
            params.height = adSize.getHeightInPixels(this)
            binding.adBannerContainer.layoutParams = params

            val adView = AdView(this)
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")
            binding.adContainer.addView(adView)

            val request = AdRequest.Builder().build()
            // The ad size and unit id must both be set on the AdView before loadAd is called.
            adView.setAdSize(adSize)
            adView.loadAd(request)

            bannerAd = adView
        } else {
            binding.adContainer.visibility = View.GONE
            binding.adBannerContainer.visibility = View.GONE
        }

        // Called once here, after the banner is set up, so a premium state hides the ad that was
        // just created.
        onPremiumLocked()

        // Shown at most once, from level 33 on, and only when a_2.k() is true. For example, the
        // first visit to level 40 shows it and marks it shown.
        if (!a_2.isPremiumDialogShown() && a_2.k() && levelNumber >= 33) {
            a_2.markPremiumDialogShown()
            showPremiumDialog()
        }

        // Shown once from level 22 on; the notice button gets the same listener class as the hint
        // button, with index 1 instead of 0.
        if (!a_2.isNoticeShown() && levelNumber >= 22) {
            a_2.markNoticeShown()
            binding.promoLayout.visibility = View.VISIBLE
            binding.promoText.setOnClickListener(TriangleBuyClickListener(this, 1))
        }

        // The hint button fades in over 500 ms.
        val builderHintButton = ViewAnimator.with(binding.hintButton)
        builderHintButton.addAnimation("alpha", 0.0f, 1.0f)
        builderHintButton.duration(500)
        builderHintButton.onStart(TriangleActivityCallbacks(this, 2))
        builderHintButton.start()

        // Defaults to true, so an instant app never requests a review.
        var rateUsShown = true
        if (!ClientBase.isInstantApp(this)) {
            // The flag is read from preferences once and cached afterwards
            var rateUsShowed: Boolean? = a_2.rateUsShowedNew
            if (rateUsShowed == null) {
                rateUsShowed = PrefsStore.getBoolean("isRateUsShowedNew", false)
                a_2.rateUsShowedNew = rateUsShowed
            }
            rateUsShown = rateUsShowed
        }
        // A review flow is requested only from level 50 on and only while the cached flag is
        // false; its completion goes to the callback with index 4.
        if (!rateUsShown && levelNumber >= 50) {
            val manager = ClientBase.createReviewManager(this)
            val requestInfoFlow = manager.requestReviewFlow()
            requestInfoFlow.addOnCompleteListener(TriangleActivityCallbacks(this, 4))
            reviewManager = manager
        }
    }

    override fun onBackPressed() {
        // Back presses are ignored entirely while the board is neither playable nor done with its
        // finish animation.
        if (binding.gameView.playable || binding.gameView.finishAnimationFinished) {
            // Quitting needs two presses within 2000 ms; e.g. a first press at t=10000 shows the
            // toast, and a second press before t=12000 exits. finished skips the second
            // press.
            if (!finished && lastBackPressTime + 2000 <= System.currentTimeMillis()) {
                Toast.makeText(this, getString(R.string.press_again_to_quit), Toast.LENGTH_SHORT)
                    .show()
                lastBackPressTime = System.currentTimeMillis()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        handler.removeCallbacks(timerTask)

        bannerAd?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        handler.removeCallbacks(timerTask)

        bannerAd?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        bannerAd?.resume()
        handler.post(timerTask)
    }

    override fun onStop() {
        handler.removeCallbacks(timerTask)

        super.onStop()
    }

    override fun onPremiumUnlocked() {}

    /**
     * Returns early before the binding exists or while finishing, because it touches the binding's
     * views.
     */
    override fun onPremiumLocked() {
        if (!this::binding.isInitialized || isFinishing) return

        // Premium flags are read from preferences once and cached afterwards
        var hasForcePremium: Boolean? = a_2.f
        if (hasForcePremium == null) {
            hasForcePremium = PrefsStore.getBoolean("isForcePremium", false)
            a_2.f = hasForcePremium
        }
        // isForcePremium short-circuits: when it is true, isPremium is never read. If force is
        // false and premium is true, ads are still hidden.
        val isPremium = if (hasForcePremium) true else {
            var premium: Boolean? = a_2.e_2
            if (premium == null) {
                premium = PrefsStore.getBoolean("isPremium", false)
                a_2.e_2 = premium
            }
            premium
        }
        if (isPremium) {
            // Only acts on a visible banner, so a banner that is GONE because a_2.k() was false
            // stays GONE.
            if (binding.adContainer.visibility == View.VISIBLE) {
                binding.adContainer.removeAllViews()
                // INVISIBLE rather than GONE keeps the banner's height in the layout.
                binding.adContainer.visibility = View.INVISIBLE
                binding.adBannerContainer.visibility = View.INVISIBLE
            }
        }
    }

    fun startNextLevel() {
        // A preview from an earlier call is cancelled and its tag cleared before a new one starts,
        // so two preview animations do not run at once.
        binding.overlayGameView.tag?.let {
            (it as ViewAnimator).cancel()
            binding.overlayGameView.tag = null
        }

        binding.overlayGameView.generateLevel(levelNumber, true)

        binding.overlayGameView.alpha = 0f
        binding.overlayGameView.visibility = View.VISIBLE

        // The hint button is disabled when the preview starts; no line in this method turns it
        // back on.
        binding.hintButton.isEnabled = false

        // The bar's range of 3000 matches the 3000 ms delay before the fade-out starts.
        binding.progressBar.max = 3000
        binding.progressBar.progress = 3000
        binding.progressBar.visibility = View.VISIBLE

        val fadeIn = ViewAnimator.with(binding.overlayGameView)
            .addAnimation("alpha", 0.0f, 1.0f)
            .duration(300)
            .startDelay(300)

        fadeIn.onStop(TriangleActivityCallbacks(this, 0))

        // Chained with then, so it runs after the fade-in ends. The fade-in finishes at about 600
        // ms (300 ms delay + 300 ms), and the fade-out then runs from about 3600 to 3900 ms.
        val fadeOut = fadeIn
            .then(binding.overlayGameView)
            .startDelay(3000)
            .addAnimation("alpha", 1.0f, 0.0f)
            .duration(300)

        fadeOut.onStop(TriangleActivityCallbacks(this, 1))

        val animator = fadeOut.start()

        // Stored in the tag so that the next startNextLevel call can cancel it.
        binding.overlayGameView.tag = animator
    }

    @Subscribe
    fun onRewardedAdReward(event: RewardEvent) {
        // Events whose rewarded flag is false are ignored.
        if (event.rewarded) {
            startNextLevel()
        }
    }

}
