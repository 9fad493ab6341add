package events;

import java.util.concurrent.BlockingQueue;

/** The thread that runs the web socket's queued event tasks, one after another, under its name. */
public final class EventSinkThread extends Thread {
    public String threadName;

    public BlockingQueue<Object> queue;

    @Override
    public void run() {
        if (threadName != null) {
            setName(threadName);
        }
        try {
            while (!isInterrupted()) {
                Object task = queue.take();
                if (task instanceof Runnable) {
                    ((Runnable) task).run();
                }
            }
        } catch (InterruptedException e) {
            // Interrupted: the thread ends.
        }
    }
}
