package app.network2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.vivo.ai.ime.emoji.face.aicreate.AiMemeTaskCallback;

/**
 * The manager's reconnect task: it runs on its own single thread, tries up to the configured
 * number of times and waits on lock between tries; cancel stops it.
 */
public final class ConnectionState {
    public final WebSocketManager client;

    public final AiMemeTaskCallback callback;

    public volatile boolean running = false;

    public volatile boolean stopped = false;

    public volatile boolean stopRequested = false;

    public volatile boolean connected = false;

    public final Object lock = new Object();

    public final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

    public ConnectionState(WebSocketManager client, AiMemeTaskCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    /** Stops the tries and wakes a try that is waiting. */
    public void cancel() {
        stopped = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}
