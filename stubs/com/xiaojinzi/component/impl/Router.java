// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

import android.content.Context;

import com.xiaojinzi.component.Component;

/** Starts a route: Router.with(context).hostAndPath("host/path").navigate(). */
public final class Router {
    private Router() {
    }

    public static Navigator with() {
        return new Navigator(Component.getApplication());
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }
}
