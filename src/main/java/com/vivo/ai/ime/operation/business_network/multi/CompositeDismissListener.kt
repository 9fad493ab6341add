/*
 * Handles a dialog dismissal by kind. Kind 0 is passed to MultiModuleImpl.handleDismiss; any other
 * kind treats owner as AboutSettingFragment and unchecks its update preference unless keepState is
 * set.
 */
package com.vivo.ai.ime.operation.business_network.multi

import android.content.DialogInterface
import com.vivo.ai.ime.setting.fragment.AboutSettingFragment

class CompositeDismissListener(private val kind: Int, private val owner: Any) :
    DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            0 -> {
                MultiModuleImpl.handleDismiss(owner as MultiModuleImpl, dialog)
            }
            else -> {
                val settingFragment = owner as AboutSettingFragment
                // A null preference counts as unchecked, so nothing changes.
                if (settingFragment.updatePreference?.isChecked == true && !settingFragment.keepState) {
                    settingFragment.updatePreference?.isChecked = false
                }
            }
        }
    }
}
