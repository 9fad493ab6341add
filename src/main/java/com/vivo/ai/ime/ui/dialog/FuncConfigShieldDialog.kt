/*
 * Builds the content view of a notice that shows caller text followed by a fixed message, with a
 * button that dismisses it. Dismissal also tears down related state. dismissDialog acts only while
 * a dialog is held and showing, and then closes a presenter and resets an iTheme skin when the
 * settings call for it. The companion holds the current instance, which dismissDialog clears on
 * every call.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.ui.R

import com.vivo.ai.ime.util.Logger
import app.util2.DialogUtils
import com.vivo.ai.ime.module.api.skin.FaceSkinConfig
import ime.core.app.lib.module.api.picture.InnocentCenter
import com.vivo.ai.ime.setting.ImeSettings as SecureModeHolder

class FuncConfigShieldDialog(context: Context, var content: String) : LinearLayout(context) {
    private var dialog: Dialog? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.func_config_shield_dialog, this)
        val btnKnow = findViewById<TextView>(R.id.btn_know)
        val contentView = findViewById<TextView>(R.id.popup_content)
        // The caller's content comes first, followed by the fixed message from resources.
        contentView.text = content + context.resources.getString(R.string.func_config_shield_content)
        btnKnow.setOnClickListener {
            dismissDialog()
        }
    }

    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            Logger.info("FuncConfigShieldDialog", "dismissDialog")
            dialog?.let {
                DialogUtils.dismiss(it)
            }
            // Cleared so that a repeat call skips the whole teardown block.
            dialog = null
            // The presenter is closed only when the runtime setting read by isCloseViewEnabled is
            // true.
            if (isCloseViewEnabled()) {
                InnocentCenter.module.getLorlaLioPresent().close()
            }
            if (FuncConfigInfo.info.isShieldSkin) {
                Logger.info("FuncConfigShieldDialog", "dismissAllWindows clearIThemSkin")
                val skin = FaceSkinConfig.Provider.Instance.module
                // A shielded skin falls back to the default skin, but only when the current skin
                // is an iTheme one.
                if (skin.isITheme()) {
                    skin.switchTheme("skin/default")
                }
            }
        }
        // Runs even when no dialog was showing, so the companion reference is always released.
        instance = null
    }

    companion object {
        @JvmField
        var instance: FuncConfigShieldDialog? = null

        @JvmStatic
        fun isCloseViewEnabled(): Boolean {
            return SecureModeHolder.module.getBooleanValue("rt_picture_show_close_view")
        }
    }
}
