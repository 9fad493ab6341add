// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

/** Sees a route request before it goes through. */
public interface RouterInterceptor {
    void intercept(Chain chain) throws Exception;

    interface Chain {
        RouterRequest request();

        void proceed(RouterRequest request, Callback callback);
    }

    /** Told by an interceptor how the request ended. */
    interface Callback {
        void onSuccess(RouterResult result);

        void onError(Throwable error);
    }
}
