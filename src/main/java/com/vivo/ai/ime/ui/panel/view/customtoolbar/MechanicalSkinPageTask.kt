package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.content.Intent
import com.xiaojinzi.component.impl.Router

/** Opens the mechanical skin settings page from the tool box. */
class MechanicalSkinPageTask(private val item: CustomToolItem) : Runnable {
    override fun run() {
        Router.with(item.context)
            .hostAndPath("Setting/MechanicalSkinSettingActivity")
            .addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .navigate()
    }
}
