/*
 * Runs one puzzle level. onCreate reads the level number and map from the intent, builds the game
 * view, and either adds a banner ad or hides it. It also schedules the hint, notice, premium and
 * review prompts. A hint is shown as an image that animateHintFromLeft or animateHintFromRight
 * moves across the screen; the last step of each hands the points to DelayedPointTask, and the
 * hint button stays disabled until a call with hintKind 0 turns it back on. A rewarded-ad event
 * arriving on EventBus calls restartLevel. hintSearchTask is posted to handler on resume and
 * removed on pause, stop and destroy.
 */
package net.pelvevo.connect.me.logic.puzzle.ui.activity

import activityanim.ActivityClickListener
import activityanim.DelayedPointTask
import activityanim.GameActivityCallback
import activityanim.HintRunnable
import activityanim.PremiumActivity
import analytics.Analytics
import android.annotation.SuppressLint
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.support.v4.media.session.a_2
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.Toast
import animation.ViewAnimator
import client.ClientBase
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.squareup.picasso.Picasso
import gamebinding.GameBinding
import review.ReviewInfo
import review.ReviewManager
import events.RewardEvent
import listeners.GameListener
import net.pelvevo.connect.me.logic.puzzle.R
import net.pelvevo.connect.me.logic.puzzle.ui.view.GameView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import prefs.PrefsStore
import tasks.ScheduledTask

@SuppressLint("SetTextI18n")
class GameActivity : PremiumActivity() {

    companion object {
        /**
         * Zero means no level was given; onCreate finishes the activity when the extra is missing
         * or zero.
         */
        const val NO_LEVEL = 0
    }

    @JvmField var levelNumber: Int = NO_LEVEL
    /**
     * Kept when the intent has no "map" extra; it goes to both level generations and decides
     * whether the delayed HintRunnable is posted.
     */
    var mapName: String = "Normal"

    lateinit var binding: GameBinding

    /**
     * Once true, the first back press exits and both hint animations return at once.
     */
    @JvmField var isGameFinished: Boolean = false

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    var lastBackPressTime: Long = 0

    /**
     * Set only in onCreate, when a review flow is requested.
     */
    @JvmField var reviewManager: ReviewManager? = null

    /**
     * A Handler built without arguments uses the looper of the thread that creates the activity.
     */
    val handler = Handler()

    var adView: AdView? = null

    @JvmField var reviewInfo: ReviewInfo? = null

