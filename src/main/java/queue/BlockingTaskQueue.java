package queue;

import java.util.concurrent.LinkedBlockingQueue;

/** Tasks that one worker runs one after another, waiting while none is queued (TaskRunnable type 6). */
public class BlockingTaskQueue {

    /** A queued piece of work. */
    public interface Task {
        void run();
    }

    /** The waiting tasks, oldest first. */
    public static final class Queue {
        private final LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<>();

        /** Takes the oldest task, waiting until there is one. */
        public Task remove() throws InterruptedException {
            return tasks.take();
        }
    }

    public final Queue queue = new Queue();

    public void execute(Task task) {
        task.run();
    }
}
