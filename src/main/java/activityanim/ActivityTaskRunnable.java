/*
 * Carries one of three jobs in shared untyped fields, picked by kind: kinds 0 and 1 replay a hint
 * animation on a game activity from the right or the left, and the uploader constructor's kind
 * runs one upload attempt. The upload path first runs a repository action under the store's guard.
 * It then delivers at once when a network is connected and queues a deferred delivery otherwise. A
 * SyncException reschedules the attempt with a count one higher, and the completion callback runs
 * on every path out of the upload job.
 */
package activityanim;

import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

import callbacks.RepositoryAction;
import net.pelvevo.connect.me.logic.puzzle.ui.activity.GameActivity;
import kotlin.jvm.internal.Intrinsics;
import storage.EventRepository;
import eventstore.EventStore;
import sync.Guard;
import sync.SyncException;
import transport.DeliveryContext;
import upload.DeferredDelivery;
import upload.EventUploader;

public final class ActivityTaskRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 hints from the right, 1 from the left, and any other value runs
     * the upload job; the uploader constructor always sets 2.
     */
    public final int kind;
    public final Object receiver;
    public final Object first;
    /**
     * For the hint kinds this is one more than the hint kind passed on; for the upload kind it is
     * the attempt number.
     */
    public final int count;
    public final Object second;

    public ActivityTaskRunnable(EventUploader eventUploader, DeliveryContext deliveryTarget, int attempt, Runnable callback) {
        this.kind = 2;
        this.receiver = eventUploader;
        this.first = deliveryTarget;
        this.count = attempt;
        this.second = callback;
    }

    public ActivityTaskRunnable(GameActivity gameActivity, PointF start, PointF end, int count, int kind) {
        this.kind = kind;
        this.receiver = gameActivity;
        this.first = start;
        this.second = end;
        this.count = count;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object second = this.second;
        int count = this.count;
        Object first = this.first;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                GameActivity gameActivity = (GameActivity) receiver;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                PointF rightStart = (PointF) first;
                PointF rightEnd = (PointF) second;
                // The stored count is one higher than the hint kind, so count 3 animates hint kind
                // 2.
                int rightHintKind = count - 1;
                gameActivity.animateHintFromRight(rightStart, rightEnd, rightHintKind);
                return;
            case 1:
                GameActivity gameActivity2 = (GameActivity) receiver;
                Intrinsics.checkNotNullParameter(gameActivity2, "this$0");
                PointF leftStart = (PointF) first;
                PointF leftEnd = (PointF) second;
                int leftHintKind = count - 1;
                gameActivity2.animateHintFromLeft(leftStart, leftEnd, leftHintKind);
                return;
            default:
                DeliveryContext target = (DeliveryContext) first;
                Runnable runnable = (Runnable) second;
                EventUploader uploader = (EventUploader) receiver;
                Guard guard = uploader.guard;
                try {
                    EventRepository repository = uploader.eventStore;
                    // requireNonNull throws NullPointerException before the guarded call if the
                    // uploader has no store.
                    Objects.requireNonNull(repository);
                    ((EventStore) guard).runGuarded(new RepositoryAction(repository, 11));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    // getActiveNetworkInfo returns null when no network is active, so both null
                    // and not-connected take the deferred path.
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                        uploader.deliver(target, count);
                    } else {
                        DeferredDelivery deferredDelivery = new DeferredDelivery(uploader, target, count);
                        ((EventStore) guard).runGuarded(deferredDelivery);
                    }
                    return;
                } catch (SyncException exception) {
                    // A failed guarded step schedules a retry with the attempt number raised by
                    // one, e.g. attempt 2 becomes 3; the third argument is always false here.
                    uploader.retryScheduler.schedule(target, count + 1, false);
                    return;
                } finally {
                    runnable.run();
                }
        }
    }
}
