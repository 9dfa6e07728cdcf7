/*
 * Click handler shared by the start screen's controls, where the int fixed at construction selects
 * one branch of onClick. Branches launch game or map screens, open store pages that prefer the
 * store app and fall back to the web, toggle sound, dismiss or follow the cross-promotion banner,
 * share the app, and build the settings and premium dialogs. State is shared through a_2 statics,
 * ColorResources.soundEnabled and default preferences. Each cached value is loaded from
 * preferences on first use and written back to both places on change. The binding, signedIn and
 * settingsDialog fields of StartActivity are read or set here.
 */
package activityanim;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import net.pelvevo.connect.me.logic.puzzle.R;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.MapActivity;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.StartActivity;

import binding.StartBinding;
import client.ClientBase;
import dialogs.ConfirmDialogBuilder;
import dialogs.ReviewClickListener;
import dialogs.SoundToggleListener;
import kotlin.jvm.internal.Intrinsics;
import feedback.ColorResources;

public final class StartClickListener implements View.OnClickListener {

    public final StartActivity activity;
    /**
     * Cases 0 to 10 each have a branch; any other value falls to the share branch.
     */
    public final int action;

    public StartClickListener(StartActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        StartActivity startActivity;
        switch (this.action) {
            case 0:
                startActivity = this.activity;
                // When a_2.unlockedLevels returns 1 for all five map names, the player goes
                // straight to level 1 of Normal; any other result opens the Normal map screen.
                if (a_2.unlockedLevels("Normal") == 1 &&
                        a_2.unlockedLevels("Advances") == 1 &&
                        a_2.unlockedLevels("Impossible") == 1 &&
                        a_2.unlockedLevels("Hex") == 1 &&
                        a_2.unlockedLevels("Triangle") == 1) {
                    intent = new Intent(startActivity, GameActivity.class);
                    intent.putExtra("map", "Normal");
                    intent.putExtra("level_number", 1);
                    startActivity.startActivity(intent);
                } else {
                    intent = new Intent(startActivity, MapActivity.class);
                    intent.putExtra("map", "Normal");
                    startActivity.startActivity(intent);
                }
                break;
            case 1:
                startActivity = this.activity;
                // The referrer parameter tags store visits from this button as rate_us.
                Uri rateUri = Uri.parse("market://details?id=" + startActivity.getPackageName() + "&referrer=utm_source%3Drate_us");
                intent = new Intent("android.intent.action.VIEW", rateUri);
                List<ResolveInfo> resolveInfos = startActivity.getPackageManager().queryIntentActivities(intent, 0);
                // Prefer opening the Play Store app directly when it is installed
                for (ResolveInfo info : resolveInfos) {
                    // Only a handler from the com.android.vending package is targeted; the first
                    // match launches and ends the click.
                    if (!Intrinsics.areEqual(info.activityInfo.applicationInfo.packageName, "com.android.vending")) {
                        continue;
                    }
                    ActivityInfo activityInfo = info.activityInfo;
                    ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                    // The store opens in its own task rather than on top of this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setComponent(componentName);
                    startActivity.startActivity(intent);
                    return;
                }
                // Reached when no matching store handler exists; the web listing opens with the
                // same referrer.
                Uri rateWebUri = Uri.parse("https://play.google.com/store/apps/details?id=" + startActivity.getPackageName()
                        + "&referrer=utm_source%3Drate_us");
                startActivity.startActivity(new Intent("android.intent.action.VIEW", rateWebUri));
                return;
            case 3:
                startActivity = this.activity;
                Context context = startActivity.getApplicationContext();
                // Both contexts are the application context, so the toggle reads and writes the
                // same default preferences.
                Context prefsContext = startActivity.getApplicationContext();
                Boolean cachedSoundEnabled = ColorResources.soundEnabled;
                if (cachedSoundEnabled == null) {
                    cachedSoundEnabled = PreferenceManager.getDefaultSharedPreferences(prefsContext)
                            .getBoolean("soundEnabled", true);
                    ColorResources.soundEnabled = cachedSoundEnabled;
                }
                // Example: with the sound never toggled, the preference default true is read, and
                // false is written to both preferences and the cache.
                boolean enableSound = !cachedSoundEnabled;
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putBoolean("soundEnabled", enableSound).apply();
                ColorResources.soundEnabled = enableSound;
                // The button is refreshed only after the cache holds the new value.
                startActivity.updateSoundButton();
                return;
            case 5:
                // Cases 5 to 8 each open the map screen for one map name, passed in the map extra.
                intent = new Intent(this.activity, MapActivity.class);
                intent.putExtra("map", "Advances");
                this.activity.startActivity(intent);
                break;
            case 6:
                intent = new Intent(this.activity, MapActivity.class);
                intent.putExtra("map", "Impossible");
                this.activity.startActivity(intent);
                break;
            case 7:
                intent = new Intent(this.activity, MapActivity.class);
                intent.putExtra("map", "Hex");
                this.activity.startActivity(intent);
                break;
            case 8:
                intent = new Intent(this.activity, MapActivity.class);
                intent.putExtra("map", "Triangle");
                this.activity.startActivity(intent);
                break;
            case 9:
                // Marks the promotion as clicked, in memory and under isCrossPromoAdsClicked6,
                // without opening any store page.
                a_2.crossPromoAdsClicked = Boolean.TRUE;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                        .putBoolean("isCrossPromoAdsClicked6", true).apply();
                StartBinding binding = this.activity.binding;
                if (binding != null) {
                    // INVISIBLE rather than GONE, so the banner keeps its layout space.
                    binding.crossPromoBanner.setVisibility(View.INVISIBLE);
                } else {
                    // An unset binding throws the same error Kotlin raises for an uninitialized
                    // lateinit property.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
            case 10:

                // Uses the same clicked flag as case 9 and sets it before the store is opened, so
                // it is stored even if opening then fails.
                a_2.crossPromoAdsClicked = Boolean.TRUE;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                        .putBoolean("isCrossPromoAdsClicked6", true).apply();
                try {
                    openStore:
                    {
                        // Fixed target package; both store URLs carry the referrer connect_me.
                        String packageName = "net.example.make.square.puzzle";
                        Uri uri = Uri.parse("market://details?id=" + packageName + "&referrer=utm_source%3Dconnect_me");
                        intent = new Intent("android.intent.action.VIEW", uri);
                        List<ResolveInfo> infoList = this.activity.getPackageManager().queryIntentActivities(intent, 0);
                        for (ResolveInfo resolveInfo : infoList) {
                            if (Intrinsics.areEqual(resolveInfo.activityInfo.applicationInfo.packageName, "com.android.vending")) {
                                StartActivity startActivity2 = this.activity;
                                ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setComponent(componentName);
                                startActivity2.startActivity(intent);
                                // Leaves the labeled block, so the web fallback below is skipped
                                // once the store app has opened.
                                break openStore;
                            }
                        }
                        Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + "&referrer=utm_source%3Dconnect_me");
                        this.activity.startActivity(new Intent("android.intent.action.VIEW", webUri));
                    }
                } catch (SecurityException e) {
                    // A SecurityException from the lookup or the launch falls back to the web
                    // listing directly.
                    Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=net.example.make.square.puzzle&referrer=utm_source%3Dconnect_me");
                    StartActivity startActivity2 = this.activity;
                    startActivity2.startActivity(new Intent("android.intent.action.VIEW", marketUri));
                }
                // The banner is hidden after either path, so it disappears once the promotion has
                // been followed.
                StartBinding startBinding = this.activity.binding;
                if (startBinding != null) {
                    startBinding.crossPromoBanner.setVisibility(View.INVISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
            default:
                // Any action number without its own case shares the store link through a
                // plain-text chooser.
                intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName() + "&referrer=utm_source%3Dshare");
                intent.setType("text/plain");
                this.activity.startActivity(Intent.createChooser(intent, null));
                break;
            case 2:
                // Snapshot of the three-state sign-in flag taken when the dialog opens; the label
                // and the click listener both use this value, so later changes do not relabel the
                // open dialog.
                Boolean signedIn = this.activity.signedIn;

                ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(this.activity, R.style.DialogTheme);

                confirmDialogBuilder.setContentView(R.layout.dialog_settings);
                WindowManager.LayoutParams layoutParams;
                layoutParams = (confirmDialogBuilder).getWindow() != null ? (confirmDialogBuilder).getWindow().getAttributes() : null;
                if (layoutParams != null) {
                    layoutParams.dimAmount = 0.6F;
                }
                if ((confirmDialogBuilder).getWindow() != null) {
                    (confirmDialogBuilder).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                if ((confirmDialogBuilder).getWindow() != null) {
                    (confirmDialogBuilder).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                confirmDialogBuilder.setCancelable(true);
                // Action 0 signs in and action 1 signs out; ReviewClickListener receives both,
                // plus the flag and the dialog, to choose between them.
                StartActivityAction onSignInClick = new StartActivityAction(this.activity, 0);
                StartActivityAction onSignOutClick = new StartActivityAction(this.activity, 1);
                TextView signIn = (TextView) (confirmDialogBuilder).findViewById(R.id.sign_in_button);
                // A null sign-in state hides the button; signed in, it offers sign-out.
                if (signedIn == null) {
                    if (signIn != null) {
                        signIn.setVisibility(View.GONE);
                    }
                } else if (signedIn.booleanValue()) {
                    if (signIn != null) {
                        signIn.setText(R.string.sign_out);
                    }
                } else if (signIn != null) {
                    signIn.setText(R.string.sign_in);
                }

                if (signIn != null) {
                    signIn.setOnClickListener(new ReviewClickListener(signedIn, confirmDialogBuilder, onSignOutClick, onSignInClick));
                }
                Switch sound = (Switch) (confirmDialogBuilder).findViewById(R.id.sound_switch);
                if (sound != null) {
                    // The switch starts from the cached sound flag, loaded with default true on
                    // first use, as in case 3.
                    Boolean cachedSound = ColorResources.soundEnabled;
                    if (cachedSound == null) {
                        cachedSound = PreferenceManager.getDefaultSharedPreferences(this.activity).getBoolean("soundEnabled", true);
                        ColorResources.soundEnabled = cachedSound;
                    }
                    sound.setChecked(cachedSound);
                }
                if (sound != null) {
                    // From here on, SoundToggleListener handles changes to the switch.
                    sound.setOnCheckedChangeListener(new SoundToggleListener(this.activity));
                }

                // The activity keeps a reference to the dialog before it is shown.
                this.activity.settingsDialog = confirmDialogBuilder;
                confirmDialogBuilder.show();
                break;
            case 4:
                // Delegates to the activity's premium dialog.
                this.activity.showPremiumDialog();
                break;
        }
    }
}
