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
     * Returns null when no system-app provider answers LOAD_EMOJI_FONT, or when its package can no
     * longer be found.
     */
    public static FontRequestEmojiCompatConfig createEmojiFontConfig(Context context) {
        FontRequest fontRequest;
        // On SDK 28 and above, a different helper reads the signing signatures.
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
                ArrayList arrayList = new ArrayList();
                for (Signature signature : signatures) {
                    arrayList.add(signature.toByteArray());
                }
                // All signatures of the provider form a single certificate set.
                List singletonList = Collections.singletonList(arrayList);
                fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", singletonList);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        }
        return fontRequest != null ? new FontRequestEmojiCompatConfig(context, fontRequest) : null;
    }

    public static final Failure failure(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "exception");
        return new Failure(th);
    }

    /**
     * When th is null, a close failure is thrown as is. Otherwise it is added to th as a
     * suppressed exception, so the first error is kept.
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
            // Checked exceptions are rethrown without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static void checkNotNull(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    /**
     * Rethrows the exception stored in a Failure. Any other value passes through.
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
     * Throws if two components provide the same plain value, or if the dependency graph has a
     * cycle. Set-kind providers may be repeated.
     */
    public static void checkDependencyGraph(ArrayList arrayList) {
        int size = arrayList.size();
        HashMap hashMap = new HashMap(size);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ComponentSpec spec = (ComponentSpec) it.next();
            GraphNode node = new GraphNode(spec);
            for (QualifiedType type : (Set<QualifiedType>) spec.providedTypes) {
                boolean isValue = spec.kind == 0;
                // The key's second field is true for every provider kind except 0.
                ProviderKey key = new ProviderKey(type, !isValue);
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, new HashSet());
                }
                Set set2 = (Set) hashMap.get(key);
                // A plain value may have only one provider.
                if (!set2.isEmpty() && isValue) {
                    throw new IllegalArgumentException("Multiple components provide " + type + ".");
                }
                set2.add(node);
            }
        }
        Iterator it2 = hashMap.values().iterator();
        while (it2.hasNext()) {
            for (GraphNode node2 : (Set<GraphNode>) it2.next()) {
                for (DependencySpec dependency : (Set<DependencySpec>) node2.component.dependencies) {
                    // Only dependencies of injection type 0 become edges. Missing providers are
                    // skipped, not reported.
                    if (dependency.injection == 0) {
                        // Dependency kind 2 looks up the set-kind key.
                        ProviderKey key2 = new ProviderKey(dependency.target, dependency.kind == 2);
                        Set set3 = !hashMap.containsKey(key2) ? (Set) null : (Set) hashMap.get(key2);
                        if (set3 != null) {
                            Iterator it3 = set3.iterator();
                            while (it3.hasNext()) {
                                GraphNode provider = (GraphNode) it3.next();
                                node2.dependencies.add(provider);
                                provider.dependents.add(node2);
                            }
                        }
                    }
                }
            }
        }
        HashSet hashSet = new HashSet();
        Iterator it4 = hashMap.values().iterator();
        while (it4.hasNext()) {
            hashSet.addAll((Set) it4.next());
        }
        HashSet hashSet2 = new HashSet();
        Iterator it5 = hashSet.iterator();
        while (it5.hasNext()) {
            GraphNode node4 = (GraphNode) it5.next();
            if (node4.dependents.isEmpty()) {
                hashSet2.add(node4);
            }
        }
        // Remove nodes without dependents until none are left; what remains lies on a cycle.
        int i = 0;
        while (!hashSet2.isEmpty()) {
            GraphNode node5 = (GraphNode) hashSet2.iterator().next();
            hashSet2.remove(node5);
            i++;
            Iterator it6 = node5.dependencies.iterator();
            while (it6.hasNext()) {
                GraphNode node6 = (GraphNode) it6.next();
                node6.dependents.remove(node5);
                if (node6.dependents.isEmpty()) {
                    hashSet2.add(node6);
                }
            }
        }
        // If fewer nodes are removed than there are components, some nodes remain on a cycle. This
        // assumes one node per component, which holds only when each component provides at least
        // one type.
        if (i != arrayList.size()) {
            ArrayList arrayList2 = new ArrayList();
            Iterator it7 = hashSet.iterator();
            while (it7.hasNext()) {
                GraphNode node7 = (GraphNode) it7.next();
                // Only nodes that still have both dependents and dependencies are listed, so the
                // leftover chains that merely hang off a cycle are left out.
                if (!node7.dependents.isEmpty() && !node7.dependencies.isEmpty()) {
                    arrayList2.add(node7.component);
                }
            }
            throw new CycleException("Dependency cycle detected: " + Arrays.toString(arrayList2.toArray()));
        }
    }

    public static final Object runInScope(PreferenceStore store, Function2 transform, Continuation continuation) {
        return store.update(CopyPreferencesCoroutineKt.copyPreferences(transform), continuation);
    }

    public static CentralDirectory findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException {
        // 22 bytes is the smallest end record, with an empty comment. The scan starts there and
        // moves backward.
        long length = randomAccessFile.length() - 22;
        if (length < 0) {
            throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
        }
        // The comment is at most 65535 bytes long, so the search stops about 64 KiB before the
        // end, or at offset 0.
        long j = length - 65536;
        if (j < 0) {
            j = 0;
        }
        // Zip is little-endian while readInt is big-endian, so the signature is byte-swapped.
        int reverseBytes = Integer.reverseBytes(101010256);
        do {
            randomAccessFile.seek(length);
            if (randomAccessFile.readInt() == reverseBytes) {
                // This skips the disk numbers and the two entry counts, eight bytes in all.
                randomAccessFile.skipBytes(2);
                randomAccessFile.skipBytes(2);
                randomAccessFile.skipBytes(2);
                randomAccessFile.skipBytes(2);
                CentralDirectory record = new CentralDirectory();
                // The central directory size comes first, then its offset. Both are read as
                // unsigned 32-bit values.
                record.size = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
                record.offset = Integer.reverseBytes(randomAccessFile.readInt()) & 4294967295L;
                return record;
            }
            length--;
        } while (length >= j);
        throw new ZipException("End Of Central Directory signature not found");
    }

    public static SignInClient createSignInClient(Activity activity, GoogleSignInOptions googleSignInOptions) {
        CompatHelper exceptionMapper = new CompatHelper(5);
        Looper looper = activity.getMainLooper();
        Checks.checkNotNull(looper, "Looper must not be null.");
        ApiSettings settings = new ApiSettings(exceptionMapper, looper);
        return new SignInClient(activity, activity, SignInApis.SIGN_IN_API, googleSignInOptions, settings);
    }

    public static int getColumnIndexSafe(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // If the plain name isn't found, it is retried in backquotes. If that also fails, it
        // throws.
        return columnIndex >= 0 ? columnIndex : cursor.getColumnIndexOrThrow('`' + columnName + '`');
    }

    /**
     * Extra arguments are appended as " [a, b]". Placeholders with no argument left stay as
     * literal "%s". The args array is overwritten with strings.
     */
    public static String lenientFormat(String str, Object... arr) {
        String string;
        for (int i = 0; i < arr.length; i++) {
            Object obj = arr[i];
            if (obj == null) {
                string = "null";
            } else {
                try {
                    string = obj.toString();
                } catch (Exception e) {
                    String str2 = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for ".concat(str2), (Throwable) e);
                    string = "<" + str2 + " threw " + e.getClass().getName() + ">";
                }
            }
            arr[i] = string;
        }
        // This reserves about 16 characters per argument.
        StringBuilder sb = new StringBuilder(str.length() + (arr.length * 16));
        int i2 = 0;
        int i3 = 0;
        while (i2 < arr.length) {
            int indexOf = str.indexOf("%s", i3);
            if (indexOf == -1) {
                break;
            }
            sb.append((CharSequence) str, i3, indexOf);
            sb.append(arr[i2]);
            i3 = "%s".length() + indexOf;
            i2++;
        }
        sb.append((CharSequence) str, i3, str.length());
        if (i2 < arr.length) {
            sb.append(" [");
            sb.append(arr[i2]);
            for (int i4 = i2 + 1; i4 < arr.length; i4++) {
                sb.append(", ");
                sb.append(arr[i4]);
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

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
