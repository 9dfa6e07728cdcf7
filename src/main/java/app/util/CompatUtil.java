/*
 * Gathers unrelated static helpers. They build an emoji font config from a system font provider,
 * wrap and rethrow Kotlin Result failures, and close a resource while keeping the first error.
 * Others check a component dependency graph for duplicate providers and cycles, locate a zip
 * file's end record, create a sign-in client, look up cursor columns and format strings leniently.
 * Few of them call each other: closeWithSuppressed and throwOnFailure rethrow through sneakyThrow,
 * and createEmojiFontConfig uses checkNotNull. None of the methods reads or writes the two static
 * fields.
 */
package app.util;

import app.components.ComponentSpec;
import components.CycleException;
import components.DependencySpec;
import components.GraphNode;
import components.ProviderKey;
import components.QualifiedType;

import apiclient.ApiSettings;

import checks.Checks;

import kotlin.ExceptionsKt;

import datastore.CopyPreferencesCoroutineKt;

import compat.CompatHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;

import auth.SignInApis;

import kotlin.Result.Failure;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import common.PreferenceStore;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.io.Closeable;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipException;

import androidx.core.provider.FontRequest;

import signin.SignInClient;
import zip.CentralDirectory;

public abstract class CompatUtil {
    public static Field reflectedField;
    public static boolean initialized;

