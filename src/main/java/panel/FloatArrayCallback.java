package panel;

import animation.Observers;

/**
 * Resets the shared one-element progress holder when its animation starts, so that the listeners
 * that apply progress changes count from 0.
 */
public final class FloatArrayCallback implements Observers.StartListener {
    public final float[] data;

    public FloatArrayCallback(float[] data) {
        this.data = data;
    }

    @Override
    public void onStart() {
        data[0] = 0f;
    }
}
