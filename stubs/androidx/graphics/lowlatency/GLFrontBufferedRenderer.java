// Stand-in for androidx.graphics:graphics-core's GLFrontBufferedRenderer (the library is not served
// here): it keeps the EGL callbacks that its surface callbacks register while a draw is pending.
package androidx.graphics.lowlatency;

import androidx.graphics.opengl.GLRenderer;

import java.util.ArrayList;

public final class GLFrontBufferedRenderer {

    final ArrayList<GLRenderer.EGLContextCallback> eglCallbacks = new ArrayList<>();

    public void registerEGLContextCallback(GLRenderer.EGLContextCallback callback) {
        eglCallbacks.add(callback);
    }

    public void unregisterEGLContextCallback(GLRenderer.EGLContextCallback callback) {
        eglCallbacks.remove(callback);
    }
}
