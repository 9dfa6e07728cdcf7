/*
 * Abstract base for a service client whose connect, disconnect and release are left to subclasses,
 * bundled with unrelated static helpers. The helpers build a review manager bound to the main
 * thread, tag a view with a back-press owner, start a coroutine, fetch the application singleton,
 * check a permission together with its app op, ask whether tracing is on and detect an instant
 * app. The tracing and instant-app helpers keep results in static fields that persist across
 * calls.
 */
package client;

import api.ConnectedCallback;
import api.FailureListener;
import api.ServiceClient;

import listeners.ListenerAdapter;

import activityanim.PremiumActivity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import androidx.activity.OnBackPressedDispatcherOwner;

import app.util.CompatUtil;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import compat.AppOpsApi23;
import compat.AppOpsApi29;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import kotlin.jvm.functions.Function2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import kotlin.Unit;

import net.pelvevo.connect.me.logic.puzzle.App;

import net.pelvevo.connect.me.logic.puzzle.R;
import platform.ApiLevels;

import review.ReviewClient;
import review.ReviewManager;

import shared.ClientConfig;

public abstract class ClientBase {
    /**
     * Application context for which cachedInstantApp was computed; read and written only under the
     * class lock in isInstantApp.
     */
    public static Context cachedContext;
    public static Boolean cachedInstantApp;
    /**
     * Reflected Trace.isTagEnabled and the tag it is called with; once set, isTraceEnabled uses
     * them instead of Trace.isEnabled.
     */
    public static Method isTagEnabledMethod;
    public static long traceTagApp;

    /**
     * Casts both callbacks to ListenerAdapter, so any other implementation fails with
     * ClassCastException, and forwards to buildClient.
     */
    public ServiceClient createClient(Context context, Looper looper, ClientConfig clientSettings, Object args, ConnectedCallback connectionCallbacks, FailureListener connectionFailedListener) {
        return buildClient(context, looper, clientSettings, args,
                (ListenerAdapter) connectionCallbacks, (ListenerAdapter) connectionFailedListener);
    }

    /**
     * The default throws, so a subclass reached through createClient has to override it.
     */
    public ServiceClient buildClient(Context context, Looper looper, ClientConfig clientSettings,
                           Object args, ListenerAdapter connectionCallbacks,
                           ListenerAdapter connectionFailedListener) {
        throw new UnsupportedOperationException("buildClient must be implemented");
    }

    public abstract void connect();

    public abstract void disconnect();

    public void clearState() {}

    public boolean requiresSignIn() {
        return false;
    }

    public abstract void release();

    /**
     * The application context is used when available, with the activity as fallback; the handler
     * is bound to the main looper whatever thread calls this.
     */
    public static ReviewManager createReviewManager(PremiumActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        Context context = applicationContext != null ? applicationContext : activity;
        ReviewClient reviewClient = new ReviewClient(context);
        ReviewManager reviewManager = new ReviewManager();
        Looper mainLooper = Looper.getMainLooper();
        reviewManager.handler = new Handler(mainLooper);
        reviewManager.client = reviewClient;
        return reviewManager;
    }

    public static final void setOwner(View view, OnBackPressedDispatcherOwner owner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(R.id.view_tree_owner, owner);
    }

