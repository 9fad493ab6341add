/*
 * Reconfigures the container's popup window each time it is shown. It starts from a non-modal
 * setup with fixed input-method and soft-input modes. When talkbackCache is set and a context is
 * still reachable, it refreshes the device manager's talkback and accessibility settings from
 * navigation-bar flags. It then makes the popup modal, with a different input-method mode, while
 * talkbackValue is true.
 */
package com.vivo.ai.ime.commonphrase

import android.content.Context
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import popup.ImeCancelable
import app.util2.NavigationBarUtils

class CommonPhrasePopupListener(val container: CommonPhraseContainer) : ImeCancelable.OnPopupShowListener {
    override fun onPopupShow(vListPopupWindow: ImeCancelable) {
        this.container.mPopupWindow?.setModal(false)
        this.container.mPopupWindow?.setInputMethodMode(1)
        this.container.mPopupWindow?.setSoftInputMode(16)
        val manager = JoviDeviceStateManager.Holder.INSTANCE
        if (manager.talkbackCache.get()) {
            val context = manager.contextRef?.get() as Context?
            context?.let {
                val list = NavigationBarUtils.getFlags(it)
                manager.updateTalkbackSettings(list[0] || list[2])
                manager.updateAccessibilitySettings(list[1])
            }
        }
        if (manager.talkbackValue.get()) {
            this.container.mPopupWindow?.setModal(true)
            this.container.mPopupWindow?.setInputMethodMode(2)
        }
    }
}
