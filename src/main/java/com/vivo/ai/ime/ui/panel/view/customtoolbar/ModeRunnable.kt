package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.content.Context
import app.util2.LiveTextHelper
import permission.PermissionManager2

/** Once the live text request is granted, starts live text input for this keyboard. */
class ModeRunnable(private val context: Context) : PermissionManager2.PermissionCallback {
    override fun onNext() {
        LiveTextHelper.getInstance().startInput(context)
    }
}
