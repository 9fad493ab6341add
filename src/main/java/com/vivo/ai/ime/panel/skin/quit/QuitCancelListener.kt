package com.vivo.ai.ime.panel.skin.quit

import android.view.View
import com.vivo.ai.ime.setting.view.mechanicalskin.MechanicalSkinQuitTipDialog

/** The quit tip's cancel button: closes the tip and stays. */
class QuitCancelListener(private val tip: MechanicalSkinQuitTipDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        tip.dismissQuitTip()
    }
}
