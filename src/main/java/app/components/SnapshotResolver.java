/*
 * A two-object callback whose kind and casts decide what primary and secondary hold. onComplete
 * reads a saved-game snapshot, pads it to six bytes, merges it with local progress by taking the
 * higher value for each slot, and commits it back only if it changed. create either builds a
 * VersionEntry from platform details or runs a component factory inside a trace section. apply
 * loads a batch of events with their metadata from the database. execute deletes events or records
 * drop counts. onResult fans a value out to two handlers, primary first.
 */
package app.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.Trace;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import net.pelvevo.connect.me.logic.puzzle.R;
import activityanim.PremiumActivity;
import client.ClientBase;
import checks.StateChecks;
import container.ComponentLookup;
import droptracking.DropReason;
import eventstore.DatabaseFunction;
import eventstore.EventStore;
import eventstore.EventStoreConfig;
import eventstore.MetadataEntry;
import eventstore.PersistedEvent;
import games.GamesLog;
import gamesapi.CommitAndCloseCall;
import gamesapi.GoogleApiImpl;
import api.GoogleApi;
import guard.CriticalWork;
import inject.ProviderHandler;
import inject.ValueProvider;
import platform.PlatformValue;
import prefs.PrefsStore;
import savedgames.SavedGame;
import savedgames.SavedGameChange;
import savedgames.SavedGameContents;
import snapshots.OpenResult;
import streams.StreamCopier;
import apicall.TaskOptionsBuilder;
import tasks.ReviewCompleteListener;
import tasks.ReviewTask;
import tasks.TaskExecutionException;
import transport.DeliveryContext;
import transport.EventBuilder;
import transportapi.DeliveryPriority;
import upload.EventUploader;
import versions.VersionEntry;

