// Stand-in for the maker's web view SDK (outside code that no registry serves): the client of an
// H5 page, which hands the host's script bridge to the page as "javaJsBridge" and asks the host for
// the user's identity.
package com.vivo.ic.multiwebview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.ic.webkit.WebViewClient;

import java.util.HashMap;

public abstract class HtmlWebViewClient extends WebViewClient {
    public final Context context;
    public final CommonWebView webView;

    public HtmlWebViewClient(Context context, CommonWebView webView, CommonWebView bridgeWebView) {
        this.context = context;
        this.webView = webView;
        if (bridgeWebView != null) {
            bridgeWebView.addJavascriptInterface(new Bridge(), "javaJsBridge");
        }
    }

    /** Passes the page's calls on to the host's bridge, built when the page first calls. */
    public final class Bridge {
        private CommonJsBridge bridge;

        private CommonJsBridge bridge() {
            if (bridge == null) {
                bridge = buildJsInterface();
            }
            return bridge;
        }

        @JavascriptInterface
        public void login(String data, String callback) {
            bridge().login(data, callback);
        }

        @JavascriptInterface
        public void share(String data, String callback) {
            bridge().share(data, callback);
        }

        @JavascriptInterface
        public void webViewFull(String data, String callback) {
            bridge().webViewFull(data, callback);
        }
    }

    public abstract CommonJsBridge buildJsInterface();

    public abstract String getAaid();

    public abstract String getElapsedtime();

    public abstract String getImei();

    public abstract String getOaid();

    public abstract String getOpenId();

    public abstract String getToken();

    public abstract String getUfsid();

    public abstract String getUserName();

    public abstract String getVaid();

    public abstract String getValueForCookies(HashMap<String, String> params);

    public abstract boolean isLogin();
}
