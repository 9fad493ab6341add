/*
 * Carries one ping frame to a listener. setPayload casts and stores the frame, and dispatch hands
 * it to onPing, which requires the listener to be a MessageQueue; dispatch offers nothing back to
 * ResponsePools.
 */
package app.response;

import eo.f_2;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import socket.MessageQueue;
import socket.ResponseListener;

public final class PingResponse implements ResponseSink {
    public f_2 frame;

    @Override
    public void setPayload(Object data) {
        frame = (f_2) data;
    }

    @Override
    public void dispatch(c context, ResponseListener listener) {
        f_2 data = frame;
        // getClass throws NullPointerException when context is null, before the listener is
        // called.
        context.getClass();
        ((MessageQueue) listener).onPing(data);
    }

    @Override
    public String toString() {
        return "[@PingResponse" + hashCode() + "->Framedata:"
                + (frame == null ? "null" : frame.toString()) + "]";
    }
}
