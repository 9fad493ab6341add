// Stand-in for the system thread-boost service's QoS configuration (the maker's; not on stock
// Android): the category that this client registers, and the categories that the service supports,
// none here, so registration answers "unsupported".
package qos;

import java.util.Collections;
import java.util.Set;

public final class QosConfig {
    private QosConfig() {
    }

    /** The QoS category of the input method's threads. */
    public static int category = 0;

    /** The categories that the boost service can register. */
    public static final Set<Integer> supportedCategories = Collections.emptySet();
}
