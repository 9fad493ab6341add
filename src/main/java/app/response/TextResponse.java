/*
 * Carries one text message to a listener. setPayload casts and stores the string, then dispatch
 * passes it to the listener's onTextMessage, with a null first argument, and offers this object
 * back to ResponsePools.textPool.
 */
package app.response;

import android.text.TextUtils;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools;
import socket.MessageQueue;
import socket.ResponseListener;

public final class TextResponse implements ResponseSink {
    public String text;

    @Override
    public void setPayload(Object data) {
        this.text = (String) data;
    }

    @Override
    public void dispatch(c context, ResponseListener listener) {
        String data = text;
        // getClass throws NullPointerException when context is null, before the listener is
        // called.
        context.getClass();
        ((MessageQueue) listener).onTextMessage(null, data);
        ResponsePools.textPool.offer(this);
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both print as null.
        return "[@TextResponse" + hashCode() + "->responseText:"
                + (TextUtils.isEmpty(text) ? "null" : text) + "]";
    }
}
