package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.content.Context
import app.util2.LiveTextHelper
import permission.PermissionApi

/** Once the live text request is granted, starts live text input for this keyboard. */
class ModeRunnable(private val context: Context) : PermissionApi.PermissionCallback {
    override fun onNext() {
        LiveTextHelper.getInstance().startInput(context)
    }
}
