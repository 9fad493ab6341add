package anim;

import android.animation.TimeInterpolator;

import animation.Observers;

/** A scan animation whose listeners read its progress each frame. */
public class FastScanObservers extends Observers {
    /** Told each frame; reads the animation's progress. */
    public interface UpdateListener {
        void onUpdate(FastScanObservers animation);
    }

    public FastScanObservers(int delay, int duration, UpdateListener update, Observers.EndListener end) {
        super(delay, duration, (TimeInterpolator) null, update, end);
    }

    public FastScanObservers(int delay, int duration, TimeInterpolator interpolator, UpdateListener... listeners) {
        super(delay, duration, interpolator, (Object[]) listeners);
    }

    @Override
    protected void onListenerFrame(Object listener) {
        if (listener instanceof UpdateListener) ((UpdateListener) listener).onUpdate(this);
    }
}
