package rhythm;

/** The music rhythm card's animation, as its listeners see it. */
public final class RhythmAnimation {
    private RhythmAnimation() {
    }

    /** Told when the animation has played to its end. */
    public interface Callback {
        void onEnd();
    }
}
