package com.vivo.ai.ime.panel.skin.quit

import android.view.View
import com.vivo.ai.ime.setting.view.mechanicalskin.MechanicalSkinQuitTipDialog

/** The quit tip's confirm button: tells the tip's listener and closes the tip. */
class QuitConfirmListener(private val tip: MechanicalSkinQuitTipDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        tip.listener?.onConfirm()
        tip.dismissQuitTip()
    }
}
