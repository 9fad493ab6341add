// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

import java.util.concurrent.atomic.AtomicInteger;

/** The service's answer to the thread-priority registration: 3002 once registered, never here. */
public final class ThreadCodeRegistry {
    private static final ThreadCodeRegistry INSTANCE = new ThreadCodeRegistry();
    public static final AtomicInteger codes = new AtomicInteger(-1);

    public static ThreadCodeRegistry getInstance() {
        return INSTANCE;
    }
}
