package listener;

/**
 * Told how a light effect is scaled inside its view (registered in mScaleListeners): the scale on
 * each axis and the size, as a ratio change, as a scaled size, as a state and as a plain size.
 */
public interface ScaleRatioListener {
    default void onScaleRatioChanged(float scaleX, float scaleY, float width, float height) { }

    default void setScaleRatio(float width, float height, float scaleWidth, float scaleHeight) { }

    default void onStateChanged(int width) { }

    default void onSizeChanged(int width, int height) { }
}