    override fun onBackPressed() {
        if (!binding.gameView.playable && !binding.gameView.finishAnimationFinished) {
            // ignore back while the game is not playable and the finish animation is still running
            return
        }
        // A second press within 2000 ms of the toast leaves. For example, a toast at t=10000 and a
        // press at 11500 give 12000 > 11500, so the activity exits; a press at 12500 shows the
        // toast again and restarts the timer.
        if (isGameFinished || lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
        } else {
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT).show(); lastBackPressTime =
                System.currentTimeMillis()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must exist before onPremiumLocked runs, and that method checks isInitialized to
        // guard this.
        binding = GameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registering comes before the early finish() returns, so the unregister in onDestroy
        // always has a matching registration.
        EventBus.getDefault().register(this)

        if (intent == null) {
            finish()
            return
        }

        val logo = Picasso.get().load(R.drawable.icon_64)
        logo.into(binding.logo)

        levelNumber = intent.getIntExtra("level_number", NO_LEVEL)
        if (levelNumber == NO_LEVEL) {
            finish()
            return
        }

        val mapExtra = intent.getStringExtra("map")
        // apply runs only for a non-null extra, so mapName keeps "Normal" otherwise.
        mapExtra?.apply {
            mapName = this
        }

        Analytics.logEvent("game_started", null)
        Analytics.logEvent(
            "game_started_${mapExtra}",
            mapOf("level" to levelNumber.toString())
        )

        binding.hintButton.setOnClickListener(ActivityClickListener(this, 0))

        binding.gameView.listener = GameListener(this, mapExtra, 1)
        // false builds the playable level; restartLevel passes true to build the preview copy.
        binding.gameView.generateLevel(levelNumber, mapName, false)
        binding.levelText.text = getString(R.string.main_screen_level_text, levelNumber)

        binding.adContainer.removeAllViews()
        // The banner branch runs when a_2.k() is true. The wrapper height is set to the ad size in
        // pixels, so the space is reserved when the AdView is added.
        if (a_2.k()) {
            binding.adContainer.visibility = View.VISIBLE
            binding.adWrapper.visibility = View.VISIBLE
            val adSize = adSize
            binding.adWrapper.layoutParams = binding.adWrapper.layoutParams.apply {
                height = adSize.getHeightInPixels(this@GameActivity)
            }
            adView = AdView(this).apply {
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
                binding.adContainer.addView(this)
                setAdSize(adSize)
                loadAd(AdRequest.Builder().build())
            }
        } else {
            binding.adContainer.visibility = View.GONE
            binding.adWrapper.visibility = View.GONE
        }

        // Called directly so a premium user has the banner hidden again right after it was added.
        onPremiumLocked()

        // The premium dialog appears once, from level 33 on, and only when a_2.k() is true. The
        // flag is marked before the dialog shows.
        if (!a_2.isPremiumDialogShown() && a_2.k() && levelNumber >= 33) {
            a_2.markPremiumDialogShown()
            showPremiumDialog()
        }

        val level = levelNumber
        // Levels on the "Advances" and "Impossible" maps get no automatic HintRunnable; every
        // other level gets one 1000 ms after creation.
        if (mapName != "Advances" && mapName != "Impossible") {
            binding.gameView.postDelayed(HintRunnable(level, this), 1000)
        }

        // A one-time notice from level 22 on, with a click listener on restartText.
        if (!a_2.isNoticeShown() && levelNumber >= 22) {
            a_2.markNoticeShown()
            binding.titleText.visibility = View.VISIBLE
            binding.restartText.setOnClickListener(ActivityClickListener(this, 1))
        }

        ViewAnimator.with(binding.hintButton)
            .addAnimation("alpha", 0f, 1f).duration(500).onStart(GameActivityCallback(14, this)).start()

        // Request rate ask when level >= 50 if user not rated yet
        val isRateUsShowed = if (ClientBase.isInstantApp(this)) {
            true
        } else {
            // The cached value is used when present; when it is null, the preference (default
            // false) is read and stored in the cache. Instant apps count as already shown, so they
            // are never asked.
            a_2.rateUsShowedNew ?: PrefsStore.getBoolean("isRateUsShowedNew", false).also {
                a_2.rateUsShowedNew = it
            }
        }
        // The review flow is requested from level 50 on; GameActivityCallback(17) handles its
        // completion.
        if (!isRateUsShowed && levelNumber >= 50) {
            reviewManager = ClientBase.createReviewManager(this)
            reviewManager!!.requestReviewFlow().addOnCompleteListener(GameActivityCallback(17, this))
        }
    }

    override fun onPremiumLocked() {
        if (!::binding.isInitialized || isFinishing) {
            // in case onPremiumLocked called before binding or finishing
            return
        }

        // premium flags are read from preferences once and then cached
        val isForcePremium = a_2.f
            ?: PrefsStore.getBoolean("isForcePremium", false).also {
                a_2.f = it
            }
        // The force flag skips the isPremium read, so a_2.e_2 stays uncached in that case.
        val isPremium = if (isForcePremium) {
            true
        } else {
            a_2.e_2 ?: PrefsStore.getBoolean("isPremium", false).also {
                a_2.e_2 = it
            }
        }
        if (isPremium) {
            // INVISIBLE keeps the layout space of the container, unlike the GONE used when no ad
            // is shown.
            if (binding.adContainer.visibility == View.VISIBLE) {
                binding.adContainer.removeAllViews()
                binding.adContainer.visibility = View.INVISIBLE
                binding.adWrapper.visibility = View.INVISIBLE
            }
        }
    }

    override fun onPremiumUnlocked() {
        // Nothing here for now
    }

