/*
 * Overrides only the night-mode support callback of the device-state listener. When support turns
 * on, it schedules a TaskDispatchRunnable, built with 18 and the SyncIntervalConfig singleton, on
 * the operationTask handler 2000 ms later. A change to unsupported does nothing.
 */
package com.vivo.ai.ime.operation

import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import executor.TaskExecutor
import ime.operation.SyncIntervalConfig

class ModuleAppDeviceCallback: JoviDeviceStateManager.EmptyDeviceStateListener(){
    override fun onSupportNightModeChanged(isSupportNightMode: Boolean) {
        if (isSupportNightMode) {
            val config = SyncIntervalConfig.Holder.getInstance()
            val task = TaskDispatchRunnable(18, config)
            TaskExecutor.Holder.instance.getHandler("operationTask").postDelayed(task, 2000L)
        }
    }
}
