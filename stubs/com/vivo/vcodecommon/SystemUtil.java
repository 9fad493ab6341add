// Stand-in for the reporting SDK's system helper (the maker's SDK can't be had): the device's
// memory-optimized mode, which stock Android doesn't have.
package com.vivo.vcodecommon;

import android.content.Context;

public final class SystemUtil {
    private SystemUtil() {
    }

    /** Whether the SDK keeps its settings in memory only; never here. */
    public static boolean isMemoryOptimization(Context context) {
        return false;
    }
}
