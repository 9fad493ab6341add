/*
 * On confirming the SMS security dialog, re-syncs the fragment's show-SMS-code checkbox from the
 * stored setting and clears the fragment's reference to the dialog.
 */
package com.vivo.ai.ime.setting.fragment

import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.view.SmsSecureDialog

class SmsSecureListener(
    val fragment: InputSettingFragment
) : SmsSecureDialog.ClickListenerInterface {
    override fun onConfirm() {
        if (fragment.showSmsCodePref != null) {
            fragment.showSmsCodePref!!.isChecked = SettingCache.getBooleanValue("showSmsCode")
        }
        fragment.smsSecureDialog = null
    }
}
