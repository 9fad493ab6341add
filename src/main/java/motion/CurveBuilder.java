package motion;

/** Builds an easing curve from its control point. */
public class CurveBuilder {
    public float x;
    public float y;

    public CurveBuilder set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
