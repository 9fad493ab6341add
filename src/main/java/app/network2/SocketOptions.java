package app.network2;

import java.util.Map;

import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.c;

public final class SocketOptions {
    public String url;

    public int timeout;

    public int maxRetries;

    public int pingInterval;

    public c buffer;

    public boolean compressed;

    public Map<String, String> headers;

    /**
     * Created with 20 on first access and reused after that.
     */
    public final c getBuffer() {
        if (buffer == null) {
            buffer = new c(20);
        }
        return buffer;
    }
}
