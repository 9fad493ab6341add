// Stand-in for the device maker's identifier SDK (device and advertising ids, a system service of
// its ROM): here no id service exists, so it is unsupported and every id is null.
package com.vivo.identifier;

import android.content.Context;

public final class IdentifierManager {
    private IdentifierManager() {
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }
}
