package animation;

/**
 * The listener kinds of an {@link Observers} animation under the names that the shared effect
 * dispatchers implement; each hands on to the Observers listener that the animation calls.
 */
public final class EffectAnimator {
    private EffectAnimator() {
    }

    /** Interpolated progress, 0 to 1. */
    public interface UpdateListener extends Observers.ProgressListener { }

    /** Interpolated progress of an appearing effect, 0 to 1. */
    public interface ProgressListener extends Observers.ProgressListener {
        void onAppearProgress(float progress);

        @Override
        default void onAnimationProgress(float progress) {
            onAppearProgress(progress);
        }
    }

    public interface StartListener extends Observers.StartListener { }

    public interface EndListener extends Observers.EndListener { }

    /** Frame time in ms since the previous frame. */
    public interface TickListener extends Observers.Observer {
        void adjustIntensity(int delta);

        @Override
        default void onFrame(int frameDurationMillis) {
            adjustIntensity(frameDurationMillis);
        }
    }

    /** Frame time in ms since the previous frame. */
    public interface FrameListener extends Observers.Observer {
        void onAnimationUpdate(int deltaMillis);

        @Override
        default void onFrame(int frameDurationMillis) {
            onAnimationUpdate(frameDurationMillis);
        }
    }
}
