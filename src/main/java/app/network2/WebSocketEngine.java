/*
 * Runs socket work on one dedicated looper thread. Callers take a pooled EngineTask, set its type,
 * connection and optional message, and post it to EngineThread's handler. The task makes the
 * matching connection call and then returns itself to the pool. The handler exists only after the
 * thread has started and prepared its looper, so callers must check it for null first.
 */
package app.network2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;

import message.MessageType;

/**
 * WebSocketManager 管理线程
 */
public final class WebSocketEngine {
    public EngineThread thread;

    public static final class EngineTask implements Runnable {
        public int type;
        public WebSocketConnection manager;
        public MessageType message;

        /**
         * Shared across threads, so every poll and offer holds its monitor. The deque grows past
         * its initial capacity of 10, so returned tasks are never refused.
         */
        public final static ArrayDeque POOL = new ArrayDeque(10);

        public static EngineTask obtain() {
            EngineTask task;
            synchronized (POOL) {
                task = (EngineTask) POOL.poll();
            }
            return task == null ? new EngineTask() : task;
        }

        @Override
        public final void run() {
            try {
                if (manager == null) {
                    return;
                }
                // Type 0 sends, 1 connects and 2 reconnects. Type 3 marks the connection destroyed
                // before reconnecting, drops the socket if the state is 0, and clears the
                // callback. A send with no message does nothing.
                if (type == 0 && message == null) {
                    return;
                }
                if (type == 0) {
                    manager.send(message);
                } else if (type == 1) {
                    manager.connect();
                } else if (type == 2) {
                    manager.reconnect();
                } else if (type == 3) {
                    manager.destroyed = true;
                    manager.reconnect();
                    if (manager.state == 0) {
                        manager.socket = null;
                    }
                    if (manager.callback != null) {
                        manager.callback = null;
                    }
                }
            } finally {
                // This cleanup runs even when the work throws, so the task is always recycled; a
                // posted task must not be used again by its caller after run.
                manager = null;
                message = null;
                synchronized (POOL) {
                    POOL.offer(this);
                }
            }
        }
    }

    public final class EngineThread extends Thread {

        public EngineHandler handler;

        @Override
        public final void run() {
            super.run();
            Looper.prepare();
            handler = new EngineHandler();
            Looper.loop();
        }
    }

    public static final class EngineHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
