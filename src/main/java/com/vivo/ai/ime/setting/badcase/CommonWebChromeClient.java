package com.vivo.ai.ime.setting.badcase;

import android.app.Activity;

import com.vivo.ic.multiwebview.HtmlWebChromeClient;

/** The chrome client of the settings' web pages. */
public class CommonWebChromeClient extends HtmlWebChromeClient {
    public CommonWebChromeClient(Activity activity) {
        super(activity);
    }
}
