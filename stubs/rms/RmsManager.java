// Stand-in for the device maker's resource management service client (RMS, a system service that
// isn't on stock Android): never available here, so no binder is ever connected.
package rms;

import android.os.IBinder;
import android.os.Process;

public final class RmsManager {
    /** Guards [sequence]. */
    public static final Object lock = new Object();
    /** The last request's sequence number. */
    public static long sequence;
    public static final int uid = Process.myUid();

    private RmsManager() {
    }

    public static boolean isAvailable() {
        return false;
    }

    /** The service's binder. */
    public static final class Remote {
        public static IBinder binder;

        private Remote() {
        }

        /** The connected binder, or null when there is no service. */
        public static IBinder connect() {
            return binder;
        }
    }
}
