// Stand-in for androidx.graphics:graphics-core's FrameBufferPool (the library is not served here):
// a pool of frame buffers; there are no hardware buffers on this host, so it only records closing.
package androidx.graphics.opengl;

public final class FrameBufferPool {

    private boolean closed;

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
