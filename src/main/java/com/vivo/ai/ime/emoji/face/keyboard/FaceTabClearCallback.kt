/*
 * Click callback for a face keyboard tab: showByClearTop runs only when the clicked tab is the
 * container's current tab, and a null or other tab does nothing.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer
import app.util2.ViewUtils
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import ime.present.PresentManager

class FaceTabClearCallback(
    private val mComponent: FaceKeyboardContainer,
    private val tab: VTabLayoutInternal.Tab?
) :
    ViewUtils.ClickCallback {
    override fun onClick() {
        tab?.let {
            if (mComponent.currentTabPosition == tab.position) {
                PresentManager.PresentManagerHolder.ApiHolder.instance.showByClearTop()
            }
        }
    }
}
