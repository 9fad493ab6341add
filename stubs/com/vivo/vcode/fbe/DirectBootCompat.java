// Stand-in for the reporting SDK's direct-boot helper (the maker's SDK can't be had): keeps the
// context that the app hands in and gives it back as the SDK's global context.
package com.vivo.vcode.fbe;

import android.content.Context;

public final class DirectBootCompat {
    private static Context globalContext;

    private DirectBootCompat() {
    }

    public static void appContextInit(Context context) {
        globalContext = context;
    }

    public static Context getGlobalContext() {
        return globalContext;
    }
}
