/*
 * Keeps events waiting for upload in SQLite and hands them back in batches. Every access goes
 * through getDatabase, which retries on SQLiteException in 50 ms steps until
 * criticalSectionEnterTimeoutMs has passed. inTransaction, runGuarded, recordDropped and cleanUp
 * each wrap their work in a transaction. A transaction begun on the same database while another is
 * open on that thread nests inside the open one and commits only with it.
 */
package eventstore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.SystemClock;
import android.util.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.components.SnapshotResolver;
import droptracking.DropReason;
import encoding.PriorityMapping;
import guard.CriticalWork;
import storage.EventRepository;
import sync.Guard;
import sync.SyncException;
import transport.DeliveryContext;
import transport.EventBuilder;

/**
 * The SQLite store of events waiting for upload. Tables: transport_contexts (one row per backend,
 * priority and extras), events (each with its context_id), event_metadata (name/value rows of an
 * event) and log_event_dropped (counts of events dropped unsent, per log source and reason).
 * Deleting a context or an event deletes what hangs off it.
 */
public final class EventStore implements EventRepository, Guard {
    /**
     * Only two of its values are read in this class: criticalSectionEnterTimeoutMs for both waits
     * and eventCleanUpAge for cleanUp.
     */
    public final EventStoreConfig config;
    private final SQLiteOpenHelper helper;

    public EventStore(Context context, String databaseName, EventStoreConfig config) {
        this.config = config;
        this.helper = new Schema(context, databaseName);
    }

    /**
     * Opens the database, retrying while it is locked or busy for up to
     * criticalSectionEnterTimeoutMs; after that it throws SyncException.
     */
    public final SQLiteDatabase getDatabase() {
        long start = SystemClock.elapsedRealtime();
        while (true) {
            try {
                return this.helper.getWritableDatabase();
            } catch (SQLiteException e) {
                // elapsedRealtime is monotonic, so changing the wall clock does not alter the
                // wait. Example: with a 2000 ms timeout it makes about 40 attempts 50 ms apart
                // before throwing; with 0 it throws right after the first failure, because the
                // check comes before any sleep.
                if (SystemClock.elapsedRealtime() >= start + this.config.criticalSectionEnterTimeoutMs) {
                    throw new SyncException("Timed out while trying to open db.", e);
                }
                SystemClock.sleep(50);
            }
        }
    }

