package surface;

/** Told the rectangle that a surface light effect covers (registered in mEffectListeners). */
public interface SurfaceRectListener {
    void updateRect(float left, float top, float right, float bottom);
}
