package handwrite;

/**
 * The handwriting core's state for the strokes on the pad: the points handed to it so far and
 * whether they changed since the last decode.
 */
public class HandWriteCoreState {
    public int pointCount;
    public boolean isDirty;
}
