package net.pelvevo.connect.me.logic.puzzle.ui.activity

import activityanim.PremiumActivity
import activityanim.SignInCallback
import activityanim.StartClickListener
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.media.session.a_2
import android.view.View
import api.Scope
import app.components.IntCallbackAction
import app.util.CompatUtil
import apicall.TaskOptionsBuilder
import binding.StartBinding
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import dialogs.ConfirmDialogBuilder
import feedback.ColorResources
import games.ApiHelper
import gamesapi.GoogleApiImpl
import gamesapi.ListenerFactory
import net.pelvevo.connect.me.logic.puzzle.R
import prefs.PrefsStore
import signin.SignInClients

/**
 * The start screen: play, the four other maps, rate, share, premium, settings, sound, and the
 * cross-promotion banner (StartClickListener codes). It signs in silently when it opens.
 */
class StartActivity : PremiumActivity() {

    // null until the silent sign-in has answered
    @JvmField
    var signedIn: Boolean? = null

    /**
     * Reading it before onCreate throws, since the property is lateinit.
     */
    lateinit var binding: StartBinding

    // the settings dialog while it is open
    @JvmField
    var settingsDialog: ConfirmDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each number picks the action in StartClickListener, so renumbering a button changes what
        // it does.
        binding.playButton.setOnClickListener(StartClickListener(this, 0))
        binding.rateButton.setOnClickListener(StartClickListener(this, 1))
        binding.settingsButton.setOnClickListener(StartClickListener(this, 2))
        binding.soundButton.setOnClickListener(StartClickListener(this, 3))
        binding.premiumButton.setOnClickListener(StartClickListener(this, 4))
        binding.advancedButton.setOnClickListener(StartClickListener(this, 5))
        binding.impossibleButton.setOnClickListener(StartClickListener(this, 6))
        binding.hexButton.setOnClickListener(StartClickListener(this, 7))
        binding.triangleButton.setOnClickListener(StartClickListener(this, 8))
        binding.crossPromoClose.setOnClickListener(StartClickListener(this, 9))
        binding.crossPromoBanner.setOnClickListener(StartClickListener(this, 10))
        binding.shareButton.setOnClickListener(StartClickListener(this, 11))

        // The banner stays hidden once it has been closed or opened.
        val promoClicked = a_2.crossPromoAdsClicked ?: PrefsStore.getBoolean("isCrossPromoAdsClicked6", false).also { a_2.crossPromoAdsClicked = it }
        // INVISIBLE rather than GONE keeps the banner's space, so the layout does not shift.
        binding.crossPromoBanner.visibility = if (promoClicked) View.INVISIBLE else View.VISIBLE
        updateSoundButton()

        // A player who signed out is not signed in again until they ask for it.
        val signedOut = a_2.forceSignedOut ?: PrefsStore.getBoolean("force_signed_out", false).also { a_2.forceSignedOut = it }
        // Decided without asking, so nothing waits for a sign-in answer.
        if (signedOut) {
            signedIn = false
        } else {
            // The listener is tied to this activity, so it is not called after the activity stops.
            CompatUtil.createSignInClient(this, getSignInOptions()).silentSignIn()
                .addOnCompleteListener(this, SignInCallback(this, 0))
        }
    }

    fun updateSoundButton() {
        // A value already held in ColorResources wins. Otherwise the preference is read, and sound
        // counts as on when it was never set.
        val enabled = ColorResources.soundEnabled
            ?: PreferenceManager.getDefaultSharedPreferences(this).getBoolean("soundEnabled", true)
        binding.soundButton.setText(if (enabled) R.string.sound_on else R.string.sound_off)
    }

    /** Opens the sign-in screen; once asked for by hand, failed silent sign-ins no longer open it. */
    fun startSignInIntent() {
        // The memory flag is set at once, while apply writes the preference in the background.
        a_2.manualSignInRequested = true
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putBoolean("manual_play_games_sign_in_requested", true).apply()
        // The answer comes back in onActivityResult under RC_SIGN_IN.
        startActivityForResult(CompatUtil.createSignInClient(this, getSignInOptions()).signInIntent, RC_SIGN_IN)
    }

    @Deprecated("The platform result callback")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results of other requests are left alone.
        if (requestCode == RC_SIGN_IN) {
            // the same answer as a silent sign-in: success keeps the account, failure signs out
            SignInClients.getSignedInAccountFromIntent(data).addOnCompleteListener(this, SignInCallback(this, 0))
        }
    }

    /** Keeps the id of the account's player through PlayerIdSaver. */
    fun syncPlayerAccount(account: GoogleSignInAccount) {
        val request = TaskOptionsBuilder.create()
        request.listener = ListenerFactory(1)
        GoogleApiImpl(this, this, ApiHelper.API, ApiHelper.optionsFor(account), Scope.DEFAULT)
            .execute(0, request.build()).addOnSuccessListener(IntCallbackAction(23))
    }

    /** Signed in: the settings show sign-out, and the cloud save is merged. */
    fun onSignInSuccess(account: GoogleSignInAccount) {
        signedIn = true
        signInSilently()
    }

    /**
     * The start screen changes nothing when premium is locked or unlocked.
     */
    override fun onPremiumLocked() {
    }

    override fun onPremiumUnlocked() {
    }

    companion object {
        /**
         * Must stay non-negative, or the sign-in screen delivers no result.
         */
        const val RC_SIGN_IN = 9001

        /**
         * The silent and the interactive sign-in share these options.
         */
        @JvmStatic
        fun getSignInOptions(): GoogleSignInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
    }
}
