/*
 * Runnable that either hands a timestamp to DrawModule.onTimedTask (kind 0) or acts on a
 * high-memory signal. For the high-memory signal, when the app is neither in the foreground nor
 * running easy transfer, it logs the memory figure held in time and kills its own process. The
 * kill is limited by a counter kept in MMKV.
 */
package com.vivo.penengine.engine.draw

import android.support.v4.media.StringErrorHelper
import app.storage.MmkvStore
import app.util2.LogUtil2
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.KillMyselfManager
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import appcontext.AppContextHolder

class MemoryMonitorTask(
    val kind: Int,
    val target: Any,
    val time: Long
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                DrawModule.onTimedTask(target as DrawModule, time)
                return
            }
            else -> {
                val easyTransfer = synchronized(PerformanceConfig.lock) { PerformanceConfig.easyTransferRunning }
                val foreground = JoviDeviceStateManager.DeviceStateHolder.instance.foregroundValue.get()
                StringErrorHelper.logTwoFlags("onHighMemEvent foreground ", foreground, ", easytransfer ", easyTransfer, "IMEBgMemMonitorTask")
                if (!foreground && !easyTransfer) {
                    val now = System.currentTimeMillis()
                    // At most three self-kills within a day.
                    if (now - MmkvStore.instance.mmkv.getLong("BG_MEM_MONITOR_KV_KEY_SUICIDE_TIME", 0L) < 86400000L) {
                        // The window is fixed and starts at the kill that reset it. That kill
                        // writes count 1, the next two raise it to 2 and 3, and a fourth within
                        // 86,400,000 ms sees 3 and returns without killing.
                        val count = MmkvStore.instance.mmkv.getLong("BG_MEM_MONITOR_KV_KEY_SUICIDE_COUNT", 1L)
                        if (count >= 3L) {
                            return
                        }
                        MmkvStore.instance.putLong("BG_MEM_MONITOR_KV_KEY_SUICIDE_COUNT", count + 1L)
                    } else {
                        // Once a full day has passed, the window restarts at now.
                        MmkvStore.instance.putLong("BG_MEM_MONITOR_KV_KEY_SUICIDE_TIME", now)
                        MmkvStore.instance.putInt(1, "BG_MEM_MONITOR_KV_KEY_SUICIDE_COUNT")
                    }
                    LogUtil2.logInfo("IMEBgMemMonitorTask", "background pss " + time + "M, killMyselfProcess")
                    KillMyselfManager.killMyself(4, AppContextHolder.instance!!)
                }
                return
            }
        }
    }
}
