// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

public final class PermissionHolder {
    public static final PermissionHolder instance = new PermissionHolder();

    /** The permission level that the service granted the client; -1 without the service. */
    public int getCode(int clientId) {
        return -1;
    }
}
