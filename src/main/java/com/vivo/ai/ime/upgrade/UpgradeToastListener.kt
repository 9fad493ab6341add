package com.vivo.ai.ime.upgrade

import android.content.Context
import ime.config2.ImeToastUtils

/**
 * The toast listener that the upgrade check gives the upgrade SDK: the SDK's messages show as the
 * input method's own toasts.
 */
class UpgradeToastListener {
    fun showToast(context: Context, text: String) {
        ImeToastUtils.showToastText(context, text)
    }
}
