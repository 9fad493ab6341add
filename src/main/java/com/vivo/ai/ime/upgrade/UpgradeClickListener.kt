package com.vivo.ai.ime.upgrade

import android.content.DialogInterface
import com.vivo.upgradelibrary.UpgrageModleHelper
import ime.present.PresentManager
import keyboard.IMEConfigSupport
import language.LanguageSwitchDialog

/**
 * Buttons of the dialogs that stand in front of the keyboard. 0: cancelling the mobile data
 * warning brings back the upgrade dialog that was hidden for it. 1: confirming the language
 * switch puts on the keyboard of the system's language (English, otherwise Chinese).
 */
class UpgradeClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> UpgrageModleHelper.getInstance().showDialog()
            1 -> {
                val presentManager = PresentManager.getInstance()
                if (LanguageSwitchDialog.LanguageHelper.getLanguageType() == 2) {
                    presentManager.showByClear(IMEConfigSupport.keyboardState.getEnKeyboard())
                } else {
                    presentManager.showChKeyboard()
                }
            }
        }
    }
}
