/*
 * Detects a long press on a view. It posts a delayed task on touch-down and cancels it when the
 * finger moves beyond the touch slop, lifts, or the gesture is cancelled. All gesture state lives
 * in atomic holders passed to the constructor, so the caller can share the position, slop and
 * click flag with other code. Optional callbacks fire on press start, on a release that finds the
 * click flag clear, and on every release. onTouch returns false in every branch, so the view still
 * gets the events for its own handling.
 */
package app.util2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable;

import app.dispatch.DispatchTask;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class LongPressTouchListener implements View.OnTouchListener {
    public final AtomicReference<Float> touchDownX;
    public final AtomicReference<Float> touchDownY;
    public final AtomicInteger touchSlop;
    public final AtomicBoolean clickConsumed;
    public final Handler handler;
    public final Runnable longPressTask;
    public final ViewUtils.PressStartListener pressStartCallback;
    public final ViewUtils.PressEndListener pressEndCallback;
    public final ViewUtils.ReleaseListener releaseCallback;

    public LongPressTouchListener(AtomicReference<Float> touchDownX,
                                  AtomicReference<Float> touchDownY,
                                  AtomicInteger touchSlop, AtomicBoolean clickConsumed,
                                  Handler handler, DispatchTask longPressTask,
                                  ViewUtils.PressStartListener pressStartCallback,
                                  ViewUtils.PressEndListener pressEndCallback,
                                  ViewUtils.ReleaseListener releaseCallback) {
        this.touchDownX = touchDownX;
        this.touchDownY = touchDownY;
        this.touchSlop = touchSlop;
        this.clickConsumed = clickConsumed;
        this.handler = handler;
        this.longPressTask = longPressTask;
        this.pressStartCallback = pressStartCallback;
        this.pressEndCallback = pressEndCallback;
        this.releaseCallback = releaseCallback;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX.set(event.getX());
            touchDownY.set(event.getY());

            // Zero marks the slop as not yet read; the first MOVE fetches the scaled value from
            // ViewConfiguration for this view's context.
            touchSlop.set(0);
            // Clearing the flag at DOWN means UP takes its normal cancel-and-notify path, unless
            // something sharing the flag sets it in the meantime.
            clickConsumed.set(false);

            // The task runs after ViewUtils.LONG_PRESS_DURATION unless a MOVE past the slop, an UP
            // or a CANCEL removes it first.
            handler.postDelayed(longPressTask, ViewUtils.LONG_PRESS_DURATION);


            if (pressStartCallback != null) {
                pressStartCallback.onPressStart();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The squared distance is compared with the squared slop, which avoids a square root.
            // With a slop of 8 the limit is 64: dx 6 and dy 6 give 72 and cancel, while dx 5 and
            // dy 5 give 50 and keep waiting.
            float dx = event.getX() - touchDownX.get();
            float dy = event.getY() - touchDownY.get();


            if (touchSlop.get() == 0) {
                touchSlop.set(ViewConfiguration.get(v.getContext()).getScaledTouchSlop());
            }

            // Moving beyond the touch slop cancels the pending long press
            if ((dx * dx + dy * dy) > (touchSlop.get() * touchSlop.get())) {
                handler.removeCallbacks(longPressTask);
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A true flag here means code sharing it set it after DOWN. In that case the flag is
            // only reset, and neither the pending task nor pressEndCallback is touched.
            if (clickConsumed.get()) {
                clickConsumed.set(false);
            } else {
                handler.removeCallbacks(longPressTask);
                clickConsumed.set(true);

                if (pressEndCallback != null) {
                    pressEndCallback.onPressEnd();
                }

                // Posts a DelayedActionRunnable that holds the shared flag, delayed by the
                // system's pressed-state duration.
                v.postDelayed(new DelayedActionRunnable(
                        11, clickConsumed), ViewConfiguration.getPressedStateDuration());
            }
            // Runs on every UP, whichever branch above was taken.
            if (releaseCallback != null) {
                releaseCallback.onRelease();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // CANCEL clears the flag and drops the pending task but calls none of the callbacks.
            clickConsumed.set(false);
            handler.removeCallbacks(longPressTask);
        }
        return false;
    }
}
