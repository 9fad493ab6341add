// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

import java.util.concurrent.atomic.AtomicInteger;

/** The codes that the service's set-up left: 3002 once it is ready, never here. */
public final class VBootState {
    private static final VBootState INSTANCE = new VBootState();
    public static final AtomicInteger initCode = new AtomicInteger(-1);
    public final AtomicInteger permissionCode = new AtomicInteger(-1);

    public static VBootState getInstance() {
        return INSTANCE;
    }
}
