// Stand-in for androidx.graphics:graphics-core's EGL callback of a requested draw (the library is
// not served here): it holds the draw to run once the context exists.
package androidx.graphics.lowlatency;

import androidx.graphics.opengl.GLRenderer;

public final class GLFrontBufferedRenderer$mSurfaceCallbacks$1$requestDraw$eglCallback$1
        implements GLRenderer.EGLContextCallback {

    private final Runnable draw;

    public GLFrontBufferedRenderer$mSurfaceCallbacks$1$requestDraw$eglCallback$1(Runnable draw) {
        this.draw = draw;
    }

    @Override
    public void onEGLContextCreated() {
        draw.run();
    }

    @Override
    public void onEGLContextDestroyed() {
    }
}
