// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component;

import android.app.Application;

/** The library's settings: the application and the scheme that route keys start with. */
public final class Config {
    private final Application application;
    private final String defaultScheme;
    private final boolean routeRepeatCheck;

    private Config(Builder builder) {
        application = builder.application;
        defaultScheme = builder.defaultScheme;
        routeRepeatCheck = builder.routeRepeatCheck;
    }

    public static Builder with(Application application) {
        return new Builder(application);
    }

    public Application getApplication() {
        return application;
    }

    public String getDefaultScheme() {
        return defaultScheme;
    }

    public boolean isUseRouteRepeatCheckInterceptor() {
        return routeRepeatCheck;
    }

    public static final class Builder {
        private final Application application;
        private String defaultScheme = "router";
        private boolean routeRepeatCheck = true;

        Builder(Application application) {
            this.application = application;
        }

        public Builder defaultScheme(String scheme) {
            defaultScheme = scheme;
            return this;
        }

        public Builder useRouteRepeatCheckInterceptor(boolean use) {
            routeRepeatCheck = use;
            return this;
        }

        public Config build() {
            return new Config(this);
        }
    }
}