    /** Runs the function in one transaction; it is committed only when the function returns. */
    public final Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            // If the function throws, setTransactionSuccessful is skipped and endTransaction in
            // the finally rolls back all its writes.
            Object result = function.apply(database);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the work inside an exclusive transaction, waiting up to criticalSectionEnterTimeoutMs
     * for another holder to let go.
     */
    @Override
    public final Object runGuarded(CriticalWork work) {
        // Opening already has getDatabase's retry, and the loop below retries only
        // beginTransaction. That call takes an exclusive lock and throws
        // SQLiteDatabaseLockedException while another connection holds one; the deadline counts
        // from here.
        SQLiteDatabase database = getDatabase();
        long start = SystemClock.elapsedRealtime();
        while (true) {
            try {
                database.beginTransaction();
                break;
            } catch (SQLiteDatabaseLockedException e) {
                if (SystemClock.elapsedRealtime() >= start + this.config.criticalSectionEnterTimeoutMs) {
                    throw new SyncException("Timed out while trying to acquire the lock.", e);
                }
                SystemClock.sleep(50);
            }
        }
        try {
            // The work gets no database argument; transactions it begins on this database from
            // this thread nest in this one and commit with it.
            Object result = work.execute();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Up to loadBatchSize events of the context, its own priority first and then the others,
     * each with its metadata.
     */
    @Override
    public final List loadBatch(DeliveryContext context) {
        return (List) inTransaction(new SnapshotResolver(this, 4, context));
    }

    /** Up to limit events of exactly this context, oldest first, without their metadata. */
    public final ArrayList<PersistedEvent> loadEvents(SQLiteDatabase database, DeliveryContext context, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        // Events link to a context only by context_id, so an unknown context has no events and the
        // events table is never queried.
        Long contextId = getContextId(database, context);
        if (contextId == null) {
            return events;
        }
        // The getters below read by position (0 _id, 1 transport_name, 2 timestamp_ms, 3 payload,
        // 4 code), so reordering this projection means changing them too.
        Cursor cursor = database.query("events",
                new String[]{"_id", "transport_name", "timestamp_ms", "payload", "code"},
                "context_id = ?", new String[]{contextId.toString()},
                null, null, "_id", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                EventBuilder builder = new EventBuilder();
                builder.transportName = cursor.getString(1);
                builder.eventMillis = cursor.getLong(2);
                builder.payload = cursor.getBlob(3);
                // code is nullable in the schema, so SQL NULL becomes a null Integer instead of
                // getInt's 0.
                builder.code = cursor.isNull(4) ? null : Integer.valueOf(cursor.getInt(4));
                events.add(new PersistedEvent(cursor.getLong(0), context, builder.build()));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** The transport_contexts row of the context, or null when it has none. Extras are Base64. */
    private static Long getContextId(SQLiteDatabase database, DeliveryContext context) {
        ArrayList<String> args = new ArrayList<>();
        args.add(context.backendName);
        // priority is stored as PriorityMapping's integer, so the lookup must use the same mapping
        // as whatever wrote the row.
        args.add(String.valueOf(PriorityMapping.toInt(context.priority)));
        String selection = "backend_name = ? and priority = ?";
        // SQL's = never matches NULL, so a context without extras needs "is null" rather than a
        // bound argument.
        if (context.extras == null) {
            selection += " and extras is null";
        } else {
            selection += " and extras = ?";
            // Matching compares the text exactly, and Base64.DEFAULT wraps lines and ends with a
            // newline, so the stored text must come from the same encoding flags.
            args.add(Base64.encodeToString(context.extras, Base64.DEFAULT));
        }
        Cursor cursor = database.query("transport_contexts", new String[]{"_id"}, selection,
                args.toArray(new String[0]), null, null, null);
        try {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** "(id1,id2,...)" for the events, as SQL's IN takes it. */
    public static String toIdList(Iterable events) {
        // Example: ids 3, 7 and 9 give "(3,7,9)", and an empty iterable gives "()". Each element
        // is cast to PersistedEvent, so any other type throws ClassCastException.
        StringBuilder builder = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            builder.append(((PersistedEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                builder.append(',');
            }
        }
        builder.append(')');
        return builder.toString();
    }

    /** Adds count to the events dropped for this log source and reason. */
    public final void recordDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            // log_source and reason form the table's primary key, so at most one row exists per
            // pair and this lookup finds it or nothing.
            String[] key = new String[]{logSource, String.valueOf(reason.number)};
            Cursor cursor = database.rawQuery(
                    "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
            boolean exists;
            try {
                exists = cursor.getCount() > 0;
            } finally {
                cursor.close();
            }
            // An existing counter grows in place and a new pair starts at count: dropping 5 and
            // then 3 for the same source and reason leaves 8.
            if (exists) {
                database.execSQL(
                        "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                        new Object[]{count, logSource, reason.number});
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                database.insert("log_event_dropped", null, values);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes the events older than eventCleanUpAge, counting them as dropped (MESSAGE_TOO_OLD)
     * per transport name first.
     */
    @Override
    public final int cleanUp() {
        // The cutoff is in wall-clock milliseconds, like timestamp_ms. Example: at now 1,000,000
        // with eventCleanUpAge 600,000, events stamped before 400,000 go.
        String[] cutoff = new String[]{String.valueOf(System.currentTimeMillis() - this.config.eventCleanUpAge)};
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            // Counting has to come before the delete, because the rows are gone afterwards. Each
            // group's transport_name is recorded as the log source.
            Cursor cursor = database.rawQuery(
                    "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", cutoff);
            try {
                while (cursor.moveToNext()) {
                    // recordDropped begins a transaction on the same database, which nests inside
                    // this one, so the counts and the delete commit or roll back together.
                    recordDropped(cursor.getLong(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                }
            } finally {
                cursor.close();
            }
            // The same cutoff argument makes the delete remove exactly the rows just counted;
            // their event_metadata rows go too, through ON DELETE CASCADE.
            int deleted = database.delete("events", "timestamp_ms < ?", cutoff);
            database.setTransactionSuccessful();
            return deleted;
        } finally {
            database.endTransaction();
        }
    }

    static final class Schema extends SQLiteOpenHelper {
        Schema(Context context, String databaseName) {
            super(context, databaseName, null, 1);
        }

        @Override
        public void onConfigure(SQLiteDatabase database) {
            // SQLite keeps foreign keys off unless each connection turns them on. Without this,
            // every ON DELETE CASCADE below would do nothing. onConfigure runs on each opening,
            // before onCreate or onUpgrade.
            database.setForeignKeyConstraintsEnabled(true);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // extras holds the Base64 text that getContextId compares against.
            database.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0, extras TEXT)");
            database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER, FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
            database.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
            database.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
            database.execSQL("CREATE INDEX events_backend_id ON events (context_id)");
            database.execSQL("CREATE INDEX event_metadata_event_id ON event_metadata (event_id)");
        }

        /** Only version 1 exists; an unknown older file is rebuilt empty. */
        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            database.execSQL("DROP TABLE IF EXISTS event_metadata");
            database.execSQL("DROP TABLE IF EXISTS events");
            database.execSQL("DROP TABLE IF EXISTS transport_contexts");
            database.execSQL("DROP TABLE IF EXISTS log_event_dropped");
            onCreate(database);
        }
    }
}
