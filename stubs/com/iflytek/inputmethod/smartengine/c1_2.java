// Stand-in for the input engine vendor's SDK (outside code that can't be had): its engine task
// helper. A task handed over with a latch is run and the latch counted down; a step handed two
// strings has no engine behind it here and does nothing.
package com.iflytek.inputmethod.smartengine;

import java.util.concurrent.CountDownLatch;

public final class c1_2 {

    /** Runs [task], then counts [latch] down, so a waiting caller goes on either way. */
    public static void a(Runnable task, CountDownLatch latch) {
        try {
            if (task != null) {
                task.run();
            }
        } finally {
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    /** An engine step with two strings; no engine is attached, so nothing happens. */
    public static void q(c1_2 engine, String first, String second) {
    }
}
