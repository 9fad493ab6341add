package com.vivo.ai.ime.permission.dialog

import android.app.Dialog

/** The dialog that asks the user to upgrade the input method; [dialog] is the one shown, until it is dismissed. */
class UpgradeBlueImeDialog {
    companion object {
        @JvmField
        var dialog: Dialog? = null
    }
}
