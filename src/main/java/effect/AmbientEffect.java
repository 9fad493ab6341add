package effect;

/** An ambient light effect, as its listeners see it. */
public final class AmbientEffect {
    private AmbientEffect() {
    }

    /** Told of the effect's progress, progress out of max. */
    public interface Callback {
        void onProgress(int progress, int max);
    }
}
