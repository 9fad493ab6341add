/*
 * Shared dialog click handler whose integer type decides how owner is cast and what happens. 0
 * turns the about page's memory switch off and requests an upload, 1 opens the system notification
 * settings for this app, 2 forwards the click to the beautify helper, 3 dismisses the voice quick
 * setting, and any other value dismisses the input mode dialog.
 */
package com.vivo.ai.ime.setting.fragment

import android.content.DialogInterface
import android.content.Intent
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting
import com.vivo.ai.ime.ui.panel.view.InputModeSelectDialog
import com.vivo.penengine.engine.draw.beautify.BeautifyDialogHelper
import app.service.UploadConfig
import app.service.UploadServiceHolder

class DialogClickListener(
    val type: Int,
    val owner: Any?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                // The owner must match the type, because a mismatched owner makes the cast throw
                // ClassCastException.
                val fragment = owner as AboutSettingFragment
                fragment.updateMemorySwitch(false)
                UploadServiceHolder.service.requestUploadModel(UploadConfig.UploadType.MEMORY)
            }

            1 -> {
                val fragment = owner as SettingsFragment
                val context = fragment.context!!
                val intent = Intent().apply {
                    action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                }
                context.startActivity(intent)
            }

            2 -> {
                // Only this branch uses the dialog and which arguments.
                BeautifyDialogHelper.onDialogClick(
                    owner as BeautifyDialogHelper.DialogOperationListener,
                    dialog,
                    which
                )
            }

            3 -> {
                val setting = owner as VoiceQuickSetting
                setting.dismissDialog()
            }

            else -> {
                val dialog = owner as InputModeSelectDialog
                InputModeSelectDialog.dismissDialog(dialog.context!!)
            }
        }
    }
}
