// Stand-in for androidx.graphics:graphics-core's RenderQueue (the library is not served here): a
// queue of render requests that runs each request unless the queue has been released.
package androidx.graphics;

public final class RenderQueue {

    /** One unit of rendering work. */
    public interface Request {
        void execute();
    }

    boolean released;

    public void release() {
        released = true;
    }

    /** The queue's posted release step: releases the queue, then tells the callback. */
    public static void a(RenderQueue queue, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        queue.release();
        if (callback != null) {
            callback.invoke();
        }
    }

    /** The queue's posted step: runs the request while the queue is still open. */
    public static void b(Request request, RenderQueue queue) {
        if (!queue.released) {
            request.execute();
        }
    }
}
