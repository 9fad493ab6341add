// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

public final class BootCommands {
    public static final int SET_PRIORITY = 1;
}
