/*
 * Forwards a popup dismissal to one of three owners chosen by type. Type 0 stores
 * k_new_function_import as true for a CommonPhraseContainer, 1 goes to BeautifyHelper, and any
 * other value goes to ChangeColorHelper.
 */
package com.vivo.ai.ime.commonphrase

import android.widget.PopupWindow
import com.vivo.penengine.engine.draw.beautify.BeautifyHelper
import com.vivo.penengine.engine.draw.color.ChangeColorHelper
import app.storage.MmkvStore

class PopupDismissDispatcher : PopupWindow.OnDismissListener {

    val type: Int
    val target: Any?

    constructor(
            type: Int,
            target: Any?
    ) {
        this.type = type
        this.target = target
    }

    override fun onDismiss() {
        when (type) {
            0 -> {
                val container = target as CommonPhraseContainer
                MmkvStore.instance.putBoolean("k_new_function_import", true)
                // The container runnable is posted 100 ms later on the container's handler instead
                // of running inside the dismiss callback, while the red-dot refresh happens at
                // once.
                container.handler.postDelayed(ContainerRunnable(container, 0), 100L)
                container.redDotListener?.refreshRedDot()
                return
            }

            1 -> {
                BeautifyHelper.onPopupDismiss(target as BeautifyHelper)
                return
            }
            else -> {
                ChangeColorHelper.onPopupDismiss(target as ChangeColorHelper)
                return
            }
        }
    }
}
