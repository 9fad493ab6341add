package vibrator2;

import java.util.HashMap;
import java.util.Map;

/**
 * The line motor's effect ids of each mechanical sound type (AlexBean.type()), strong and weak,
 * for low, middle and high levels. A type without an entry plays the effects of its level alone.
 */
public final class VibratorEffects {
    /** The effect ids of one mechanical sound type. */
    public static final class EffectSet {
        public final int strongLow;
        public final int weakLow;
        public final int strongMid;
        public final int weakMid;
        public final int strongHigh;
        public final int weakHigh;

        public EffectSet(int strongLow, int weakLow, int strongMid, int weakMid, int strongHigh, int weakHigh) {
            this.strongLow = strongLow;
            this.weakLow = weakLow;
            this.strongMid = strongMid;
            this.weakMid = weakMid;
            this.strongHigh = strongHigh;
            this.weakHigh = weakHigh;
        }
    }

    /** No mechanical type has effects of its own here, so every type plays by its level. */
    public static final Map<Integer, EffectSet> effects = new HashMap<>();

    private VibratorEffects() {
    }
}
