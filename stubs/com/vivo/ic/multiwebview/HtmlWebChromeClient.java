// Stand-in for the maker's web view SDK (outside code that no registry serves): the chrome client of
// an H5 page, which can put the activity in and out of full screen.
package com.vivo.ic.multiwebview;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

public class HtmlWebChromeClient extends WebChromeClient {
    public final Activity activity;

    public HtmlWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    /** Sets or clears the window's full-screen flag; a given view is shown or hidden with it. */
    public static void fullScreen(Activity activity, boolean full, View view) {
        if (full) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (view != null) {
            view.setVisibility(full ? View.VISIBLE : View.GONE);
        }
    }
}
