// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

/** The service's thread-priority function: every step answers -1 without the service. */
public final class ThreadPriorityFunction {
    public int checkState() {
        return -1;
    }

    public int applyPriority(int timeout, int tid) {
        return -1;
    }

    public int queryPermission() {
        return -1;
    }
}
