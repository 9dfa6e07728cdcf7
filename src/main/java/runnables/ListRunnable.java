package runnables;

import android.util.Log;

import java.util.List;

/**
 * Runs on the main thread with a list that a billing answer delivered; kind 6 is the purchase
 * history, whose records are written to the log.
 */
public final class ListRunnable implements Runnable {
    public final List list;
    public final int kind;

    public ListRunnable(List list, int kind) {
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        // One log line per record. An empty list logs nothing, and a null record logs "null".
        for (Object record : list) {
            Log.i("PurchaseHistory", String.valueOf(record));
        }
    }
}
