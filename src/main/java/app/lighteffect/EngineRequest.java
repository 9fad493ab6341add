package app.lighteffect;

/** A request for a light effect at an anchor: where the anchor lies on screen. */
public final class EngineRequest {
    /** The anchor of a request: its location on screen, x then y. */
    public static final class Anchor {
        public final int[] location = new int[2];
    }

    public final Anchor anchor = new Anchor();
}
