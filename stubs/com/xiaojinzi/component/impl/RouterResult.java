// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

/** The outcome of a route that went through. */
public class RouterResult {
    private final RouterRequest originalRequest;

    public RouterResult(RouterRequest originalRequest) {
        this.originalRequest = originalRequest;
    }

    public RouterRequest getOriginalRequest() {
        return originalRequest;
    }
}
