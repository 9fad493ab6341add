package animation;

import android.animation.TimeInterpolator;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed animation of a light effect: after delay ms it runs for duration ms, passing each frame
 * to the listeners that it holds (any mix of the listener types below). AnimationDispatcher drives it.
 */
public class Observers {
    public interface StartListener { void onStart(); }
    public interface EndListener { void onEnd(); }
    public interface OnEndListener extends EndListener { }
    /** Frame time in ms since the previous frame. */
    public interface Observer { void onFrame(int frameDurationMillis); }
    public interface ProgressListener {
        /** Interpolated progress, 0 to 1. */
        default void onAnimationProgress(float progress) { }
        /** Elapsed time since the start, in ms. */
        default void updateProgress(int progress) { }
    }
    /** Linear fraction of the duration, 0 to 1. */
    public interface TimeListener { void updateTime(float time); }

    public int delay;
    public int duration;
    public TimeInterpolator interpolator;
    public final List<Object> listeners = new ArrayList<>();
    public int repeatCount;
    /** 1 restarts, 2 reverses on each repeat. */
    public int repeatMode = 1;
    public boolean active;
    public float progress;
    long startTime = -1;
    long lastFrame;
    int repeated;

    public Observers(int delay, int duration, TimeInterpolator interpolator, Object... listeners) {
        this.delay = delay;
        this.duration = duration;
        this.interpolator = interpolator;
        for (Object l : listeners) {
            if (l != null) this.listeners.add(l);
        }
    }

    public Observers(int delay, int duration, Object... listeners) {
        this(delay, duration, (TimeInterpolator) null, listeners);
    }

    public Observers(int duration, TimeInterpolator interpolator, Object... listeners) {
        this(0, duration, interpolator, listeners);
    }

    public Observers(int duration, Object listener) {
        this(0, duration, (TimeInterpolator) null, listener);
    }

    public Observers(TimeInterpolator interpolator, Object listener) {
        this(0, 300, interpolator, listener);
    }

    public Observers(Object first, Object second) {
        this(0, 300, (TimeInterpolator) null, first, second);
    }

    public float getProgress() {
        return progress;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis() + delay;
        lastFrame = startTime;
        repeated = 0;
        active = false;
        progress = 0f;
    }

    public void cancel() {
        startTime = -1;
        active = false;
    }

    /** Advances to time now; returns false once the animation has ended. */
    public boolean onFrame(long now) {
        if (startTime < 0) return false;
        if (now < startTime) return true;
        if (!active) {
            active = true;
            for (Object l : listeners) if (l instanceof StartListener) ((StartListener) l).onStart();
        }
        long elapsed = now - startTime;
        float fraction = duration <= 0 ? 1f : Math.min(1f, elapsed / (float) duration);
        boolean reverse = repeatMode == 2 && (repeated & 1) == 1;
        float linear = reverse ? 1f - fraction : fraction;
        progress = interpolator != null ? interpolator.getInterpolation(linear) : linear;
        int frame = (int) (now - lastFrame);
        lastFrame = now;
        for (Object l : listeners) {
            onListenerFrame(l);
            if (l instanceof Observer) ((Observer) l).onFrame(frame);
            if (l instanceof TimeListener) ((TimeListener) l).updateTime(linear);
            if (l instanceof ProgressListener) {
                ((ProgressListener) l).onAnimationProgress(progress);
                ((ProgressListener) l).updateProgress((int) elapsed);
            }
        }
        if (fraction < 1f) return true;
        if (repeatCount < 0 || repeated < repeatCount) {
            repeated++;
            startTime = now;
            return true;
        }
        end();
        return false;
    }

    /** Lets a subclass tell a listener type of its own about the frame. */
    protected void onListenerFrame(Object listener) {
    }

    public void end() {
        startTime = -1;
        active = false;
        for (Object l : listeners) if (l instanceof EndListener) ((EndListener) l).onEnd();
    }
}
