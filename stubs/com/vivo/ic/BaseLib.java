package com.vivo.ic;

import android.content.Context;

/** Stand-in for the maker's base library: init keeps the application context and the log tag. */
public final class BaseLib {
    private static Context context;
    private static String tag;

    private BaseLib() {
    }

    public static void init(Context appContext, String logTag) {
        context = appContext;
        tag = logTag;
    }

    public static Context getContext() {
        return context;
    }
}
