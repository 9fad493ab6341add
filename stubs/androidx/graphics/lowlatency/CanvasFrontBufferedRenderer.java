// Stand-in for androidx.graphics:graphics-core's CanvasFrontBufferedRenderer (the library is not
// served here): a renderer of front-buffered layers of T that can be released.
package androidx.graphics.lowlatency;

public final class CanvasFrontBufferedRenderer<T> {

    private boolean released;

    public boolean isValid() {
        return !released;
    }

    /** The renderer's posted release step. */
    public static void f(CanvasFrontBufferedRenderer<?> renderer) {
        renderer.released = true;
    }
}
