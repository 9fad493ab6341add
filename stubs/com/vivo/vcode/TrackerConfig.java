// Stand-in for the reporting SDK's configuration (the maker's SDK can't be had): whether tracking
// is on, and the application and identifier source that init hands in.
package com.vivo.vcode;

import android.content.Context;
import com.vivo.vcodeimpl.identifier.IIdentifier;

public final class TrackerConfig {
    private static volatile boolean enabled;
    private static Context context;
    private static IIdentifier identifier;

    private TrackerConfig() {
    }

    public static void init(Context app, boolean debug, IIdentifier id) {
        context = app;
        identifier = id;
    }

    public static void setTrackerEnable(boolean enable) {
        enabled = enable;
    }

    public static boolean isTrackerEnable() {
        return enabled;
    }

    public static Context getContext() {
        return context;
    }

    public static IIdentifier getIdentifier() {
        return identifier;
    }
}
