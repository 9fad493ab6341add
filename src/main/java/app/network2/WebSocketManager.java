/*
 * Front end for one WebSocketConnection. connect and send are refused once closed is set;
 * otherwise they are wrapped in pooled engine tasks and posted to the engine thread. reconnect
 * hands work to a ConnectionState that runs on its own executor. Listeners are kept in a
 * MessageQueue without duplicates. Construction creates the connection and, when its state is 0,
 * starts a reconnect at once.
 */
package app.network2;

import java.util.concurrent.RejectedExecutionException;

import com.vivo.ai.ime.emoji.face.aicreate.AiMemeTaskCallback;
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable;
import connectivity.NetworkStatus;
import events.EventSink;
import events.MessageQueue;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper;
import message.MessageType;
import app.wrapper.TypedDelegate;

public final class WebSocketManager {

    public boolean closed = false;

    public final SocketOptions config;
    public WebSocketConnection connection;
    public WebSocketEngine engine;
    public MessageQueue listeners;
    public final TypedDelegate callbacks;
    public ConnectionState reconnectTask;
    public boolean reconnecting = false;

    public WebSocketManager(SocketOptions config, WebSocketEngine engine, EventSink eventSink) {
        this.config = config;
        this.engine = engine;
        this.listeners = null;
        listeners = new MessageQueue();
        callbacks = new TypedDelegate(13, this);
        if (connection == null) {
            this.connection = new WebSocketConnection(config, callbacks);
        }
        if (this.connection == null) {
            this.connection = new WebSocketConnection(this.config, callbacks);
        }
        // State 0 is the same value connect() treats as not yet connected.
        if (connection.state == 0) {
            reconnect();
        }
    }

    public final void addListener(SocketEventListener callback) {
        MessageQueue listeners = this.listeners;
        // Null and already-registered listeners are ignored; the add itself holds the
        // MessageQueue's class-wide lock.
        if (callback != null && !listeners.items.contains(callback)) {
            synchronized (MessageQueue.lock) {
                listeners.items.add(callback);
            }
        }
    }

    /**
     * The ConnectionState is created once, lazily, and started only if it is not already running,
     * so repeated calls while it runs do nothing. Starting it clears stopped, sets running and
     * submits a DelayedActionRunnable to its executor. If the executor rejects the runnable,
     * running is reset so that a later call can try again.
     */
    public final void reconnect() {
        reconnecting = false;
        if (reconnectTask == null) {
            reconnectTask = new ConnectionState(this, new AiMemeTaskCallback(8, this));
        }
        if (!reconnectTask.running) {
            final ConnectionState activeTask = reconnectTask;
            if (activeTask.running) {
                SystemHelper.logDebug("WSDefaultRM", "Reconnecting, do not call again.");
            } else {
                activeTask.stopped = false;
                activeTask.running = true;
                try {
                    activeTask.executor.execute(new DelayedActionRunnable(25, activeTask));
                } catch (RejectedExecutionException e) {
                    SystemHelper.logErrorWithThrowable("WSDefaultRM", "线程队列已满，无法执行此次任务。", e);
                    activeTask.running = false;
                }
            }
        }
    }

    public final void connect() {
        if (closed) {
            SystemHelper.logWarning("WebSocketManager", "This WebSocketManager is destroyed!");
            return;
        }
        final WebSocketConnection webSocketConnection = connection;
        // Only a connection in state 0 gets a connect task; otherwise any pending reconnect is
        // cancelled and a warning is logged. With no network the request is dropped without any
        // callback.
        if (webSocketConnection.state == 0) {
            final WebSocketEngine webSocketEngine = engine;
            final TypedDelegate callbacks = this.callbacks;
            final WebSocketEngine.EngineThread thread = webSocketEngine.thread;
            if (thread.handler == null) {
                callbacks.reportError(new Exception("WebSocketEngine not start!"));
            } else if (NetworkStatus.isAvailable()) {
                final WebSocketEngine.EngineTask task = WebSocketEngine.EngineTask.obtain();
                task.type = 1;
                task.manager = webSocketConnection;
                thread.handler.post(task);
            }
        } else {
            ConnectionState task = reconnectTask;
            if (task != null) {
                task.cancel();
            }
            SystemHelper.logWarning("WebSocketManager", "WebSocket 已连接，请勿重试。");
        }
    }

    public final void send(MessageType message) {
        if (closed) {
            SystemHelper.logWarning("WebSocketManager", "This WebSocketManager is destroyed!");
            return;
        }
        final WebSocketEngine webSocketEngine = engine;
        final WebSocketConnection webSocketConnection = connection;
        final TypedDelegate callbacks = this.callbacks;
        final WebSocketEngine.EngineThread thread = webSocketEngine.thread;
        // Without an engine handler the failure goes to callbacks.sendFailed with code 2. With no
        // network the message is dropped without notice.
        if (thread.handler == null) {
            callbacks.sendFailed(message, 2, null);
        } else if (NetworkStatus.isAvailable()) {
            final WebSocketEngine.EngineTask task = WebSocketEngine.EngineTask.obtain();
            task.type = 0;
            task.message = message;
            task.manager = webSocketConnection;
            thread.handler.post(task);
        }
    }
}
