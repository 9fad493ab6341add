package com.vivo.ai.ime.setting.badcase

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable

/**
 * Shows the web page that its intent names under "loadUrl" (the help and bad-case feedback page),
 * accepting cookies when "needCookie" is set. A click on the page reloads it.
 */
class HtmlBadCaseActivity : Activity() {
    var webView: WebView? = null

    var loadUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadUrl = intent?.getStringExtra("loadUrl")
        if (intent?.getBooleanExtra("needCookie", false) == true) {
            CookieManager.getInstance().setAcceptCookie(true)
        }
        val view = WebView(this)
        webView = view
        setContentView(view)
        view.post(TaskDispatchRunnable(15, this))
    }

    override fun onDestroy() {
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        /** Loads the page the intent named; nothing when none was given. */
        @JvmStatic
        fun runPageLoad(activity: HtmlBadCaseActivity) {
            val url = activity.loadUrl ?: return
            activity.webView?.loadUrl(url)
        }

        @JvmStatic
        fun handleClick(activity: HtmlBadCaseActivity, v: View?) {
            runPageLoad(activity)
        }
    }
}
