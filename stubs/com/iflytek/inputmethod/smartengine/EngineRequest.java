// Stand-in for the input engine vendor's SDK (outside code that can't be had): its own engine
// task queue, used when the client gives no thread pool. One worker thread runs every task in
// submission order, so tasks of one group never overlap.
package com.iflytek.inputmethod.smartengine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EngineRequest {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private EngineRequest() {
    }

    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** group names the queue that the task belongs to. */
    public static void submit(Runnable task, String group) {
        EXECUTOR.execute(task);
    }
}
