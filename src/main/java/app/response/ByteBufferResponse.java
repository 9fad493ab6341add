/*
 * Carries one ByteBuffer message to a listener. setPayload stores the buffer, then dispatch passes
 * it to the listener's onBinaryMessage and offers this object back to ResponsePools.byteBufferPool
 * for reuse.
 */
package app.response;

import java.nio.ByteBuffer;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import socket.MessageQueue;
import socket.ResponseListener;

public final class ByteBufferResponse implements ResponseSink {
    public ByteBuffer buffer;

    @Override
    public void setPayload(Object data) {
        this.buffer = (ByteBuffer) data;
    }

    @Override
    public void dispatch(c context, ResponseListener listener) {
        ByteBuffer data = buffer;
        // getClass throws NullPointerException when context is null, before the listener is
        // called.
        context.getClass();
        ((MessageQueue) listener).onBinaryMessage(data, null);
        // The buffer field is not cleared here, so the pooled object keeps its reference until the
        // next setPayload.
        ResponsePools.byteBufferPool.offer(this);
    }

    @Override
    public String toString() {
        return "[@ByteBufferResponse" + hashCode() + "->ByteBuffer:"
                + (buffer == null ? "null" : buffer.toString()) + "]";
    }
}
