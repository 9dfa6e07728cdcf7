// Stand-in for Play Games' games client (players and saved games), local: the "cloud" copy of a
// player's saved game is a file in the app's files dir holding exactly the bytes last committed.
package gamesapi;

import android.app.Activity;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import api.GoogleApi;
import api.Scope;
import checks.StateChecks;
import games.ApiHelper;
import games.GamesLog;
import games.GoogleAccount;
import games.Options;
import savedgames.SavedGame;
import savedgames.SavedGameChange;
import savedgames.SavedGameContents;
import signin.SignInClients;
import snapshots.OpenResult;
import streams.StreamCopier;

public class GoogleApiImpl extends GoogleApi {
    private static final String DIR = "play_games_standin";

    private final GoogleSignInAccount account;

    public GoogleApiImpl(Context context, Activity activity, ApiHelper api, Options options, Scope scope) {
        super(context);
        if (api == null || options == null || scope == null) {
            throw new NullPointerException("The games client needs an API, options and settings");
        }
        this.account = options.account;
    }

    /** The signed-in player. */
    public GoogleAccount loadCurrentPlayer() {
        requireSignedIn();
        // The player id here is the sign-in account's id; real Play Games player ids are separate
        // from account ids.
        return new GoogleAccount(account.getId(), account.getDisplayName());
    }

    /**
     * Opens the player's saved game of that name: its contents are the bytes last committed
     * (none for a game never committed), in a working copy the app may read and overwrite.
     */
    public OpenResult openSavedGame(String name) throws IOException {
        requireSignedIn();
        File cloud = cloudFile(name, ".bin");
        byte[] committed = cloud.exists() ? readAll(cloud) : new byte[0];
        File workDir = new File(context.getCacheDir(), DIR);
        if (!workDir.isDirectory() && !workDir.mkdirs()) {
            throw new IOException("Cannot create " + workDir);
        }
        File work = File.createTempFile("open-", ".bin", workDir);
        writeAll(work, committed);
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(work, ParcelFileDescriptor.MODE_READ_WRITE);
        SavedGameContents contents = new SavedGameContents(new SavedGameContents.Source(descriptor, work));
        // No conflict is ever reported, unlike the real open, which can return one to resolve.
        return new OpenResult(new SavedGame(name, account.getId(), contents), null);
    }

    /**
     * Commits an opened saved game: the cloud copy becomes the contents' current bytes, the
     * change's description and progress are recorded with it, and the contents are closed.
     */
    public SavedGame commitSavedGame(SavedGame game, SavedGameChange change) throws IOException {
        requireSignedIn();
        StateChecks.require("The saved game belongs to another player", account.getId().equals(game.ownerId));
        SavedGameContents contents = game.getContents();
        synchronized (SavedGameContents.LOCK) {
            SavedGameContents.Source source = contents.source;
            StateChecks.require("Snapshot already closed", source != null);
            byte[] bytes = readAll(source.file);
            File cloud = cloudFile(game.name, ".bin");
            File temp = new File(cloud.getPath() + ".tmp");
            writeAll(temp, bytes);
            if (!temp.renameTo(cloud)) {
                throw new IOException("Cannot store " + cloud);
            }
            if (change != null) {
                Properties meta = new Properties();
                if (change.description != null) {
                    meta.setProperty("description", change.description);
                }
                if (change.playedTimeMillis != null) {
                    meta.setProperty("playedTimeMillis", String.valueOf(change.playedTimeMillis));
                }
                if (change.progressValue != null) {
                    meta.setProperty("progressValue", String.valueOf(change.progressValue));
                }
                meta.setProperty("lastModified", String.valueOf(System.currentTimeMillis()));
                try (OutputStream out = new FileOutputStream(cloudFile(game.name, ".properties"))) {
                    meta.store(out, null);
                }
            }
        }
        close(contents);
        return game;
    }

    /** Closes opened contents: their working copy goes, and they can no longer be committed. */
    private static void close(SavedGameContents contents) {
        if (contents == null) {
            return;
        }
        synchronized (SavedGameContents.LOCK) {
            SavedGameContents.Source source = contents.source;
            if (source == null) {
                return;
            }
            contents.source = null;
            try {
                source.descriptor.close();
            } catch (IOException | RuntimeException e) {
                // A descriptor that will not close must not undo the open or commit it ends.
                Log.w(GamesLog.tagFor("SnapshotContents"), "Failed to close snapshot contents", e);
            } finally {
                source.file.delete();
            }
        }
    }

    private void requireSignedIn() {
        GoogleSignInAccount current = SignInClients.getClient(context).getAccount();
        // The real client fails such calls with an ApiException of status SIGN_IN_REQUIRED; here
        // an IllegalStateException carries that code in its message.
        if (current == null || !current.getId().equals(account.getId())) {
            throw new IllegalStateException("4: SIGN_IN_REQUIRED (" + account.getId() + " is not signed in)");
        }
    }

    private File cloudFile(String name, String suffix) throws IOException {
        File dir = new File(new File(context.getFilesDir(), DIR), safe(account.getId()));
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return new File(dir, safe(name) + suffix);
    }

    private static String safe(String part) {
        return part.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static byte[] readAll(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        StreamCopier.copy(in, out, true);
        return out.toByteArray();
    }

    private static void writeAll(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
