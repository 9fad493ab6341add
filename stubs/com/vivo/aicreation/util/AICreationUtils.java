// Stand-in for the maker's AI creation service SDK (not on stock Android): the service is never
// installed here, so AI creation is never enabled.
package com.vivo.aicreation.util;

import android.content.Context;

public final class AICreationUtils {
    private AICreationUtils() {
    }

    /** Connects to the AI creation service; there is none here, so nothing is done. */
    public static void init(Context context) {
    }

    /** Whether the system's AI creation service is installed and on; never here. */
    public static boolean isAICreationEnable(Context context, String scene) {
        return false;
    }
}
