/*
 * Forwards socket events to one ResultCallback. Binary payloads go to onBytes as the buffer's
 * backing array, and a sent message goes to onSuccess with its text. Closure, failure and error
 * frames all call onError. Connection, received-message and text events only touch the log cache
 * and forward nothing. Every forwarding method checks the callback for null first, so an adapter
 * built with null drops those events.
 */
package callbacks;

import app.network2.SocketEventListener;
import app.response.ErrorResponse;
import app.util2.AppLogger;

import message.MessageType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

import result.ResultCallback;

public final class WebSocketListenerAdapter implements SocketEventListener {

    /**
     * May be null; each forwarding method checks it before use.
     */
    public final ResultCallback callback;

    public WebSocketListenerAdapter(ResultCallback callback) {
        this.callback = callback;
    }

    @Override // app.network2.SocketEventListener
    public final <T> void onBinaryMessage(ByteBuffer bytes, T any) {
        Objects.toString(bytes);
        ArrayList logCache = AppLogger.LOG_CACHE;
        ResultCallback resultCallback = this.callback;
        // A null buffer also returns early, so onBytes never gets null from here.
        if (resultCallback == null || bytes == null) {
            return;
        }
        // array() hands over the whole backing array, ignoring position and limit. It throws for
        // read-only buffers or buffers with no accessible array.
        resultCallback.onBytes(bytes.array());
    }

    @Override // app.network2.SocketEventListener
    public final void onClosed() {
        ArrayList logCache = AppLogger.LOG_CACHE;
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // Closure is reported the same way as a failure, so the callback cannot tell the two
            // apart.
            resultCallback.onError();
        }
    }

    @Override // app.network2.SocketEventListener
    public final void onConnected() {
        ArrayList logCache = AppLogger.LOG_CACHE;
    }

    @Override // app.network2.SocketEventListener
    public final void onFailure(Throwable error) {
        ArrayList logCache = AppLogger.LOG_CACHE;
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onError();
        }
    }

    @Override // app.network2.SocketEventListener
    public final void onFrame(ErrorResponse response) {
        // This runs before the null check, so a null response throws NullPointerException even
        // when there is no callback.
        response.toString();
        ArrayList logCache = AppLogger.LOG_CACHE;
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            response.toString();
            resultCallback.onError();
        }
    }

    @Override // app.network2.SocketEventListener
    public final void onMessageReceived(MessageType message) {
        // A null message throws NullPointerException here.
        message.toString();
        ArrayList logCache = AppLogger.LOG_CACHE;
    }

    @Override // app.network2.SocketEventListener
    public final void onSent(Object any, String message) {
        ArrayList logCache = AppLogger.LOG_CACHE;
        ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            // The sent text is passed on unchanged; the first argument is not read.
            resultCallback.onSuccess(message);
        }
    }

    @Override // app.network2.SocketEventListener
    public final void onTextMessage(MessageType message) {
        message.toString();
        ArrayList logCache = AppLogger.LOG_CACHE;
    }
}
