/*
 * Delays a TimeoutListener call. schedule posts this object as a Runnable on the looper of the
 * thread that built it, timed delayMillis ahead, and run reports the type saved at that moment.
 * cancel drops anything still pending.
 */
package app.threading;

import android.os.Handler;
import android.os.SystemClock;
import android.view.ViewConfiguration;

public final class LongPressHandler extends Handler implements Runnable {
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    public static final int tapCount = 2;
    public static final int intervalMillis = 500;
    public static final int initialTimeout = 50;
    public static int defaultTimeout = 50;

    public final TimeoutListener callback;
    public int delayMillis = longPressTimeout;
    public int pendingType;

    /**
     * A zero or negative delay keeps the system long-press timeout. The implicit Handler
     * constructor binds to the calling thread's looper, which must already exist.
     */
    public LongPressHandler(int delay, TimeoutListener listener) {
        if (delay > 0) {
            delayMillis = delay;
        }
        callback = listener;
    }

    public void cancel() {
        removeCallbacks(this);
        // Passing null removes every pending callback and message on this handler, not only this
        // runnable.
        removeCallbacksAndMessages(null);
    }

    // Runs this handler's callback after delayMillis with the given type.
    public void schedule(int type) {
        // Each call overwrites pendingType, so if schedule(1) and then schedule(2) are both
        // pending, both runs report 2.
        pendingType = type;
        postAtTime(this, SystemClock.uptimeMillis() + delayMillis);
    }

    @Override
    public void run() {
        callback.onTimeout(pendingType);
    }
}
