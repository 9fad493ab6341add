/*
 * Mutable holder of four corner radii; one constructor sets all four to one radius, the other
 * leaves them at zero.
 */
package app.blur;

public final class CornerRadii {
    public float topLeft;
    public float topRight;
    public float bottomLeft;
    public float bottomRight;

    public CornerRadii(float radius) {
        this.topLeft = radius;
        this.topRight = radius;
        this.bottomLeft = radius;
        this.bottomRight = radius;
    }

    public CornerRadii() {
    }
}