    /**
     * Fades the hint in over 300 ms, waits 200 ms, then glides from start to end over 700 ms. Five
     * 300 ms holds follow, each firing its own callback, and a final 300 ms fade-out ends in
     * DelayedPointTask with 1. The total is 3000 ms.
     */
    fun animateHintFromLeft(start: PointF, end: PointF, hintKind: Int) {
        if (isGameFinished) {
            return
        }

        // hintKind 0 does not animate; it only enables the hint button again.
        if (hintKind == 0) {
            binding.hintButton.isEnabled = true
            return
        }
        binding.hintButton.isEnabled = false
        binding.hintImage.setImageResource(R.drawable.ic_hint)

        binding.hintImage.alpha = 0f
        binding.hintImage.visibility = View.VISIBLE
        binding.hintImage.translationX = start.x
        binding.hintImage.translationY = start.y
        ViewAnimator.with(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 0f, 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(8, this))
            .then(binding.hintImage)
            .interpolator(DecelerateInterpolator())
            .startDelay(200)
            .duration(700)
            .addAnimation("translationX", start.x, end.x)
            .addAnimation("translationY", start.y, end.y)
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(9, this))
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(10, this))
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(11, this))
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(12, this))
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(13, this))
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f, 0f)
            .duration(300)
            .onStop(DelayedPointTask(this, start, end, hintKind, 1))
            .start()
    }

    /**
     * A shorter hint: 300 ms fade-in, 200 ms delay, 700 ms move, one 200 ms hold and a 300 ms
     * fade-out, 1700 ms in all. It ends in DelayedPointTask with 0.
     */
    fun animateHintFromRight(start: PointF, end: PointF, hintKind: Int) {
        if (isGameFinished) {
            return
        }

        if (hintKind == 0) {
            binding.hintButton.isEnabled = true
            return
        }
        binding.hintButton.isEnabled = false
        binding.hintImage.setImageResource(R.drawable.ic_hint)

        binding.hintImage.alpha = 0f
        binding.hintImage.visibility = View.VISIBLE
        binding.hintImage.translationX = start.x
        binding.hintImage.translationY = start.y
        ViewAnimator.with(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 0f, 1f, 1f)
            .duration(300)
            .onStop(GameActivityCallback(18, this))
            .then(binding.hintImage)
            .interpolator(DecelerateInterpolator())
            .startDelay(200)
            .duration(700)
            .addAnimation("translationX", start.x, end.x)
            .addAnimation("translationY", start.y, end.y)
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f)
            .duration(200)
            .onStop(GameActivityCallback(19, this))
            .then(binding.hintImage)
            .interpolator(LinearInterpolator())
            .addAnimation("alpha", 1f, 1f, 0f)
            .duration(300)
            .onStop(DelayedPointTask(this, start, end, hintKind, 0))
            .start()
    }

    fun restartLevel() {
        // cancel a preview animation that is still running
        if (binding.previewView.tag != null) {
            // The tag holds only the animator stored at the end of this method, so the cast holds;
            // clearing it marks that no preview is running.
            val animator = binding.previewView.tag as ViewAnimator
            animator.cancel()
            binding.previewView.tag = null
        }

        // true builds the preview version of the same level and map.
        binding.previewView.generateLevel(levelNumber, mapName, true)

        binding.previewView.alpha = 0f
        binding.previewView.visibility = View.VISIBLE
        binding.hintButton.isEnabled = false

        // The bar starts full at 3000, the same number as the 3000 ms the preview stays on screen.
        binding.progressBar.max = 3000
        binding.progressBar.progress = 3000
        binding.progressBar.visibility = View.VISIBLE

        // The preview fades in over 300 ms after a 300 ms delay (callback 15), stays for 3000 ms,
        // then fades out over 300 ms (callback 16), 3900 ms in all.
        val animator = ViewAnimator.with(binding.previewView).addAnimation("alpha", 0f, 1f)
            .duration(300).startDelay(300).onStop(GameActivityCallback(15, this))
            .then(binding.previewView).startDelay(3000).addAnimation("alpha", 1f, 0f)
            .duration(300).onStop(GameActivityCallback(16, this)).start()
        // Stored so that a restart during the preview can cancel it first.
        binding.previewView.tag = animator
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        // Pending runs are dropped, so the task does not run after the activity is destroyed.
        handler.removeCallbacks(hintSearchTask)
        adView?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        handler.removeCallbacks(hintSearchTask)
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()

        // Each resume posts one run; onPause removes any copy still queued, so pause/resume pairs
        // do not pile up runs.
        handler.post(hintSearchTask)
    }

    override fun onStop() {
        handler.removeCallbacks(hintSearchTask)
        super.onStop()
    }

    /**
     * Initialized at construction like the other properties, so it exists before onResume posts
     * it.
     */
    val hintSearchTask = ScheduledTask(this, 8)

    @Subscribe
    fun onRewardedAdReward(event: RewardEvent) {
        // Only a reward event with rewarded set restarts the level; other events are ignored.
        if (event.rewarded) {
            restartLevel()
        }
    }
}
