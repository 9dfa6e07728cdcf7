// Stand-in for Play Games' snapshot contents: the opened saved game's bytes, held in a working
// file behind a ParcelFileDescriptor (source.descriptor) until the saved game is committed,
// after which source is null.
package savedgames;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import checks.StateChecks;
import games.GamesLog;

public final class SavedGameContents {
    /** Guards every read and write of any opened contents. */
    public static final Object LOCK = new Object();

    /** The open working copy: its descriptor and file. */
    public static final class Source {
        public final ParcelFileDescriptor descriptor;
        public final File file;

        public Source(ParcelFileDescriptor descriptor, File file) {
            this.descriptor = descriptor;
            this.file = file;
        }
    }

    public Source source;

    public SavedGameContents(Source source) {
        this.source = source;
    }

    /** Replaces the contents with data; false if it could not be written. */
    public boolean writeBytes(byte[] data) {
        StateChecks.require("Must provide a previously opened Snapshot", source != null);
        synchronized (LOCK) {
            try (RandomAccessFile file = new RandomAccessFile(source.file, "rw")) {
                file.setLength(0L);
                file.write(data);
                return true;
            } catch (IOException e) {
                Log.w(GamesLog.tagFor("SnapshotContents"), "Failed to write snapshot data", e);
                return false;
            }
        }
    }
}
