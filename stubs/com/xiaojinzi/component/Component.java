// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component;

import android.app.Application;

/** Entry point: holds the Config that init() receives. */
public final class Component {
    private static Config config;
    private static boolean debug;

    private Component() {
    }

    public static void init(boolean isDebug, Config theConfig) {
        debug = isDebug;
        config = theConfig;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Config getConfig() {
        if (config == null) {
            throw new IllegalStateException("Component.init was not called");
        }
        return config;
    }

    public static Application getApplication() {
        return getConfig().getApplication();
    }
}
