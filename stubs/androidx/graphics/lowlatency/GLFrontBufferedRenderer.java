// Stand-in for androidx.graphics:graphics-core's GLFrontBufferedRenderer (the library is not served
// here): it keeps the EGL callbacks that its surface callbacks register while a draw is pending, and
// its release step.
package androidx.graphics.lowlatency;

import androidx.graphics.opengl.GLRenderer;
import androidx.graphics.surface.SurfaceControlCompat;

import java.util.ArrayList;

public final class GLFrontBufferedRenderer {

    final ArrayList<GLRenderer.EGLContextCallback> eglCallbacks = new ArrayList<>();

    public void registerEGLContextCallback(GLRenderer.EGLContextCallback callback) {
        eglCallbacks.add(callback);
    }

    public void unregisterEGLContextCallback(GLRenderer.EGLContextCallback callback) {
        eglCallbacks.remove(callback);
    }

    /**
     * The step that ends a release: the front-buffer and parent layers hold no surface here, so it
     * only tells the release listener, when there is one.
     */
    public static void a(GLFrontBufferedRenderer renderer, SurfaceControlCompat frontBufferLayer,
            SurfaceControlCompat parentLayer, kotlin.jvm.functions.Function0<kotlin.Unit> onReleaseComplete) {
        if (onReleaseComplete != null) {
            onReleaseComplete.invoke();
        }
    }
}
