package palette;

/** One ball of a colour plate: its centre and radius in the plate's pixels. */
public class ColorPoint {
    public float x;
    public float y;
    public float radius;

    public ColorPoint(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
