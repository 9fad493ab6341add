// Stand-in for androidx.graphics:graphics-core's GLThread (the library is not served here): a
// handler thread that keeps the EGL context callbacks added to it and runs queued messages. No EGL
// context is made on this host; a callback added is told at once that the context exists.
package androidx.graphics.opengl;

import android.os.HandlerThread;

import java.util.ArrayList;

public class GLThread extends HandlerThread {

    /** A queued piece of work for the thread. */
    public static final class Message {
        public final Runnable action;

        public Message(Runnable action) {
            this.action = action;
        }
    }

    final ArrayList<GLRenderer.EGLContextCallback> eglCallbacks = new ArrayList<>();

    public GLThread(String name) {
        super(name);
    }

    /** The thread's posted step of addEGLCallback: keeps the callback and tells it of the context. */
    public static void e(GLThread thread, GLRenderer.EGLContextCallback callback) {
        thread.eglCallbacks.add(callback);
        callback.onEGLContextCreated();
    }

    /** The thread's posted step that runs one piece of work. */
    public static void g(GLThread thread, Runnable action) {
        action.run();
    }

    /** The thread's posted step that detaches the surface of token (none is kept here), then completes. */
    public static void d(GLThread thread, int token, Runnable onComplete) {
        onComplete.run();
    }

    /** The thread's posted step that runs the queued messages in order and empties the queue. */
    public static void b(GLThread thread, ArrayList<Message> queue) {
        for (Message message : queue) {
            message.action.run();
        }
        queue.clear();
    }
}
