package app.network2;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.wrapper.TypedDelegate;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper;
import message.MessageType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One web socket to the configured url (okhttp's web socket). state is 0 while not connected, 1
 * while connecting and 2 once open. Errors and failed sends go to callback, and so do the texts
 * received.
 */
public final class WebSocketConnection {
    public volatile int state = 0;

    public volatile boolean destroyed = false;

    public WebSocket socket;

    public TypedDelegate callback;

    public final SocketOptions config;

    private volatile Listener listener;

    public WebSocketConnection(SocketOptions config, TypedDelegate callback) {
        this.config = config;
        this.callback = callback;
    }

    /** Opens the socket, only while not connected and not destroyed. */
    public void connect() {
        if (destroyed || state != 0 || config.url == null) {
            return;
        }
        state = 1;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .pingInterval(Math.max(config.pingInterval, 0), TimeUnit.SECONDS);
        if (config.timeout > 0) {
            builder.connectTimeout(config.timeout, TimeUnit.SECONDS);
        }
        Request.Builder request = new Request.Builder().url(config.url);
        if (config.headers != null) {
            for (Map.Entry<String, String> header : config.headers.entrySet()) {
                // a header without a value (a device id that can't be read) is left out
                if (header.getValue() != null) {
                    request.header(header.getKey(), header.getValue());
                }
            }
        }
        Listener current = new Listener();
        listener = current;
        socket = builder.build().newWebSocket(request.build(), current);
    }

    /** Closes the socket and, unless destroyed, opens a new one. */
    public void reconnect() {
        WebSocket old = socket;
        if (old != null) {
            old.close(1000, null);
        }
        state = 0;
        if (!destroyed) {
            connect();
        }
    }

    /** Sends the text, or else the bytes; without an open socket the send fails with code 1. */
    public void send(MessageType message) {
        WebSocket current = socket;
        boolean sent = false;
        if (state == 2 && current != null) {
            sent = message.text != null ? current.send(message.text)
                    : message.bytes != null && current.send(ByteString.of(message.bytes));
        }
        if (!sent && callback != null) {
            callback.sendFailed(message, 1, null);
        }
    }

    private final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            state = 2;
            SystemHelper.logDebug("WebSocketConnection", "connected");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (callback != null) {
                MessageType message = new MessageType();
                message.text = text;
                callback.received(message);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            if (this != listener) {
                return;
            }
            state = 0;
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            if (this != listener) {
                return;
            }
            state = 0;
            if (callback != null) {
                callback.reportError(t);
            }
        }
    }
}
