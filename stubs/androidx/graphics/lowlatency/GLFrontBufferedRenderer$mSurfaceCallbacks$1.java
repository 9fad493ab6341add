// Stand-in for androidx.graphics:graphics-core's GLFrontBufferedRenderer surface callbacks (the
// library is not served here): the step that ends a requested draw.
package androidx.graphics.lowlatency;

public final class GLFrontBufferedRenderer$mSurfaceCallbacks$1 {

    /** Ends a requested draw: drops its EGL callback from the renderer, then runs the completion. */
    public static void a(Runnable onComplete, GLFrontBufferedRenderer renderer,
            GLFrontBufferedRenderer$mSurfaceCallbacks$1$requestDraw$eglCallback$1 eglCallback) {
        renderer.unregisterEGLContextCallback(eglCallback);
        onComplete.run();
    }
}