    /**
     * Creates the coroutine from scope with fromContext as receiver and anyMessage as completion,
     * then resumes it through its dispatcher with Unit. If creating or resuming throws, the
     * completion is resumed with CompatUtil.failure of that throwable and the throwable is still
     * rethrown to the caller.
     */
    public static void launch(Function2 scope, Continuation fromContext, Continuation anyMessage) {
        try {
            Continuation continuation = IntrinsicsKt.createCoroutineUnintercepted(scope, fromContext, anyMessage);
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(continuation), Unit.INSTANCE, null);
            return;
        } catch (Throwable resumeFast) {
            anyMessage.resumeWith(CompatUtil.failure(resumeFast));
            throw resumeFast;
        }
    }

    public static App getApp() {
        App app = App.instance;
        if (app == null) {
            // Throws if App.instance is still null.
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
        return app;
    }

    /**
     * Returns PERMISSION_GRANTED (0), PERMISSION_DENIED (-1) or -2. For example, a granted runtime
     * permission whose app op is not MODE_ALLOWED yields -2, while a permission with no app op
     * needs only the runtime check.
     */
    public static int checkPermission(Context context, String perm) {
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        int permissionState = context.checkPermission(perm, pid, uid);
        if (permissionState == PackageManager.PERMISSION_DENIED)
            return PackageManager.PERMISSION_DENIED;

        String op;
        // Below API 23 no op is looked up, so only the runtime check decides.
        if (Build.VERSION.SDK_INT >= 23)
            op = AppOpsApi23.permissionToOp(perm);
        else
            op = null;

        if (op != null) {
            String checkedPackage;
            // Without a package name the first package sharing this uid is used; a uid with no
            // packages counts as denied.
            if (packageName == null) {
                String[] packages = context.getPackageManager().getPackagesForUid(uid);
                if (packages == null || packages.length <= 0)
                    return PackageManager.PERMISSION_DENIED;
                checkedPackage = packages[0];
            } else
                checkedPackage = packageName;
            int me = Process.myUid();
            String self = context.getPackageName();

            int mode;
            // uid and me both come from Process.myUid, so which branch runs depends on
            // checkedPackage being this app's own package.
            if (me == uid && Objects.equals(self, checkedPackage)) {
                // On API 29 and up the op is checked for the Binder calling uid first and, only if
                // that is allowed, again for this process under the context's op package name.
                if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);
                    mode = AppOpsApi29.checkOpNoThrow(
                            appOpsManager,
                            op,
                            Binder.getCallingUid(),
                            checkedPackage
                    );
                    if (mode == AppOpsManager.MODE_ALLOWED)
                        mode = AppOpsApi29.checkOpNoThrow(appOpsManager, op, uid, AppOpsApi29.getOpPackageName(context));
                } else if (Build.VERSION.SDK_INT >= 23)
                    mode = AppOpsApi23.noteProxyOpNoThrow(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, checkedPackage);
                else
                    mode = AppOpsManager.MODE_IGNORED;
            } else if (Build.VERSION.SDK_INT >= 23)
                mode = AppOpsApi23.noteProxyOpNoThrow(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, checkedPackage);
            else
                mode = AppOpsManager.MODE_IGNORED;

            // -2: granted as a permission but denied by its app op
            if (mode != AppOpsManager.MODE_ALLOWED)
                return -2;
        }

        return PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns Trace.isEnabled while no reflected method is cached; if that call is missing on the
     * device, control falls through to reflection.
     */
    public static boolean isTraceEnabled() {
        boolean result = false;
        try {
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) { }
        // fall back to the hidden Trace.isTagEnabled through reflection
        try {
            if (isTagEnabledMethod == null) {
                // Field and method are looked up once and cached in the statics, so later calls go
                // straight to invoke.
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod(
                        "isTagEnabled", long.class);
            }
            result = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled is unwrapped and rethrown, a
            // RuntimeException as is and anything else wrapped; lookup failures are only logged
            // and leave the result false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }

        return result;
    }

    /**
     * Locks the class because the cache fields are shared statics. The cached answer is reused
     * only while the same application context object is passed; a different one recomputes and
     * replaces the cache.
     */
    public static boolean isInstantApp(Context context) {
        synchronized (ClientBase.class) {
            Context applicationContext = context.getApplicationContext();
            if (cachedContext != null && cachedInstantApp != null &&
                    cachedContext == applicationContext)
                return cachedInstantApp;
            cachedInstantApp = null;
            if (ApiLevels.supportsInstantApps())
                cachedInstantApp =
                        applicationContext.getPackageManager().isInstantApp();
            else {
                try {
                    // Where the platform check is unavailable, finding the instant-apps runtime
                    // class on the class loader is taken as the answer.
                    context.getClassLoader().loadClass(
                            "com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }
            cachedContext = applicationContext;
            return cachedInstantApp;
        }
    }

    /**
     * Null-safe equality: two nulls are equal through ==, and a null against a non-null is false
     * without calling equals.
     */
    public static boolean equal(Object x, Object y) {
        if (x == y)
            return true;
        if (x != null)
            return x.equals(y);
        return false;
    }
}
