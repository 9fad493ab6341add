// Stand-in for the maker's web view SDK (outside code that no registry serves): the SDK's web view
// with its cookie switch, scroll to top and history steps, on the system WebView.
package com.vivo.ic.multiwebview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;

import com.vivo.ic.webkit.WebView;

public class CommonWebView extends WebView {
    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView getWebView() {
        return this;
    }

    public void enableCookie(boolean enable) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enable);
        CookieManager.getInstance().setAcceptCookie(enable);
    }

    public void smoothscrollToTop() {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(300).start();
    }

    /** Goes steps back (negative) or forward in the history; false when there is no such page. */
    public boolean goBackToCorrectPage(int steps) {
        if (!canGoBackOrForward(steps)) {
            return false;
        }
        goBackOrForward(steps);
        return true;
    }
}
