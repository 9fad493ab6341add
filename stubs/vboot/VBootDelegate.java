// Stand-in for the system thread-boost service SDK (the maker's; not on stock Android): no boost
// service is present, so every request answers -1 and no priority changes.
package vboot;

import android.app.Application;

import java.util.concurrent.atomic.AtomicInteger;

/** The set-up state: 0 idle, 3000 under way, 3002 ready, 3003 no service, 3004 no application. */
public final class VBootDelegate {
    public static final AtomicInteger state = new AtomicInteger(0);
    public static Application application;
}
