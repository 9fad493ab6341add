/*
 * Callbacks for a socket's lifecycle and traffic: connection opened or closed, a failure, received
 * messages in several forms, an error response frame, and a sent payload.
 */
package app.network2;

import java.nio.ByteBuffer;

import app.response.ErrorResponse;
import message.MessageType;

public interface SocketEventListener {
    void onConnected();

    void onClosed();

    void onFailure(Throwable throwable);

    void onMessageReceived(MessageType message);

    void onTextMessage(MessageType message);

    void onFrame(ErrorResponse errorResponse);

    <T> void onBinaryMessage(ByteBuffer byteBuffer, T extra);

    void onSent(Object payload, String text);
}
