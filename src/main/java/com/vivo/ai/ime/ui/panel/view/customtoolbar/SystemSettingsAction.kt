package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.content.Context
import android.content.Intent
import ime.config2.ImeToastUtils

/** The "more" action of a toast that tells why raise mode is off: opens the system settings, where the blocking switch is. */
class SystemSettingsAction(private val context: Context) : ImeToastUtils.SpanClickCallback {
    override fun onSpanClick() {
        val intent = Intent("android.settings.SETTINGS")
        // Started from a context that is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
