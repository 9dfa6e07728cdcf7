package net.pelvevo.connect.me.logic.puzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * What the tests do to a screen: render frames (as the device's renderer does, each board drawn at
 * its own size, so it lays out and runs its draw passes), let time pass, take a picture of the
 * window, and touch a view.
 */
public final class Screens {

    /** Draws every board shown on the activity's window, each on a canvas of its own size. */
    public static void frame(Activity activity) {
        // Starts at the window's root view.
        drawBoards(activity.getWindow().getDecorView());
    }

    private static void drawBoards(View view) {
        // Only views from the board package are drawn, and their children are not searched. Hidden
        // or zero-sized boards are skipped, since a bitmap needs a positive width and height.
        if (view.getClass().getName().startsWith("net.pelvevo.connect.me.logic.puzzle.ui.view.")) {
            if (view.isShown() && view.getWidth() > 0 && view.getHeight() > 0) {
                view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                drawBoards(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Lets time pass on the main looper, rendering a frame every 50 ms as the screen would. */
    public static void run(Activity activity, long millis) {
        // Time advances in 50 ms steps, so the total rounds up to a multiple of 50: 120 becomes
        // 150 with 3 frames. Zero or less does nothing.
        for (long passed = 0; passed < millis; passed += 50) {
            idle(50);
            frame(activity);
        }
    }

    public static void idle(long millis) {
        // Runs every task due within the given time. A duration of 0 runs only what is already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes a picture of the activity's window to target/screenshots/name.png, through the
     * hardware renderer (which also runs what is pending on the main looper).
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The window must already be laid out; a zero size fails here.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        // The copy completes on the main looper, so it is idled before the bitmap is written.
        idle(0);
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots under the working directory if it is missing. A file with the
        // same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void touch(View view, int action, long down, float x, float y) {
        // Every event of one gesture shares its down time, so the view reads them as one gesture.
        // Each event is recycled once dispatched and must not be used after.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x, y);
        // 50 ms between down and up keeps this a tap.
        idle(50);
        touch(view, MotionEvent.ACTION_UP, down, x, y);
    }

    public static void longPress(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x, y);
        // Holding for a second runs well past the long-press timeout.
        idle(1000);
        touch(view, MotionEvent.ACTION_UP, down, x, y);
    }

    /** Drags from one point to another in ten moves, then lifts the finger. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, fromX, fromY);
        // Moves come 16 ms apart and step evenly: from x 0 to 100 the moves land at 10, 20 and so
        // on up to 100. The last move is on the target.
        for (int step = 1; step <= 10; step++) {
            idle(16);
            touch(view, MotionEvent.ACTION_MOVE, down, fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10);
        }
        touch(view, MotionEvent.ACTION_UP, down, toX, toY);
    }
}
