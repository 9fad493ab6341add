/*
 * Runs tasks on one shared cached pool. A SynchronousQueue holds no tasks, so each task goes to an
 * idle thread or to a new one, up to Integer.MAX_VALUE threads. One core thread stays alive, and
 * extra threads end after 10 idle seconds.
 */
package app.threading;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class PollExecutor {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, Integer.MAX_VALUE,
            10, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new NamedThreadFactory()
    );

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            StringBuilder name = new StringBuilder();
            name.append("PTPoll_");
            // The counter starts at 1, so the threads are named PTPoll_1, PTPoll_2 and so on, in
            // creation order.
            return new Thread(runnable, name.append(counter.getAndIncrement()).toString());
        }
    }
}
