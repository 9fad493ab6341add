// Stand-in for the component-routing library (not served by Maven Central): only the members that
// the program calls, doing their work plainly (services, module applications, routes).
package com.xiaojinzi.component.impl;

import android.content.Context;
import android.os.Bundle;

import com.xiaojinzi.component.Component;
import com.xiaojinzi.component.bean.RouterBean;
import com.xiaojinzi.component.support.NavigationDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a route request and opens the activity that the registered routes give for
 * scheme://host/path.
 */
public class Navigator implements NavigationDisposable {
    private final Context context;
    private final Bundle bundle = new Bundle();
    private final List<Integer> flags = new ArrayList<>();
    private String hostAndPath = "";
    private boolean canceled;

    public Navigator(Context context) {
        this.context = context;
    }

    public Navigator hostAndPath(String hostAndPath) {
        this.hostAndPath = hostAndPath;
        return this;
    }

    public Navigator addIntentFlags(int... intentFlags) {
        for (int flag : intentFlags) {
            flags.add(flag);
        }
        return this;
    }

    public Navigator putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Navigator putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Navigator putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public RouterRequest build() {
        int[] intentFlags = new int[flags.size()];
        for (int i = 0; i < intentFlags.length; i++) {
            intentFlags[i] = flags.get(i);
        }
        String url = Component.getConfig().getDefaultScheme() + "://" + hostAndPath;
        return new RouterRequest(context, url, bundle, intentFlags);
    }

    public NavigationDisposable navigate() {
        return navigate(null);
    }

    public NavigationDisposable navigate(Callback callback) {
        RouterRequest request = build();
        if (canceled) {
            if (callback != null) {
                callback.onCancel(request);
            }
            return this;
        }
        // The request goes straight to the last link, so no interceptor runs: the page
        // interceptors in RouterBean and the repeat check that Config can switch on are never
        // applied. The library instead passes each request through its interceptors before the
        // target page opens. The route also completes before navigate returns, so cancel() only
        // has an effect if it is called before navigate.
        new InterceptorChain(request).proceed(request, new RouterInterceptor.Callback() {
            @Override
            public void onSuccess(RouterResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                    callback.onEvent(result, null);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    RouterErrorResult errorResult = new RouterErrorResult(request, error);
                    callback.onError(errorResult);
                    callback.onEvent(null, errorResult);
                }
            }
        });
        return this;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    /** Starts the route for proxy unless it was cancelled first; biCallback hears how it ends. */
    public static void c(ProxyNavigationDisposableImpl proxy, BiCallback<?> biCallback, Navigator navigator) {
        if (proxy.isCanceled()) {
            biCallback.onCancel(navigator.build());
            return;
        }
        proxy.setProxy(navigator.navigate(new Callback() {
            @Override
            public void onSuccess(RouterResult result) {
                biCallback.onSuccess(result, null);
            }

            @Override
            public void onError(RouterErrorResult errorResult) {
                biCallback.onError(errorResult);
            }

            @Override
            public void onCancel(RouterRequest originalRequest) {
                biCallback.onCancel(originalRequest);
            }

            @Override
            public void onEvent(RouterResult successResult, RouterErrorResult errorResult) {
            }
        }));
    }

    /** The last link of the interceptors: opens the activity of the request's route. */
    public static class InterceptorChain implements RouterInterceptor.Chain {
        private final RouterRequest request;

        public InterceptorChain(RouterRequest request) {
            this.request = request;
        }

        @Override
        public RouterRequest request() {
            return request;
        }

        @Override
        public void proceed(RouterRequest request, RouterInterceptor.Callback callback) {
            RouterBean bean = RouterCenter.getInstance().find(request.url);
            if (bean == null || bean.getTargetClass() == null) {
                callback.onError(new IllegalArgumentException("no route for " + request.url));
                return;
            }
            try {
                request.context.startActivity(request.toIntent(bean.getTargetClass()));
                callback.onSuccess(new RouterResult(request));
            } catch (RuntimeException e) {
                callback.onError(e);
            }
        }

        public static void a(InterceptorChain chain, RouterRequest request, RouterInterceptor.Callback callback) {
            chain.proceed(request, callback);
        }
    }
}
