package com.vivo.ai.ime.customsymbol

import app.util2.ViewUtils
import com.vivo.ai.ime.module.api.skin.SkinManager

/** Touch feedback of a symbol or phrase row: a press plays the default key sound and vibration. */
class CustomSymbolAction(val caseId: Int) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        SkinManager.SkinApiHolder.getInstance().playDefaultSoundAndVibrator()
    }
}