public final class SnapshotResolver implements ProviderHandler, ReviewCompleteListener, CriticalWork, DatabaseFunction, ComponentCreator {
    @Override
    public void onComplete(ReviewTask task) {
        // Valid only for a resolver built with an activity as primary and a snapshot client as
        // secondary; any other pair fails these casts.
        final PremiumActivity premiumActivity = (PremiumActivity) this.primary;
        final GoogleApi snapshotClient = (GoogleApiImpl) this.secondary;
        OpenResult result = null;
        // A failed task is logged and leaves result null, so nothing below runs.
        try {
            result = (OpenResult) task.getResult();
        } catch (final TaskExecutionException executionException) {
            executionException.printStackTrace();
        }
        if (result != null) {
            // A snapshot with a pending conflict has no single data set to merge, so this case is
            // treated as an error.
            if (result.conflict != null) {
                throw new IllegalStateException("getData called when there is a conflict.");
            }
            final SavedGame savedGame = result.snapshot;
            if (savedGame != null) {
                final SavedGameContents contents = savedGame.getContents();
                // Reading needs the contents' source descriptor; without it the check fails before
                // any file access.
                StateChecks.require("Must provide a previously opened Snapshot", !(contents.source == null));
                byte[] data;
                // Every read of snapshot contents holds the shared lock, so this read cannot
                // interleave with another user of the same descriptor.
                synchronized (SavedGameContents.LOCK) {
                    ParcelFileDescriptor descriptor = contents.source.descriptor;
                    FileInputStream input = new FileInputStream(descriptor.getFileDescriptor());
                    BufferedInputStream bufferedInput = new BufferedInputStream(input);
                    try {
                        FileChannel channel = input.getChannel();
                        // Rewinding first makes the copy start at byte 0 whatever position an
                        // earlier reader left.
                        channel.position(0L);
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        StreamCopier.copy(bufferedInput, output, false);
                        data = output.toByteArray();
                        // Rewound again after reading so that the later writeBytes and any other
                        // reader also start at the beginning.
                        input.getChannel().position(0L);
                    } catch (IOException e) {
                        String tag = GamesLog.tagFor("SnapshotContentsEntity");
                        if (Log.isLoggable(GamesLog.settings.tag, Log.WARN)) {
                            Log.w(tag, "Failed to read snapshot data", e);
                        }
                        // The rethrow form lets the checked IOException escape a method that
                        // declares none, and the leading throw tells the compiler this path ends
                        // here.
                        throw rethrow(e);
                    }
                }
                final boolean premium = android.support.v4.media.session.a_2.n();
                byte[] merged;
                // Normalises the data to six bytes: lengths 2 to 5 are zero-padded, 6 is copied,
                // and any other length starts from all zeros. For example {5,3,1} becomes
                // {5,3,1,0,0,0}. A copy is used so the comparison with data further down can
                // detect changes.
                if (data.length == 2) {
                    merged = new byte[] { data[0], data[1], 0, 0, 0, 0 };
                } else if (data.length == 3) {
                    merged = new byte[] { data[0], data[1], data[2], 0, 0, 0 };
                } else if (data.length == 4) {
                    merged = new byte[] { data[0], data[1], data[2], data[3], 0, 0 };
                } else if (data.length == 5) {
                    merged = new byte[] { data[0], data[1], data[2], data[3], data[4], 0 };
                } else if (data.length == 6) {
                    merged = Arrays.copyOf(data, data.length);
                } else {
                    merged = new byte[] { 0, 0, 0, 0, 0, 0 };
                }
                // Byte 2 is handled as a 0/1 flag, not as a level count. When a_2.n() is true and
                // the byte is 0, it becomes 1, which later forces a write. When a_2.n() is false
                // and the byte is 1, the local side is updated instead.
                if (premium && merged[2] == 0) {
                    merged[2] = 1;
                }
                else if(!premium && merged[2] == 1) {

                    // Chained assignment: the static field and the local both become Boolean.TRUE,
                    // and the same value is then persisted under isForcePremium.
                    Boolean forcePremium = android.support.v4.media.session.a_2.f = Boolean.TRUE; // isForcePremium
                    PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp())
                            .edit().putBoolean("isForcePremium", true).apply();

                    // The cached field is filled from PrefsStore on first use, defaulting to
                    // false.
                    Boolean restoredShown = android.support.v4.media.session.a_2.purchaseRestoredShowed;
                    if (restoredShown == null) {
                        restoredShown = PrefsStore.getBoolean("isPurchaseRestoredShowed", false);
                        android.support.v4.media.session.a_2.purchaseRestoredShowed = restoredShown;
                    }
                    // Persisting isPurchaseRestoredShowed as true limits the toast to the first
                    // time across launches; later merges skip it.
                    if (!restoredShown) {
                        // add purchase restored show and save
                        android.support.v4.media.session.a_2.purchaseRestoredShowed = forcePremium;
                        PreferenceManager.getDefaultSharedPreferences(ClientBase.getApp())
                                .edit().putBoolean("isPurchaseRestoredShowed", true).apply();

                        Toast.makeText(ClientBase.getApp(), R.string.restored, Toast.LENGTH_SHORT).show();
                    }
                }

                int savedNormal;
                // Java bytes are signed, so adding 256 reads the slot as 0 to 255: a stored -56 is
                // 200.
                if ((savedNormal = merged[0]) < 0) {
                    savedNormal += 256;
                }
                // Higher value wins. If local is ahead, the byte is raised to it. If the snapshot
                // is ahead, setUnlockedLevels raises local. If they are equal, nothing changes.
                // The same rule follows for slots 1, 3, 4 and 5.
                final int localNormal = android.support.v4.media.session.a_2.localLevels("Normal");
                if (localNormal > savedNormal) {
                    merged[0] = (byte)localNormal;
                }
                else if (localNormal < savedNormal) {
                    android.support.v4.media.session.a_2.setUnlockedLevels(savedNormal, "Normal");
                }
                int savedAdvances;
                if ((savedAdvances = merged[1]) < 0) {
                    savedAdvances += 256;
                }
                final int localAdvances = android.support.v4.media.session.a_2.localLevels("Advances");
                if (localAdvances > savedAdvances) {
                    merged[1] = (byte)localAdvances;
                }
                else if (localAdvances < savedAdvances) {
                    android.support.v4.media.session.a_2.setUnlockedLevels(savedAdvances, "Advances");
                }
                int savedImpossible;
                if ((savedImpossible = merged[3]) < 0) {
                    savedImpossible += 256;
                }
                final int localImpossible = android.support.v4.media.session.a_2.localLevels("Impossible");
                if (localImpossible > savedImpossible) {
                    merged[3] = (byte)localImpossible;
                }
                else if (localImpossible < savedImpossible) {
                    android.support.v4.media.session.a_2.setUnlockedLevels(savedImpossible, "Impossible");
                }
                int savedHex;
                if ((savedHex = merged[4]) < 0) {
                    savedHex += 256;
                }
                final int localHex = android.support.v4.media.session.a_2.localLevels("Hex");
                if (localHex > savedHex) {
                    merged[4] = (byte)localHex;
                }
                else if (localHex < savedHex) {
                    android.support.v4.media.session.a_2.setUnlockedLevels(savedHex, "Hex");
                }
                int savedTriangle;
                if ((savedTriangle = merged[5]) < 0) {
                    savedTriangle += 256;
                }
                final int localTriangle = android.support.v4.media.session.a_2.localLevels("Triangle");
                if (localTriangle > savedTriangle) {
                    merged[5] = (byte)localTriangle;
                }
                else if (localTriangle < savedTriangle) {
                    android.support.v4.media.session.a_2.setUnlockedLevels(savedTriangle, "Triangle");
                }
                // Both activity callbacks run after every successful read, in this order, whatever
                // the merge changed.
                premiumActivity.onPremiumLocked();
                premiumActivity.onPremiumUnlocked();
                // A write happens only when the merged bytes differ from what was read. For
                // example, {4,2,0,0,0,0} with local Normal at 6 becomes {6,2,0,0,0,0} and is
                // written. Any input whose length is not six always differs.
                if (!Arrays.equals(merged, data)) {
                    savedGame.getContents().writeBytes(merged);
                    // Sums a_2.unlockedLevels for the five names plus 1 when a_2.n() is true; the
                    // first term's long cast makes the whole sum a long.
                    final long total = (long) android.support.v4.media.session.a_2.unlockedLevels("Normal") + android.support.v4.media.session.a_2.unlockedLevels("Advances") + android.support.v4.media.session.a_2.unlockedLevels("Impossible") + android.support.v4.media.session.a_2.unlockedLevels("Hex") + android.support.v4.media.session.a_2.unlockedLevels("Triangle") + (android.support.v4.media.session.a_2.n() ? 1L : 0L);
                    // The description is built from the two signed byte values of slots 0 and 1:
                    // 12 and 3 give "12 - 3". The total is passed as the fifth argument.
                    final SavedGameChange change = new SavedGameChange(merged[0] + " - " + merged[1], null, null, null, Long.valueOf(total));
                    final TaskOptionsBuilder callBuilder = TaskOptionsBuilder.create();
                    // The commit runs through CommitAndCloseCall, so the snapshot is written and
                    // released in one call issued through the client.
                    callBuilder.listener = new CommitAndCloseCall(savedGame, 24, change);
                    callBuilder.requestCode = 6672;
                    snapshotClient.execute(1, callBuilder.build());
                }
            }
        }
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // unchanged; T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }

