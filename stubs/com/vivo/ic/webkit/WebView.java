// Stand-in for the maker's web view SDK (outside code that no registry serves): its web view is the
// system WebView.
package com.vivo.ic.webkit;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {
    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
