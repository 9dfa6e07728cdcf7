/*
 * One callback class that serves many listener and factory interfaces. The kind fixed at
 * construction picks the branch in onResult, create, apply and onComplete, while the other methods
 * behave the same for every kind. create returns executors, transport objects or an installation
 * id from a component lookup. apply either encodes a session payload to UTF-8 bytes or reads
 * delivery contexts out of a database. Most remaining listener methods record billing, ad, reward
 * and review outcomes in static fields, preferences or event posts.
 */
package app.components;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.media.session.a_2;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import activityanim.PlayerIdSaver;
import app.billing.PurchaseManager;
import events.RewardEvent;
import org.greenrobot.eventbus.EventBus;
import ads.AdManager;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import billingclient.AcknowledgeListener;
import billingclient.BillingResult;
import client.ClientBase;
import callbacks.CallbackOwner;
import client.ConsentError;
import container.ComponentLookup;
import contextbuilder.DeliveryContextBuilder;
import eventstore.DatabaseFunction;
import executors.MainExecutor;
import inject.ProviderHandler;
import inject.ValueProvider;
import encoding.PriorityMapping;
import results.ResultConsumer;
import runnables.ListRunnable;
import sessionjson.PayloadEncoding;
import sessionmodel.SessionPayload;
import tasks.ErrorListener;
import tasks.FailureListener;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;
import transport.DeliveryContext;
import transportapi.PayloadTransformer;

public final class IntCallbackAction implements ProviderHandler, ComponentCreator, FailureListener, PayloadTransformer, OnInitializationCompleteListener, ReviewCompleteListener, ErrorListener, ResultConsumer, DatabaseFunction, AcknowledgeListener, OnUserEarnedRewardListener {
    @Override
    public void onResult(ValueProvider result) {
        // Kind 0 ignores the value, which lets it sit at the bottom of a DeferredHolder handler
        // chain as the no-op end.
        switch (this.kind) {
            case 0:
                break;
            default:
                // any provided value fails the cast this handler expects
                result.get().getClass();
                throw new ClassCastException();
        }
    }

    private void consume(ValueProvider result) {
    }

    /**
     * Selects the branch in each method that switches on it; methods without a switch ignore it.
     */
    public final int kind;
    public IntCallbackAction(int kind){
        this.kind = kind;
    }

    public IntCallbackAction(CallbackOwner owner) {
        // Kind 27 is named by no case here, so create, apply, onComplete and onResult all take
        // their default branches.
        kind = 27;
    }

    
    @Override
    public void onFailure(Exception exception) {
    }
    
	public static void logConsentFailure(ConsentError formError) {
        // Written to standard error, with the error code and message joined as "code: message".
        System.err.println("requestConsentInfoUpdate fail " + formError.errorCode + ": " + formError.message);
	}

	public void deliverResult(BillingResult billingResult, ArrayList purchaseHistoryRecordList) {
		// Only response code 0 goes on; any other code drops the list without a log entry.
		if (billingResult.responseCode == 0) {
            // Posting to the main looper makes the ListRunnable run on the main thread whatever
            // thread delivered the result.
            new Handler(Looper.getMainLooper()).post(
                    new ListRunnable(purchaseHistoryRecordList, 6)
            );
		}
	}

	@Override
	public void logSettingsError(Exception exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception);
	}

	@Override
	public void publish(Object session) {
        // Hands the session straight to the shared PlayerIdSaver instance.
        PlayerIdSaver.INSTANCE.invoke(session);
	}

	@Override
	public Object create(ComponentLookup container) {
		// Kinds 1 to 3 read executors from ExecutorsRegistrar holders, 4 gives the main executor,
		// and 16 to 18 build transport objects from the lookup; any other kind, 0 included, falls
		// through to the installation id.
		switch (this.kind) {
            case 1:
                return (ScheduledExecutorService) ExecutorsRegistrar.BG_EXECUTOR.get();
            case 2:{
                return (ScheduledExecutorService) ExecutorsRegistrar.BLOCKING_EXECUTOR.get();
            }
            case 3:{
                return (ScheduledExecutorService) ExecutorsRegistrar.LITE_EXECUTOR.get();
            }
            case 4:{
                return MainExecutor.INSTANCE;
            }
            case 18:
                return TransportRegistrar.createEventStore(container);
            case 17:

                return TransportRegistrar.createRetryScheduler(container);
            case 16:

                return TransportRegistrar.createUploader(container);
        }
        return FirebaseInstallationsRegistrar.getInstallationId(container);
	}

	@Override
	public Object apply(Object object) {
		// Kind 15 turns a SessionPayload into its encoded string and then into UTF-8 bytes; every
		// other kind treats the argument as a database.
		switch (this.kind) {
            case 15:{
                SessionPayload payload = (SessionPayload) object;
                return PayloadEncoding.encoder.encode(payload).getBytes(Charset.forName("UTF-8"));
            }
	        default:
                // The join keeps only contexts that have at least one event, and distinct
                // collapses the repeats the join makes: a context with three events comes back as
                // one row.
                Cursor cursor = ((SQLiteDatabase) object).rawQuery(
                        "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                        new String[0]
                );
                try {
                    ArrayList contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        DeliveryContextBuilder builder = DeliveryContext.builder();
                        builder.setBackendName(cursor.getString(1));
                        // The stored integer priority is mapped back to its enum value through
                        // PriorityMapping.
                        builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                        String encodedExtras = cursor.getString(3);
                        // Extras are stored as Base64 text; a null column stays null rather than
                        // being decoded.
                        builder.extras = (encodedExtras == null ? null : Base64.decode(encodedExtras, Base64.DEFAULT));
                        contexts.add(builder.build());
                    }
                    return contexts;
                } finally {
                    // Closing in finally releases the cursor even when building a context throws.
                    cursor.close();
                }
        }
	}

	/** Kind 26: the premium purchase has been acknowledged. */
	@Override
	public void onAcknowledgePurchaseResponse(BillingResult result) {
        if (result.responseCode == 0) {
            // Only a successful acknowledgement, response code 0, updates the time, in epoch
            // milliseconds.
            PurchaseManager.lastAckTime = System.currentTimeMillis();
        }
	}

	/** Kind 28: the rewarded ad was watched to its end; the board shows the solution. */
	@Override
	public void onUserEarnedReward(String rewardType, int rewardAmount) {
        EventBus.getDefault().post(new RewardEvent(true));
	}

	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {
		// Set whatever the status reports, so it means only that initialization has finished.
		AdManager.adsInitialized = true;
	}

	@Override
	public void onComplete(ReviewTask task) {
        // All three branches do the same work: they set a_2.rateUsShowedNew and persist
        // isRateUsShowedNew as true through an asynchronous preferences apply, so the kind has no
        // effect on the outcome.
        switch (this.kind) {
            case 21:
                a_2.rateUsShowedNew = Boolean.TRUE;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                        .putBoolean("isRateUsShowedNew", true).apply();
                return;
            case 20:
                a_2.rateUsShowedNew = Boolean.TRUE;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                        .putBoolean("isRateUsShowedNew", true).apply();
                return;
            default:
                a_2.rateUsShowedNew = Boolean.TRUE;
                PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp()).edit()
                        .putBoolean("isRateUsShowedNew", true).apply();
        }
	}
}
