// Stand-in for androidx.graphics:graphics-core's GLFrameBufferRenderer (the library is not served
// here): only its release step, which closes the frame buffer pool and then calls the callback.
package androidx.graphics.opengl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GLFrameBufferRenderer {

    /** The renderer's posted release step. */
    public static void a(GLFrameBufferRenderer renderer, FrameBufferPool pool, Function0<Unit> callback) {
        pool.close();
        if (callback != null) {
            callback.invoke();
        }
    }
}
