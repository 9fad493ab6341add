/*
 * Dismisses the input mode selection dialog when the system closes dialogs for the home or
 * recent-apps key; other reasons and other actions are ignored.
 */
package com.vivo.ai.ime.ui.panel.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HomeKeyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
            val reason = intent.getStringExtra("reason")
            if (reason != null && (reason == "homekey" || reason == "recentapps")) {
                val dialog = InputModeSelectDialog.currentDialog
                InputModeSelectDialog.dismissDialog(context)
            }
        }
    }
}
