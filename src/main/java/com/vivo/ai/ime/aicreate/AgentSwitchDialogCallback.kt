/*
 * Handles the two buttons of the agent switch dialog: the positive one opens the AI engine's agent
 * switch settings activity in a new task, tagged with the current package, and the negative one
 * only logs.
 */
package com.vivo.ai.ime.aicreate

import android.content.Intent
import appcontext.AppContextHolder
import dialog.AgentSwitchDialog
import app.util2.LogUtil2
import app.util2.SettingUtils

class AgentSwitchDialogCallback : AgentSwitchDialog.Callback {
    override fun onPositive() {
        val intent = Intent("com.vivo.aiengine.action.AIE_SETTINGS_ACTIVITY.switch.gptagent")
        intent.setPackage("com.vivo.aiengine")
        intent.putExtra("from_pkg", SettingUtils.currentPackage)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The !! throws if TaskSchedulerInstance has not been set before the button is pressed.
        val tSChedules = AppContextHolder.TaskSchedulerInstance!!
        tSChedules.startActivity(intent)

        LogUtil2.info(AiCreationManager.TAG, "useLocalModel jumpAgentSwitchActivity")
    }

    override fun onNegative() {
        LogUtil2.info(AiCreationManager.TAG, "useLocalModel AiOpenAgentDialog  doCancel")
    }
}
