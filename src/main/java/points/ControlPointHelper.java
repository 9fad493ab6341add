package points;

/** Holds the control point of a flow curve. */
public class ControlPointHelper {
    public float x;
    public float y;

    public ControlPointHelper setPoint(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
