// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

import android.util.SparseIntArray;

/** The QoS levels registered so far, by category. */
public final class PermissionCodes {
    public static final SparseIntArray cache = new SparseIntArray();
}
