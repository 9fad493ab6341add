package surface;

/** Follows a surface light effect's shape, offset and scene (registered in surfaceChangeListeners). */
public interface SurfaceChangeListener {
    void onShapeChanged(float left, float top, float width, float height);

    void onOffsetChanged(int offsetX, int offsetY);

    void onSceneChanged(int scene);
}
