/*
 * Tests the app's library pieces under Robolectric by feeding each one real input and asserting
 * exact results, often as whole strings. The pieces are JSON encoding of session payloads, a
 * SQLite event store with its uploader and retry scheduling, component wiring and dependency-graph
 * checks, custom-tabs binder calls, datastore preference copies, saved-state parcels, and small
 * helpers. The event-store tests write straight into the store's database through insert and read
 * it back through rows. insert finds its context's row by backend and priority, so the
 * transport_contexts row must be recorded first. Backend stands in for the network end: it records
 * each batch it is given and answers with a fixed status.
 */
package net.pelvevo.connect.me.logic.puzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.util.SparseArray;
import android.view.View;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.core.provider.FontRequest;
import androidx.customview.view.AbsSavedState;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowTrace;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import activityanim.ActivityTaskRunnable;
import activityanim.ConsentLogger;
import app.components.ComponentSpec;
import app.components.DeferredHolder;
import app.components.EmptyRegistrar;
import app.components.IntCallbackAction;
import app.components.SnapshotResolver;
import app.util.CompatUtil;
import client.ClientBase;
import client.ConsentError;
import components.CycleException;
import components.DependencySpec;
import components.QualifiedType;
import container.ComponentLookup;
import customtabs.CustomTabsStub;
import customtabs.ICustomTabsService;
import datastore.CopyPreferencesCoroutineKt;
import datastore.MarkEditedCoroutineKt;
import datastore.MutablePreferences;
import encoders.EncodingException;
import eventstore.EventStore;
import eventstore.EventStoreConfig;
import eventstore.PersistedEvent;
import eventstore.TransportContextUpdater;
import executor.DirectExecutor;
import extras.ExtrasBundle;
import inject.ProviderHandler;
import json.JsonEncoderContext;
import json.MapEntryEncoder;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import listeners.ListenerAdapter;
import parcel.ParcelCreator;
import platform.PlatformValue;
import sessionjson.PayloadEncoding;
import sessionmodel.SessionEventType;
import sessionmodel.SessionPayload;
import shared.ParcelableState;
import state.RestoredState;
import tabcallbacks.ICustomTabsCallback;
import transport.DeliveryContext;
import transportapi.DeliveryPriority;
import upload.DeliveryBackend;
import upload.EventUploader;
import upload.RetryScheduler;
import zip.CentralDirectory;

