package com.iflytek.inputmethod.smartengine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the input engine vendor's background executor: one worker thread. */
public final class AsyncExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