    public final int kind;
    /**
     * Roles depend on the method: an activity and client, a name and a spec, an event store and a
     * context, an uploader and a payload, or two handlers.
     */
    public final Object primary,secondary;

    public SnapshotResolver(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

	/**
	 * Kind 5 yields a VersionEntry of the primary name and a platform value. Every other kind runs
	 * the factory of the ComponentSpec held in secondary.
	 */
	@Override
	public Object create(ComponentLookup container) {
        switch (this.kind) {
            case 5: {
                final Context context = (Context) container.get(Context.class);
                String value;
                // The PlatformValue kind picks the source: 9 gives target SDK, 10 gives min SDK,
                // 11 gives device type, and any other value gives the installer package. Each
                // falls back to "" when unavailable.
                switch (((PlatformValue) this.secondary).kind) {
                    case 9: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        value = applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                        break;
                    }
                    case 10: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        // minSdkVersion is only read on API 24 and up; older devices and a null
                        // ApplicationInfo give "".
                        value = applicationInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                ? String.valueOf(applicationInfo.minSdkVersion) : "";
                        break;
                    }
                    case 11: {
                        int sdk = Build.VERSION.SDK_INT;
                        // Checked in order: television, watch, automotive (API 23+), then embedded
                        // (API 26+); the first match wins, and no match gives "".
                        value = context.getPackageManager().hasSystemFeature("android.hardware.type.television")
                                ? "tv"
                                : context.getPackageManager().hasSystemFeature("android.hardware.type.watch")
                                ? "watch"
                                : sdk >= Build.VERSION_CODES.M && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.automotive") ? "auto"
                                : sdk >= Build.VERSION_CODES.O && context.getPackageManager()
                                .hasSystemFeature("android.hardware.type.embedded") ? "embedded" : "";
                        break;
                    }
                    default: {
                        String installerPackageName = context.getPackageManager()
                                .getInstallerPackageName(context.getPackageName());
                        // The installer name goes through FirebaseCommonRegistrar.safeValue before
                        // use; a null installer gives "".
                        value = installerPackageName != null ? FirebaseCommonRegistrar.safeValue(installerPackageName) : "";
                        break;
                    }
                }
                return new VersionEntry((String) this.primary, value);
            }
            default:
                final String name = (String) this.primary;
                final ComponentSpec component = (ComponentSpec) this.secondary;
                try {
                    // The trace section is labelled with the component name, so factory time shows
                    // under that name in system traces.
                    Trace.beginSection(name);
                    return component.factory.create(container);
                }
                finally {
                    // Ending in finally keeps begin and end paired on this thread even when the
                    // factory throws.
                    Trace.endSection();
                }
        }
	}

	@Override
	public Object apply(Object object) {
        SQLiteDatabase database = (SQLiteDatabase) object;
        EventStore eventStore = (EventStore) this.primary;
        EventStoreConfig eventStoreConfig = eventStore.config;
        // Starts with up to loadBatchSize events at the context's own priority.
        ArrayList<PersistedEvent> events = eventStore.loadEvents(database, (DeliveryContext) this.secondary, eventStoreConfig.loadBatchSize);
        // Tops the batch up from the other priorities in enum order, skipping the context's own
        // and stopping once full. For example, with a batch size of 100 and 60 own-priority
        // events, the next priority is asked for 40.
        for (DeliveryPriority priority : DeliveryPriority.values()) {
            if (priority != ((DeliveryContext) this.secondary).priority) {
                int remaining = eventStoreConfig.loadBatchSize - events.size();
                if (remaining <= 0) {
                    break;
                }
                events.addAll((eventStore.loadEvents(database, ((DeliveryContext) this.secondary).withPriority(priority), remaining)));
            }
        }
        HashMap metadataByEventId = new HashMap();
        // Builds one IN clause over every loaded id, such as event_id IN (4,9,12), so all metadata
        // comes back in a single query.
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            builder.append(events.get(i).id);
            if (i < events.size() - 1) {
                builder.append(',');
            }
        }

        builder.append(')');
        Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                builder.toString(),
                null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                // Groups metadata rows by event id, creating a set the first time an id appears.
                Set<MetadataEntry> entries = (Set<MetadataEntry>) metadataByEventId.get(eventId);
                if (entries == null) {
                    entries = new HashSet<>();
                    metadataByEventId.put(eventId, entries);
                }
                entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
            }
        }
        finally {
            cursor.close();
        }

        // merge the loaded metadata into the events

        ListIterator<PersistedEvent> listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            PersistedEvent eventInternal = listIterator.next();
            // Events with no metadata rows stay unchanged.
            if (!metadataByEventId.containsKey(eventInternal.id)) {
                continue;
            }
            EventBuilder eventBuilder = eventInternal.event.toBuilder();
            long id = eventInternal.id;

            for (MetadataEntry entry : (Set<MetadataEntry>) metadataByEventId.get(id)) {
                eventBuilder.addMetadata(entry.name, entry.value);
            }

            // Each event with metadata is rebuilt with its entries added and replaced in place, so
            // list order stays the order it was loaded in.
            listIterator.set(new PersistedEvent(id, eventInternal.context, eventBuilder.build()));
        }
        return events;
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            // Kind 2 deletes the given events in one statement; an empty iterable runs no SQL.
            case 2: {
                EventStore eventStore = (EventStore) ((EventUploader) this.primary).eventStore;
                Iterable events = (Iterable) this.secondary;
                if (events.iterator().hasNext()) {
                    String statement = "DELETE FROM events WHERE _id in " + EventStore.toIdList(events);
                    eventStore.getDatabase().compileStatement(statement).execute();
                }
                return null;
            }
            default: {
                EventUploader uploader = (EventUploader) this.primary;
                // The map holds counts per key; each is recorded as dropped with the
                // INVALID_PAYLOD reason in the uploader's metrics store.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.secondary).entrySet()) {
                    long count = ((Integer) entry.getValue()).intValue();
                    DropReason reason = DropReason.INVALID_PAYLOD;
                    String key = (String) entry.getKey();
                    ((EventStore) uploader.metricsStore).recordDropped(count, reason, key);
                }
                return null;
            }
        }
    }

    /**
     * Calls primary before secondary; in a DeferredHolder chain, primary is the earlier chain, so
     * handlers fire in the order they were queued.
     */
    @Override
    public void onResult(ValueProvider result) {
        ((ProviderHandler) this.primary).onResult(result);
        ((ProviderHandler) this.secondary).onResult(result);
    }
}
