// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

/** Told how a route ended, with a value on success. */
public interface BiCallback<T> {
    void onSuccess(RouterResult result, T value);

    void onError(RouterErrorResult errorResult);

    void onCancel(RouterRequest originalRequest);
}
