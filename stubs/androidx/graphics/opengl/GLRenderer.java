// Stand-in for androidx.graphics:graphics-core's GLRenderer (the library is not served here): only
// its EGL context callback type, told when the context is made and when it goes.
package androidx.graphics.opengl;

public final class GLRenderer {

    public interface EGLContextCallback {
        void onEGLContextCreated();

        void onEGLContextDestroyed();
    }
}
