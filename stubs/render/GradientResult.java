package render;

/** Stand-in: the points of a flow gradient along a shape's outline and their total length. */
public class GradientResult {
    public float[] points;
    public int pointCount;
    public float totalLength;
}