    /**
     * Returns null when no system provider answers the emoji font action or its package cannot be
     * found. Otherwise it wraps a FontRequest for the first system provider found.
     */
    public static FontRequestEmojiCompatConfig createEmojiFontConfig(Context context) {
        FontRequest fontRequest;
        // From API 28 the helper subclass is used to read the provider package's signatures.
        DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper helper = Build.VERSION.SDK_INT >= 28 ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper();
        PackageManager packageManager = context.getPackageManager();
        checkNotNull(packageManager, "Package manager required to locate emoji font provider");
        Iterator<ResolveInfo> it = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();
        ProviderInfo providerInfo = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ProviderInfo providerInfo2 = it.next().providerInfo;
            ApplicationInfo applicationInfo;
            // Only a provider from a system app is accepted.
            if (providerInfo2 != null && (applicationInfo = providerInfo2.applicationInfo) != null && (applicationInfo.flags & 1) == 1) {
                providerInfo = providerInfo2;
                break;
            }
        }
        fontRequest = null;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                Signature[] signatures = helper.getSigningSignatures(packageManager, packageName);
                ArrayList certificates = new ArrayList();
                // All signature bytes go into one list, which becomes the request's single
                // certificate set.
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                List certificateSets = Collections.singletonList(certificates);
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", certificateSets);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        }
        return fontRequest != null ? new FontRequestEmojiCompatConfig(context, fontRequest) : null;
    }

    /**
     * Wraps the exception in Result's Failure so it can be returned as a failed Result value.
     */
    public static final Failure failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Failure(th);
    }

    /**
     * A null closeable does nothing. With no pending exception, a failure from close propagates to
     * the caller. With one, the close failure is added to it as suppressed, so the first error is
     * kept for the caller to throw.
     */
    public static final void closeWithSuppressed(Closeable closeable, Throwable th) {
        try {
            if (closeable != null) {
                if (th == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable th2) {
                    ExceptionsKt.addSuppressed(th, th2);
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets a checked exception such as IOException from close leave a method
            // that declares none.
            throw sneakyThrow(thrown);
        }
    }

    public static void checkNotNull(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Any value that is not a Failure returns normally; a Failure's exception is thrown as it is,
     * checked or not.
     */
    public static final void throwOnFailure(Object obj) {
        try {
            if (obj instanceof Failure) {
                throw ((Failure) obj).exception;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds one node per component and maps each provided type to its providers. It then links
     * dependents to providers and peels off nodes that have no dependents. An
     * IllegalArgumentException means a plain value has two providers, and a CycleException lists
     * the components still tied in a loop.
     */
    public static void checkDependencyGraph(ArrayList components) {
        int size = components.size();
        HashMap providers = new HashMap(size);
        Iterator it = components.iterator();
        while (it.hasNext()) {
            ComponentSpec spec = (ComponentSpec) it.next();
            GraphNode node = new GraphNode(spec);
            for (QualifiedType type : (Set<QualifiedType>) spec.providedTypes) {
                // Kind 0 marks a plain value and gets a different key from every other kind, so
                // one type can have both keys. Only the non-plain key accepts several providers.
                boolean isValue = spec.kind == 0;
                ProviderKey key = new ProviderKey(type, !isValue);
                if (!providers.containsKey(key)) {
                    providers.put(key, new HashSet());
                }
                Set typeProviders = (Set) providers.get(key);
                // A plain value may have only one provider.
                if (!typeProviders.isEmpty() && isValue) {
                    throw new IllegalArgumentException("Multiple components provide " + type + ".");
                }
                typeProviders.add(node);
            }
        }
        Iterator providerSets = providers.values().iterator();
        while (providerSets.hasNext()) {
            for (GraphNode dependent : (Set<GraphNode>) providerSets.next()) {
                for (DependencySpec dependency : (Set<DependencySpec>) dependent.component.dependencies) {
                    // Only dependencies with injection 0 become edges. The key's flag is set for
                    // kind 2, to match how providers were keyed. A dependency with no provider
                    // adds no edge and raises no error.
                    if (dependency.injection == 0) {
                        ProviderKey dependencyKey = new ProviderKey(dependency.target, dependency.kind == 2);
                        Set dependencyProviders = !providers.containsKey(dependencyKey) ? null : (Set) providers.get(dependencyKey);
                        if (dependencyProviders != null) {
                            Iterator providerIterator = dependencyProviders.iterator();
                            while (providerIterator.hasNext()) {
                                GraphNode provider = (GraphNode) providerIterator.next();
                                // Edges are kept in both directions: dependencies for walking
                                // down, dependents for finding roots.
                                dependent.dependencies.add(provider);
                                provider.dependents.add(dependent);
                            }
                        }
                    }
                }
            }
        }
        HashSet nodes = new HashSet();
        Iterator nodeSets = providers.values().iterator();
        while (nodeSets.hasNext()) {
            nodes.addAll((Set) nodeSets.next());
        }
        HashSet roots = new HashSet();
        Iterator candidates = nodes.iterator();
        while (candidates.hasNext()) {
            GraphNode candidate = (GraphNode) candidates.next();
            if (candidate.dependents.isEmpty()) {
                roots.add(candidate);
            }
        }
        // Remove nodes without dependents until none are left; what remains lies on a cycle.
        int removed = 0;
        while (!roots.isEmpty()) {
            GraphNode root = (GraphNode) roots.iterator().next();
            roots.remove(root);
            removed++;
            Iterator dependencies = root.dependencies.iterator();
            while (dependencies.hasNext()) {
                GraphNode dependency = (GraphNode) dependencies.next();
                // Removing root from each dependency's dependents may leave that dependency with
                // none, which makes it a new root. Example: for C needing B and B needing A, C
                // goes first, then B, then A, giving removed = 3.
                dependency.dependents.remove(root);
                if (dependency.dependents.isEmpty()) {
                    roots.add(dependency);
                }
            }
        }
        // Nodes in a cycle, and nodes a cycle depends on, are never removed, so the count falls
        // short. Only nodes with both dependents and dependencies are listed. Example: with A
        // needing B and B needing A, neither starts as a root, removed stays 0, and both are
        // listed.
        if (removed != components.size()) {
            ArrayList cycle = new ArrayList();
            Iterator remaining = nodes.iterator();
            while (remaining.hasNext()) {
                GraphNode node = (GraphNode) remaining.next();
                if (!node.dependents.isEmpty() && !node.dependencies.isEmpty()) {
                    cycle.add(node.component);
                }
            }
            throw new CycleException("Dependency cycle detected: " + Arrays.toString(cycle.toArray()));
        }
    }

    /**
     * Passes copyPreferences(transform) and the caller's continuation to the store's update and
     * returns what update returns.
     */
    public static final Object runInScope(PreferenceStore store, Function2 transform, Continuation continuation) {
        return store.update(CopyPreferencesCoroutineKt.copyPreferences(transform), continuation);
    }

    /**
     * Scans backward from the last position where the fixed 22-byte end record can start. It goes
     * at most 65536 bytes further back and never below 0, which covers the zip format's longest
     * trailing comment. A file shorter than 22 bytes throws at once. Example: a 100-byte file is
     * scanned from 78 down to 0.
     */
    public static CentralDirectory findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException {
        long length = randomAccessFile.length() - 22;
        if (length < 0) {
            throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
        }
        long j = length - 65536;
        if (j < 0) {
            j = 0;
        }
        // readInt reads big-endian while zip fields are little-endian, so the signature is
        // compared in byte-reversed form.
        int reverseBytes = Integer.reverseBytes(101010256);
        do {
            randomAccessFile.seek(length);
            if (randomAccessFile.readInt() == reverseBytes) {
                // Four 2-byte fields are skipped to reach the central directory's size and offset.
                randomAccessFile.skipBytes(2);
                randomAccessFile.skipBytes(2);
                randomAccessFile.skipBytes(2);
                randomAccessFile.skipBytes(2);
                CentralDirectory record = new CentralDirectory();
                // Each 32-bit field is byte-reversed and masked to an unsigned long, so values of
                // 2^31 or more stay positive.
                record.size = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
                record.offset = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
                return record;
            }
            length--;
        } while (length >= j);
        throw new ZipException("End Of Central Directory signature not found");
    }

    public static SignInClient createSignInClient(Activity activity, GoogleSignInOptions googleSignInOptions) {
        // The looper check throws before anything is built when the activity has no main looper.
        // The activity is passed as both of the first two constructor arguments.
        CompatHelper exceptionMapper = new CompatHelper(5);
        Looper looper = activity.getMainLooper();
        Checks.checkNotNull(looper, "Looper must not be null.");
        ApiSettings settings = new ApiSettings(exceptionMapper, looper);
        return new SignInClient(activity, activity, SignInApis.SIGN_IN_API, googleSignInOptions, settings);
    }

    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // When the plain name is absent (index -1), the name is tried again wrapped in backticks,
        // and getColumnIndexOrThrow throws if that is absent too. Example: a missing id column is
        // looked up again as `id`.
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow('`' + columnName + '`');
    }

    public static String lenientFormat(String template, Object... args) {
        String string;
        // Each argument in the caller's array is replaced by its string form, so the array is
        // changed in place. A null becomes "null". A toString that throws is logged and replaced
        // by a marker with the class name, identity hash and exception class.
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                string = "null";
            } else {
                try {
                    string = arg.toString();
                } catch (Exception e) {
                    String identity = arg.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for ".concat(identity), e);
                    string = "<" + identity + " threw " + e.getClass().getName() + ">";
                }
            }
            args[i] = string;
        }
        // The builder reserves 16 characters per argument on top of the template length.
        StringBuilder sb = new StringBuilder(template.length() + (args.length * 16));
        int argIndex = 0;
        int templateStart = 0;
        // Each %s takes the next argument in order. The loop stops when either the placeholders or
        // the arguments run out, and any leftover %s stays literal.
        while (argIndex < args.length) {
            int placeholder = template.indexOf("%s", templateStart);
            if (placeholder == -1) {
                break;
            }
            sb.append(template, templateStart, placeholder);
            sb.append(args[argIndex]);
            templateStart = "%s".length() + placeholder;
            argIndex++;
        }
        sb.append(template, templateStart, template.length());
        // Unused arguments are appended in brackets. Example: template "a %s b" with arguments 1
        // and 2 gives "a 1 b [2]".
        if (argIndex < args.length) {
            sb.append(" [");
            sb.append(args[argIndex]);
            for (int i = argIndex + 1; i < args.length; i++) {
                sb.append(", ");
                sb.append(args[i]);
            }
            sb.append(']');
        }
        return sb.toString();
    }

    public static void initEditorInfo(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {
        if (inputConnection != null && editorInfo.hintText == null) {
            // Walks up the parent views without acting on them.
            for (ViewParent parent = textView.getParent(); parent instanceof View; parent = parent.getParent()) {
            }
        }
    }

    /**
     * Throws the throwable unchanged. The cast to T is erased, so checked exceptions pass without
     * a throws clause. The RuntimeException return type lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
