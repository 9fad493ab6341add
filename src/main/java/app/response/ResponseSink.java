/*
 * Declares a response's two steps: store its payload, then dispatch it to a listener.
 */
package app.response;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import socket.ResponseListener;

public interface ResponseSink<T> {
    void setPayload(T data);

    void dispatch(c context, ResponseListener listener);
}
