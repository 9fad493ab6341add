package app.network2;

import java.util.Map;

import java.util.concurrent.ArrayBlockingQueue;

public final class SocketOptions {
    public String url;

    public int timeout;

    public int maxRetries;

    /** The wait between two reconnect tries, in ms; the configuration sets none, so it is 3 s. */
    public int retryIntervalMs = 3000;

    public int pingInterval;

    public ArrayBlockingQueue<Object> buffer;

    public boolean compressed;

    public Map<String, String> headers;

    /**
     * Created with 20 on first access and reused after that.
     */
    public final ArrayBlockingQueue<Object> getBuffer() {
        if (buffer == null) {
            buffer = new ArrayBlockingQueue<>(20);
        }
        return buffer;
    }
}
