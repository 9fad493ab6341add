// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

import android.os.Bundle;

public final class VBootClient {
    private static final VBootClient INSTANCE = new VBootClient();

    /** The service's binder interface; null, as no boost service runs here. */
    public final Object sdkInterface = null;

    public static VBootClient getInstance() {
        return INSTANCE;
    }

    public int sendRequest(int command, int type, Bundle params) {
        return -1;
    }

    public int request(int clientId, int command, Bundle params) {
        return -1;
    }

    public int register(int category, int type, Bundle params) {
        return -1;
    }
}
