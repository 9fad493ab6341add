package com.vivo.ai.ime.setting.fragment

import android.content.DialogInterface

/**
 * Follows the choices in the external keyboard's page dialog into the fragment's flags (0 the
 * comma page, 1 the dash page, 2 the bracket page); its confirm button saves them.
 */
class DeviceStateTask(private val fragment: KeyboardSettingFragment) : DialogInterface.OnMultiChoiceClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int, isChecked: Boolean) {
        when (which) {
            0 -> fragment.douhaoPageEnabled = isChecked
            1 -> fragment.jianhaoPageEnabled = isChecked
            2 -> fragment.fangPageEnabled = isChecked
        }
    }
}