/**
 * The app's library pieces, each called on real input. A plain Application
 * hosts them: App.onCreate sets Picasso's singleton, which a second test in the sandbox can't do again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryPiecesTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000). Events are aged from now in whole days: 6
     * days stays inside the seven-day clean-up age and 8 days falls outside it.
     */
    private static final long DAY = 86400000L;

    /**
     * The sandbox's application serves as the Context for every store, package-manager change and
     * system-service shadow in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // 1. JSON encoding

    @Test
    public void jsonWritesObjectsMapsCollectionsNumbersBytesAndEnums() throws IOException {
        // Session start with a null firstSessionId, index 2 and timestamp 1234.
        SessionPayload payload = new SessionPayload(SessionEventType.SESSION_START, "s1", null, 2, 1234L);
        // IntCallbackAction(15) turns the payload into UTF-8 bytes. Its output has no
        // firstSessionId key at all, while the same payload encoded through the context below
        // writes "firstSessionId":null. SESSION_START comes out as 1.
        assertEquals("{\"eventType\":1,\"sessionId\":\"s1\",\"sessionIndex\":2,\"eventTimestampUs\":1234}",
                new String((byte[]) new IntCallbackAction(15).apply(payload), "UTF-8"));

        StringWriter out = new StringWriter();
        // The context reuses the object and value encoders registered on PayloadEncoding.encoder,
        // so the nested payload is encoded the same way as at the top level.
        JsonEncoderContext json = new JsonEncoderContext(out, PayloadEncoding.encoder.objectEncoders,
                PayloadEncoding.encoder.valueEncoders, new MapEntryEncoder(1), false);
        // LinkedHashMap keeps insertion order, so the keys appear in the expected string in the
        // order they are put.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("payload", payload);
        // A Map.Entry comes out as an object with "key" and "value", and its mixed Integer, Double
        // and Boolean list as [1,2.5,true].
        map.put("entry", new AbstractMap.SimpleEntry<>("k", Arrays.asList(1, 2.5, true)));
        // A byte array is written as a Base64 string, so {1, 2, 3} becomes "AQID".
        map.put("bytes", new byte[]{1, 2, 3});
        map.put("longs", new long[]{7L});
        // Null elements stay null and the enum constant is written by its name, "NEW".
        map.put("names", new Object[]{"a", null, Thread.State.NEW});
        map.put("none", null);
        // encodeValue returns the context, and its writer is flushed before the StringWriter is
        // read, so nothing buffered is left out.
        json.encodeValue(map).writer.flush();
        assertEquals("{\"payload\":{\"eventType\":1,\"sessionId\":\"s1\",\"firstSessionId\":null,\"sessionIndex\":2,"
                + "\"eventTimestampUs\":1234},\"entry\":{\"key\":\"k\",\"value\":[1,2.5,true]},\"bytes\":\"AQID\","
                + "\"longs\":[7],\"names\":[\"a\",null,\"NEW\"],\"none\":null}", out.toString());
    }

    @Test
    public void jsonRejectsTypesWithoutEncoderAndNonStringKeys() throws IOException {
        try {
            // A plain Object has no registered encoder, so encode throws instead of writing
            // something partial.
            PayloadEncoding.encoder.encode(new Object());
            fail();
        } catch (EncodingException expected) {
            assertEquals("Couldn't find encoder for type java.lang.Object", expected.getMessage());
        }
        try {
            // Map keys must be Strings. The message names the offending key (1) and its class.
            PayloadEncoding.encoder.encode(Collections.singletonMap(1, "x"));
            fail();
        } catch (EncodingException expected) {
            assertEquals("Only String keys are currently supported in maps, got 1 of type class java.lang.Integer instead.",
                    expected.getMessage());
        }
    }

    // 2. Transport event store

    private static DeliveryContext context(String backend) {
        // Only the backend name is set. The priority is the builder's default, which the table
        // shows as 0.
        return DeliveryContext.builder().setBackendName(backend).build();
    }

    /** Stores an event of the context (whose row must exist) with name/value metadata pairs. */
    private static void insert(EventStore store, DeliveryContext context, String name, long millis, String... metadata) {
        // The context's row is found by backend name and the priority's integer form. If the row
        // is missing, moveToNext finds nothing and getLong on the unpositioned cursor fails.
        Cursor cursor = store.getDatabase().rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ?",
                new String[]{context.backendName, String.valueOf(encoding.PriorityMapping.toInt(context.priority))});
        cursor.moveToNext();
        ContentValues event = new ContentValues();
        event.put("context_id", cursor.getLong(0));
        cursor.close();
        event.put("transport_name", name);
        event.put("timestamp_ms", millis);
        // Every event gets the same one-byte payload, so only the name, time and context tell them
        // apart.
        event.put("payload", new byte[]{7});
        long id = store.getDatabase().insert("events", null, event);
        // Metadata arrives as name/value pairs, stepping by two. An odd count would read past the
        // end at metadata[i + 1].
        for (int i = 0; i < metadata.length; i += 2) {
            ContentValues entry = new ContentValues();
            entry.put("event_id", id);
            entry.put("name", metadata[i]);
            entry.put("value", metadata[i + 1]);
            // Each pair becomes one event_metadata row tied to the new event's id.
            store.getDatabase().insert("event_metadata", null, entry);
        }
    }

    /** The rows of the query, columns joined by spaces and rows by '|'. */
    private static String rows(EventStore store, String query) {
        // Collects the query result into one line of text, so whole tables can be compared as
        // strings.
        StringBuilder text = new StringBuilder();
        Cursor cursor = store.getDatabase().rawQuery(query, null);
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // The first column of a row is preceded by '|' unless nothing has been written
                // yet, and every other column by a space. For example, rows (cct,0,9) and
                // (idle,0,3) give "cct 0 9|idle 0 3", no rows give "", and a NULL column appends
                // "null".
                text.append(i == 0 ? (text.length() == 0 ? "" : "|") : " ").append(cursor.getString(i));
            }
        }
        cursor.close();
        return text.toString();
    }

    @Test
    public void eventStoreRecordsContextsLoadsBatchesAndCleansUp() {
        // A store with the default config on a database named events.db.
        EventStore store = new EventStore(app, "events.db", EventStoreConfig.DEFAULT);
        DeliveryContext low = context("cct");
        // The same backend at HIGHEST priority is a separate context with its own row.
        DeliveryContext high = low.withPriority(DeliveryPriority.HIGHEST);
        store.inTransaction(new TransportContextUpdater(5L, low));
        // Recording the low context a second time keeps one row, and the later next_request_ms (9)
        // replaces 5.
        store.inTransaction(new TransportContextUpdater(9L, low));
        store.inTransaction(new TransportContextUpdater(1L, high));
        store.inTransaction(new TransportContextUpdater(3L, context("idle")));
        // Rows in insertion order: low is priority 0, HIGHEST is stored as 2, and idle has its own
        // row.
        assertEquals("cct 0 9|cct 2 1|idle 0 3",
                rows(store, "SELECT backend_name, priority, next_request_ms FROM transport_contexts ORDER BY _id"));

        long now = System.currentTimeMillis();
        // The 199 inserts run in one transaction. setTransactionSuccessful must come before
        // endTransaction, or every insert would be rolled back.
        store.getDatabase().beginTransaction();
        for (int i = 0; i < 199; i++) {
            insert(store, low, "A", now);
        }
        store.getDatabase().setTransactionSuccessful();
        store.getDatabase().endTransaction();
        // B is six days old and carries two metadata pairs. C is eight days old and has none.
        insert(store, high, "B", now - 6 * DAY, "k", "v", "n", "1");
        insert(store, high, "C", now - 8 * DAY);

        // Its own priority first, then the others, up to the default batch of 200.
        List batch = store.loadBatch(low);
        // 199 low-priority events plus one high-priority event fill the batch of 200, so C, the
        // other high-priority event, is left out.
        assertEquals(200, batch.size());
        PersistedEvent last = (PersistedEvent) batch.get(199);
        assertEquals("B", last.event.transportName);
        assertEquals(high, last.context);
        // Copying into a TreeMap sorts the keys, so the check does not depend on how the loaded
        // metadata map orders them.
        assertEquals("{k=v, n=1}", new java.util.TreeMap<>(last.event.metadata).toString());
        // An event stored without metadata loads with an empty map rather than null.
        assertEquals(Collections.emptyMap(), ((PersistedEvent) batch.get(0)).event.metadata);

        // IntCallbackAction(3), run as a transaction, lists the contexts that hold events. idle
        // has none and is absent. The set comparison ignores order.
        assertEquals(new HashSet<>(Arrays.asList(low, high)), new HashSet<>((List) store.inTransaction(new IntCallbackAction(3))));

        // The default clean-up age is seven days: C goes and is counted as dropped, B stays.
        assertEquals(1, store.cleanUp());
        // C's drop is logged under its transport name with reason 1 and a count of 1.
        assertEquals("C 1 1", rows(store, "SELECT log_source, reason, events_dropped_count FROM log_event_dropped"));
        // Context row 2 is the high-priority row, and only B is left in it.
        assertEquals("B", rows(store, "SELECT DISTINCT transport_name FROM events WHERE context_id = 2"));
    }

    /** Records each batch it is sent, as transport names, and answers with its status. */
    private static final class Backend implements DeliveryBackend {
        /**
         * Transport names in send order, across every call.
         */
        final List<String> sent = new ArrayList<>();
        final int status;

        Backend(int status) {
            this.status = status;
        }

        /**
         * Records every event in the batch and then returns the fixed status, whatever the batch
         * holds.
         */
        @Override
        public int send(DeliveryContext context, List events) {
            for (Object event : events) {
                sent.add(((PersistedEvent) event).event.transportName);
            }
            return status;
        }
    }

    @Test
    public void uploadCleansUpThenSendsAndDeletesTheBatch() {
        EventStore store = new EventStore(app, "upload.db", EventStoreConfig.DEFAULT);
        DeliveryContext low = context("cct");
        // Both priority rows for the backend are recorded with next_request_ms 0.
        store.inTransaction(new TransportContextUpdater(0L, low));
        store.inTransaction(new TransportContextUpdater(0L, low.withPriority(DeliveryPriority.HIGHEST)));
        long now = System.currentTimeMillis();
        // OLD is eight days old, past the clean-up age, and should never reach the backend.
        insert(store, low, "OLD", now - 8 * DAY);
        insert(store, low, "A", now, "k", "v");
        insert(store, low.withPriority(DeliveryPriority.HIGHEST), "B", now);
        // The backend rejects each batch as an invalid payload.
        Backend backend = new Backend(DeliveryBackend.INVALID_PAYLOAD);
        // No retry scheduler, and a direct executor so the whole upload runs on this thread before
        // run() returns.
        EventUploader uploader = new EventUploader(app, store, null, DirectExecutor.INSTANCE, backend);
        int[] done = new int[1];

        // One upload pass for the low context. The callback counts completions.
        new ActivityTaskRunnable(uploader, low, 0, () -> done[0]++).run();
        // Clean-up ran before loading, so OLD is gone. Then A, of the requested priority, is sent
        // before B.
        assertEquals(Arrays.asList("A", "B"), backend.sent);
        // Even on INVALID_PAYLOAD the sent events and their metadata are deleted. The UNION of
        // both id columns is empty.
        assertEquals("", rows(store, "SELECT _id FROM events UNION SELECT _id FROM event_metadata"));
        // A and B are logged as dropped with reason 5, and OLD with reason 1 from clean-up.
        assertEquals("A 5 1|B 5 1|OLD 1 1",
                rows(store, "SELECT log_source, reason, events_dropped_count FROM log_event_dropped ORDER BY log_source"));
        // The completion callback runs exactly once.
        assertEquals(1, done[0]);
    }

    @Test
    public void uploadIsRetriedWithoutNetworkOrWhenTheStoreCannotOpen() throws IOException {
        // One thread. The test only counts what is queued here.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        // Retries are scheduled on that executor.
        RetryScheduler retries = new RetryScheduler(executor, null);
        Backend backend = new Backend(DeliveryBackend.OK);
        int[] done = new int[1];

        EventStore store = new EventStore(app, "offline.db", EventStoreConfig.DEFAULT);
        store.inTransaction(new TransportContextUpdater(0L, context("cct")));
        insert(store, context("cct"), "A", System.currentTimeMillis());
        // With no active network, the uploader cannot send.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The event stays stored and a retry is scheduled instead of a send.
        new ActivityTaskRunnable(new EventUploader(app, store, retries, null, backend), context("cct"), 0, () -> done[0]++).run();

        // createTempFile makes a regular file, so a path beneath it cannot be a directory and the
        // second store's database cannot be opened.
        File notADirectory = File.createTempFile("events", ".db");
        EventStore broken = new EventStore(app, notADirectory.getPath() + "/events.db",
                new EventStoreConfig(10485760L, 200, 0, 604800000L, 81920));
        // The failing store also leads to a scheduled retry rather than an exception out of run().
        // The attempt number passed here is 3.
        new ActivityTaskRunnable(new EventUploader(app, broken, retries, null, backend), context("locked"), 3, () -> done[0]++).run();

        assertEquals(Collections.emptyList(), backend.sent);
        assertEquals("A", rows(store, "SELECT transport_name FROM events"));
        // One retry from each case is waiting in the queue.
        assertEquals(2, executor.getQueue().size());
        // Both completion callbacks ran even though nothing was sent.
        assertEquals(2, done[0]);
        // shutdownNow drops the queued retries so they never run after the test.
        executor.shutdownNow();
    }

    // 3. Components

    @Test
    public void componentsAreBuiltFromTheContainerAndDeferredValuesHandedOn() {
        List<Object> seen = new ArrayList<>();
        // Each call records the provider's current value.
        ProviderHandler handler = provider -> seen.add(provider.get());
        DeferredHolder holder = new DeferredHolder(DeferredHolder.NO_OP, DeferredHolder.UNSET);
        holder.whenAvailable(handler);
        // Both handlers registered before set() are held, not run.
        holder.whenAvailable(handler);
        assertEquals(Collections.emptyList(), seen);
        // Setting the provider runs the two waiting handlers. The third, registered afterwards,
        // runs at once, giving three "v".
        holder.set(() -> "v");
        holder.whenAvailable(handler);
        assertEquals(Arrays.asList("v", "v", "v"), seen);
        assertEquals("v", holder.get());

        Map<Class, Object> parts = new HashMap<>();
        // The lookup reads the map each time it is called, so entries put later are visible and a
        // missing type gives null.
        ComponentLookup container = parts::get;
        parts.put(Context.class, app);
        // The order matters: each factory looks up what the earlier lines put, so the executor
        // comes before the store and the store and scheduler come before the uploader.
        parts.put(ScheduledExecutorService.class, new IntCallbackAction(1).create(container));
        parts.put(EventStore.class, new IntCallbackAction(18).create(container));
        parts.put(RetryScheduler.class, new IntCallbackAction(17).create(container));
        EventUploader uploader = (EventUploader) new IntCallbackAction(16).create(container);
        parts.put(EventUploader.class, uploader);
        assertSame(parts.get(EventStore.class), uploader.eventStore);
        assertSame(parts.get(RetryScheduler.class), uploader.retryScheduler);
        // The scheduler was built before the uploader was put in the map, yet its reference
        // returns the uploader, so that reference is resolved on get() rather than at creation.
        assertSame(uploader, uploader.retryScheduler.uploader.get());
        // A second create returns the very executor created first, so every component shares one
        // instance.
        assertSame(parts.get(ScheduledExecutorService.class), new IntCallbackAction(1).create(container));
        assertTrue(new EmptyRegistrar().getComponents().isEmpty());

        PackageManager packageManager = app.getPackageManager();
        // The installer name and the watch feature give kinds 12 and 11 something to report.
        packageManager.setInstallerPackageName(app.getPackageName(), "com.android.vending");
        shadowOf(packageManager).setSystemFeature("android.hardware.type.watch", true);
        List<String> versions = new ArrayList<>();
        for (int kind = 9; kind <= 12; kind++) {
            // Each result prints as name/value. Kinds 9 and 10 give numbers, 11 the watch feature
            // and 12 the installer package.
            versions.add(new SnapshotResolver("v" + kind, 5, new PlatformValue(kind)).create(container).toString());
        }
        assertEquals("[v9/34, v10/21, v11/watch, v12/com.android.vending]", versions.toString());

        // A spec whose factory returns the Context from the lookup. Resolving it yields the app
        // itself.
        ComponentSpec traced = new ComponentSpec(Collections.emptySet(), Collections.emptySet(), 0, lookup -> lookup.get(Context.class));
        assertSame(app, new SnapshotResolver("traced", 6, traced).create(container));
    }

    private static ComponentSpec spec(int kind, QualifiedType provides, DependencySpec... needs) {
        // Provides one type with the given dependencies. The factory returns null because only the
        // graph is checked. Kind 1 is used below as a set member.
        return new ComponentSpec(Collections.singleton(provides), new HashSet<>(Arrays.asList(needs)), kind, lookup -> null);
    }

    @Test
    public void dependencyGraphRejectsCyclesAndSecondValueProviders() {
        QualifiedType a = new QualifiedType(null, String.class);
        QualifiedType b = new QualifiedType(null, Integer.class);
        QualifiedType c = new QualifiedType(null, Long.class);
        ComponentSpec aNeedsB = spec(0, a, new DependencySpec(b, DependencySpec.REQUIRED, DependencySpec.DIRECT));
        ComponentSpec bNeedsA = spec(0, b, new DependencySpec(a, DependencySpec.REQUIRED, DependencySpec.DIRECT));
        ComponentSpec cNeedsA = spec(0, c, new DependencySpec(a, DependencySpec.REQUIRED, DependencySpec.DIRECT));
        try {
            // a and b need each other directly. c needs a but is outside the cycle, so the message
            // lists only the two cyclic specs, in either order depending on the traversal.
            CompatUtil.checkDependencyGraph(new ArrayList(Arrays.asList(aNeedsB, bNeedsA, cNeedsA)));
            fail();
        } catch (CycleException expected) {
            String message = expected.getMessage();
            assertTrue(message, message.equals("Dependency cycle detected: [" + aNeedsB + ", " + bNeedsA + "]")
                    || message.equals("Dependency cycle detected: [" + bNeedsA + ", " + aNeedsB + "]"));
        }
        // Through a provider, or as set members, no cycle and no clash.
        ComponentSpec bGetsAProvider = spec(0, b, new DependencySpec(a, DependencySpec.REQUIRED, DependencySpec.PROVIDER));
        // A provider dependency breaks the cycle. Two kind-1 specs providing Long beside the
        // kind-0 one raise no clash.
        CompatUtil.checkDependencyGraph(new ArrayList(Arrays.asList(aNeedsB, bGetsAProvider, cNeedsA, spec(1, c), spec(1, c))));
        try {
            // A second kind-0 spec providing String is rejected, and the message names the type.
            CompatUtil.checkDependencyGraph(new ArrayList(Arrays.asList(aNeedsB, bGetsAProvider, spec(0, a))));
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Multiple components provide java.lang.String.", expected.getMessage());
        }
    }

    // 4. Custom tabs

    @Test
    public void customTabsCallsWriteTheirTransactionsWithTheCallbackBinder() throws Exception {
        // The callback hands out this binder, so the browser can check by identity that the
        // callback was written into the parcel.
        Binder callbackBinder = new Binder();
        List<String> calls = new ArrayList<>();
        // Fakes the browser end by decoding each transaction as the proxy wrote it and replying
        // with its own code.
        Binder browser = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Fails the transaction unless the parcel starts with the stub's interface
                // descriptor.
                data.enforceInterface(CustomTabsStub.DESCRIPTOR);
                String call = code + ":";
                if (code == 2) {
                    // Transaction 2 (warmup) carries a long flags value, written as 0.
                    call += data.readLong();
                } else {
                    // Every other transaction here carries the callback's binder first.
                    call += data.readStrongBinder() == callbackBinder;
                }
                if (code == 7) {
                    // For 7 (mayLaunchUrl), an int of 1 marks a following Uri and 0 marks null.
                    call += " " + (data.readInt() == 1 ? Uri.CREATOR.createFromParcel(data) : null);
                } else if (code == 8) {
                    // For 8 (postMessage), a string and then a flag-marked Bundle, read back as
                    // its "n" value.
                    call += " " + data.readString() + " " + (data.readInt() == 1 ? Bundle.CREATOR.createFromParcel(data).getInt("n") : null);
                }
                calls.add(call);
                reply.writeNoException();
                // Writing the code back lets booleans read as true (a non-zero int) and gives
                // postMessage its int result, 8.
                reply.writeInt(code);
                return true;
            }
        };
        // The browser binder has no local interface attached, so calls go through the proxy and
        // become real transactions.
        ICustomTabsService service = CustomTabsStub.asInterface(browser);
        ICustomTabsCallback callback = new ICustomTabsCallback() {
            @Override
            public void onNavigationEvent(int navigationEvent, Bundle extras) {
            }

            @Override
            public IBinder asBinder() {
                return callbackBinder;
            }
        };
        Bundle extras = new Bundle();
        extras.putInt("n", 4);
        assertTrue(service.warmup());
        assertTrue(service.newSession(callback));
        assertTrue(service.mayLaunchUrl(callback, Uri.parse("https://example.com/a")));
        assertEquals(8, service.postMessage(callback, "hi", extras));
        // Null extras are written as the 0 flag and read back as null.
        assertEquals(8, service.postMessage(callback, "bye", null));
        assertEquals(Arrays.asList("2:0", "3:true", "7:true https://example.com/a", "8:true hi 4", "8:true bye null"), calls);
    }

    // 5. Datastore

    @Test
    public void preferencesAreEditedOnACopyAndMarkedEdited() {
        // A mutable copy of the stored map, so the test can check it is left unchanged.
        Map<String, Object> stored = new HashMap<>(Collections.singletonMap("a", 1));
        MutablePreferences current = new MutablePreferences(stored, false);
        // Changes the map of whatever preferences it is given and returns the put's result.
        Function2 putB = (preferences, continuation) -> ((MutablePreferences) preferences).preferencesMap.put("b", 2);
        Continuation done = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };
        MutablePreferences copy = (MutablePreferences) CompatUtil.runInScope(
                (transform, continuation) -> transform.invoke(current, continuation), putB, done);
        assertEquals("{a=1, b=2}", copy.preferencesMap.toString());
        assertEquals("{a=1}", stored.toString());

        // copyPreferences makes putB work on a copy, and markEdited sets the edited flag on the
        // result.
        Function2 edit = MarkEditedCoroutineKt.markEdited(CopyPreferencesCoroutineKt.copyPreferences(putB));
        MutablePreferences edited = (MutablePreferences) edit.invoke(current, done);
        assertEquals("{a=1, b=2}", edited.preferencesMap.toString());
        assertTrue(edited.edited.get());
        // The original preferences are neither changed nor marked.
        assertFalse(current.edited.get());
    }

    // 6. Parcels, extras, executor

    @Test
    public void savedStatesComeBackFromTheirParcelsExtrasAreCopiedAndTasksRunAtOnce() {
        ParcelableState child = new ParcelableState(AbsSavedState.EMPTY_STATE);
        child.values = new Bundle();
        child.values.putInt("n", 5);
        RestoredState parent = new RestoredState(AbsSavedState.EMPTY_STATE);
        parent.childStates = new SparseArray<>();
        // The child state is kept under view id 3.
        parent.childStates.put(3, child);
        Parcel parcel = Parcel.obtain();
        parent.writeToParcel(parcel, 0);
        // Rewinds so the parcel is read from the start.
        parcel.setDataPosition(0);
        // ParcelCreator(2) rebuilds a RestoredState. The class loader is passed so the nested
        // child states can be read.
        RestoredState restored = (RestoredState) new ParcelCreator(2).createFromParcel(parcel, getClass().getClassLoader());
        // The empty super state comes back as the same singleton, not as a new object.
        assertSame(AbsSavedState.EMPTY_STATE, restored.getSuperState());
        assertEquals(5, ((ParcelableState) restored.childStates.get(3)).values.getInt("n"));
        parcel.setDataPosition(0);
        // Overwrites the start of the parcel with a null parcelable.
        parcel.writeParcelable(null, 0);
        parcel.setDataPosition(0);
        // ParcelCreator(0) turns that null into EMPTY_STATE.
        assertSame(AbsSavedState.EMPTY_STATE, new ParcelCreator(0).createFromParcel(parcel));
        parcel.recycle();

        ExtrasBundle first = new ExtrasBundle();
        first.map.put("k", 1);
        // The copy constructor copies the entries, so the later change to first does not reach the
        // copy.
        ExtrasBundle copy = new ExtrasBundle(first);
        first.map.put("k", 2);
        assertEquals(1, copy.get("k"));

        Thread[] ranOn = new Thread[1];
        // DirectExecutor runs the task on the calling thread before execute returns.
        DirectExecutor.INSTANCE.execute(() -> ranOn[0] = Thread.currentThread());
        assertSame(Thread.currentThread(), ranOn[0]);
    }

    @Test
    public void anEmptyStateParcelMustHoldNoSuperState() {
        Parcel parcel = Parcel.obtain();
        // The whole state is written as a parcelable, so what ParcelCreator(0) reads is not a null
        // super state.
        parcel.writeParcelable(new ParcelableState(AbsSavedState.EMPTY_STATE), 0);
        parcel.setDataPosition(0);
        try {
            // A state read by ParcelCreator(0) must carry no super state. This one does, so it is
            // rejected with an IllegalStateException.
            new ParcelCreator(0).createFromParcel(parcel, getClass().getClassLoader());
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("superState must be null", expected.getMessage());
        } finally {
            parcel.recycle();
        }
    }

    // 7. ClientBase and CompatUtil helpers, ConsentLogger

    private static File zip(String comment) throws IOException {
        // Writes an archive with one entry, "a.txt" holding "hello", followed by the given archive
        // comment.
        File file = File.createTempFile("lib", ".zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry("a.txt"));
        out.write("hello".getBytes());
        out.closeEntry();
        out.setComment(comment);
        out.close();
        return file;
    }

    @Test
    public void helpersDoTheirWork() throws Exception {
        String camera = android.Manifest.permission.CAMERA;
        // Denied while the permission has not been granted.
        assertEquals(PackageManager.PERMISSION_DENIED, ClientBase.checkPermission(app, camera));
        shadowOf(app).grantPermissions(camera);
        assertEquals(PackageManager.PERMISSION_GRANTED, ClientBase.checkPermission(app, camera));
        shadowOf((android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(android.app.AppOpsManager.OPSTR_CAMERA, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        // Granted, but with the camera app-op set to ignored the check returns -2.
        assertEquals(-2, ClientBase.checkPermission(app, camera));

        ShadowTrace.setEnabled(false);
        assertFalse(ClientBase.isTraceEnabled());
        // The trace check follows the shadow's enabled flag both ways.
        ShadowTrace.setEnabled(true);
        assertTrue(ClientBase.isTraceEnabled());
        assertFalse(ClientBase.isInstantApp(app));
        // equal is null-safe and compares by value: two nulls match, distinct equal Strings match,
        // and null never matches a non-null value.
        assertTrue(ClientBase.equal(null, null) && ClientBase.equal("a", new String("a")) && !ClientBase.equal(null, "a"));

        Object throwing = new Object() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        // The identity name lenientFormat falls back to when toString throws.
        String name = throwing.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(throwing));
        // Placeholders take 1 and "null". The extra arguments are appended in brackets, and the
        // throwing one shows as its identity name and exception class.
        assertEquals("1 and null [x, <" + name + " threw java.lang.IllegalStateException>]",
                CompatUtil.lenientFormat("%s and %s", 1, null, "x", throwing));
        // With fewer arguments than %s, the unused placeholders stay as written.
        assertEquals("a and %s", CompatUtil.lenientFormat("%s and %s", "a"));
        MatrixCursor cursor = new MatrixCursor(new String[]{"plain", "`quoted`"});
        // A column stored as `quoted` is found by its plain name.
        assertEquals(1, CompatUtil.getColumnIndexSafe(cursor, "quoted"));
        assertEquals(0, CompatUtil.getColumnIndexSafe(cursor, "plain"));

        File zip = zip("a comment");
        RandomAccessFile file = new RandomAccessFile(zip, "r");
        CentralDirectory directory = CompatUtil.findEndOfCentralDirectory(file);
        file.close();
        // One entry, "a.txt": a 46-byte header and its name; then the 22-byte end record and the comment.
        assertEquals(51, directory.size);
        // The directory starts right before it: file length minus the 22-byte end record, the
        // 9-character comment and the 51 bytes.
        assertEquals(zip.length() - 22 - "a comment".length() - 51, directory.offset);

        Throwable first = new IllegalStateException();
        // The close failure is added as a suppressed exception on first rather than thrown.
        CompatUtil.closeWithSuppressed(() -> {
            throw new IOException("close");
        }, first);
        assertEquals("close", first.getSuppressed()[0].getMessage());

        Object[] result = new Object[1];
        Continuation completion = new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        };
        // A block that returns normally resumes the completion with its value.
        ClientBase.launch((receiver, continuation) -> "done", completion, completion);
        assertEquals("done", result[0]);
        // A block that throws resumes it with a Result.Failure holding the exception.
        ClientBase.launch((receiver, continuation) -> {
            throw new IllegalStateException("boom");
        }, completion, completion);
        assertEquals("boom", ((Result.Failure) result[0]).exception.getMessage());

        View view = new View(app);
        OnBackPressedDispatcherOwner owner = new OnBackPressedDispatcherOwner() {
            @Override
            public Lifecycle getLifecycle() {
                return null;
            }

            @Override
            public OnBackPressedDispatcher getOnBackPressedDispatcher() {
                return null;
            }
        };
        // The owner is stored as the view's tag under view_tree_owner.
        ClientBase.setOwner(view, owner);
        assertSame(owner, view.getTag(R.id.view_tree_owner));

        ListenerAdapter listeners = new ListenerAdapter(null, null);
        Object[] handedOn = new Object[2];
        // Captures the two listeners that createClient hands on to buildClient.
        new Client() {
            @Override
            public api.ServiceClient buildClient(Context context, Looper looper, shared.ClientConfig settings, Object args,
                                                 ListenerAdapter connected, ListenerAdapter failed) {
                handedOn[0] = connected;
                handedOn[1] = failed;
                return null;
            }
        }.createClient(app, Looper.getMainLooper(), null, null, listeners, listeners);
        // Both adapters are passed on unchanged.
        assertEquals(Arrays.asList(listeners, listeners), Arrays.asList(handedOn));

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // ConsentLogger prints to System.err, so it is redirected with autoflush to capture the
        // lines. It is restored in finally even if logging throws.
        System.setErr(new PrintStream(printed, true));
        try {
            // A null error is logged as success.
            ConsentLogger.logConsentResult(null);
            ConsentLogger.logConsentResult(new ConsentError(3, "no form"));
        } finally {
            System.setErr(err);
        }
        assertEquals("loadAndShowConsentFormIfRequired success\nloadAndShowConsentFormIfRequired fail 3: no form\n",
                printed.toString());
    }

    @Test
    public void emojiFontComesOnlyFromASystemProvider() {
        PackageManager packageManager = app.getPackageManager();
        // A package with a provider that answers the emoji-font action, but it is not yet a system
        // app.
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = "fonts.app";
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = "fonts.app";
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = "fonts.app";
        provider.name = "fonts.app.FontProvider";
        provider.authority = "fonts.authority";
        provider.applicationInfo = fonts.applicationInfo;
        shadowOf(packageManager).installPackage(fonts);
        shadowOf(packageManager).addOrUpdateProvider(provider);
        shadowOf(packageManager).addIntentFilterForProvider(new ComponentName("fonts.app", provider.name),
                new IntentFilter("androidx.content.action.LOAD_EMOJI_FONT"));
        // A provider outside a system package is not used, so no config is made.
        assertNull(CompatUtil.createEmojiFontConfig(app));

        // Reinstalling it as a system app with one signature makes it eligible.
        fonts.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        fonts.signatures = new Signature[]{new Signature(new byte[]{1, 2})};
        shadowOf(packageManager).installPackage(fonts);
        // The config keeps its font request in its metadata loader, which the library keeps private.
        Object loader = ReflectionHelpers.getField(CompatUtil.createEmojiFontConfig(app), "mMetadataLoader");
        FontRequest request = ReflectionHelpers.getField(loader, "mRequest");
        assertEquals("fonts.authority fonts.app emojicompat-emoji-font", request.getProviderAuthority() + " "
                + request.getProviderPackage() + " " + request.getQuery());
        // The package signature becomes the request's only certificate.
        assertArrayEquals(new byte[]{1, 2}, request.getCertificates().get(0).get(0));
    }

    /** A client whose connection calls do nothing. */
    private abstract static class Client extends ClientBase {
        /**
         * connect, disconnect and release are left empty so anonymous subclasses only need to deal
         * with buildClient.
         */
        @Override
        public void connect() {
        }

        @Override
        public void disconnect() {
        }

        @Override
        public void release() {
        }
    }

    @Test
    public void helpersReportWhatTheyCannotDo() throws IOException {
        // An empty file, length 0.
        File tooShort = File.createTempFile("short", ".zip");
        File noEndRecord = zip("");
        RandomAccessFile cut = new RandomAccessFile(noEndRecord, "rw");
        // Dropping the last byte cuts into the end record, whose comment is empty, so its
        // signature can no longer be found.
        cut.setLength(cut.length() - 1);
        cut.close();
        for (File file : Arrays.asList(tooShort, noEndRecord)) {
            // try-with-resources closes each file even when the expected exception is thrown.
            try (RandomAccessFile open = new RandomAccessFile(file, "r")) {
                CompatUtil.findEndOfCentralDirectory(open);
                fail();
            } catch (ZipException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith(file == tooShort
                        ? "File too short to be a zip file: 0" : "End Of Central Directory signature not found"));
            }
        }
        try {
            // A column that matches neither plainly nor quoted is rejected.
            CompatUtil.getColumnIndexSafe(new MatrixCursor(new String[]{"plain"}), "missing");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        Closeable failing = () -> {
            throw new IOException("close");
        };
        try {
            // With no first throwable, the close failure is thrown itself.
            CompatUtil.closeWithSuppressed(failing, null);
            fail();
        } catch (Exception expected) {
            assertEquals("close", expected.getMessage());
        }

        // No buildClient override, so the default is used.
        Client client = new Client() {
        };
        ListenerAdapter listeners = new ListenerAdapter(null, null);
        try {
            // The default buildClient refuses with UnsupportedOperationException.
            client.createClient(app, Looper.getMainLooper(), null, null, listeners, listeners);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            // A failure listener that is not a ListenerAdapter fails with ClassCastException.
            client.createClient(app, Looper.getMainLooper(), null, null, null, code -> { });
            fail();
        } catch (ClassCastException expected) {
        }
    }
}
