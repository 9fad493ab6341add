/*
 * Dispatches one small job chosen by kind, casting target to whatever that kind expects and
 * passing arg along. Kinds 0, 1, 3, 4 and 5 hand arg to a device-state, external-device, lasso or
 * handwriting component. Kind 2 samples memory and may queue a memory action, kind 6 sets a canvas
 * night mode through reflection, and any other kind runs a sync with target as a String.
 */
package com.vivo.ai.ime.framework

import android.graphics.Canvas
import com.vivo.ai.ime.handwrite.HwEngineManager
import com.vivo.ai.ime.module.api.performance.LowMemoryAction
import com.vivo.ai.ime.module.api.performance.MemoryAction
import com.vivo.ai.ime.module.api.performance.MemorySnapshot
import com.vivo.ai.ime.module.api.performance.PerformanceMonitor
import com.vivo.ai.ime.sync.SyncManagerImpl
import com.vivo.kb_external.ExternalManager
import com.vivo.penengine.engine.draw.lasso.LassoHelper
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools
import app.util2.LogUtil2
import app.util2.UiUtils

class MultiActionRunnable(val arg: Int, val target: Any?, val kind: Int): Runnable {
    /**
     * The canvas form uses kind 6 with arg 0.
     */
    constructor(canvas: Canvas) : this(0, canvas, 6)

    constructor(target: Any?, arg: Int, kind: Int) : this(arg, target, kind)

    override fun run() {
        when (kind) {

            0 -> (target as JoviDeviceStateManager).updateFastInputSwitchSetting(arg)

            1 -> JoviDeviceStateManager.updateDeviceState((target as JoviDeviceStateManager.FreeformCallbackHandler).manager,
                arg)

            2 -> {
                val monitor = target as PerformanceMonitor
                val reporter = monitor.reporter
                // When the monitor has no reporter, nothing is measured or posted.
                if (reporter != null) {
                    val totalMemSize = monitor.totalMemory()
                    val freeMemorySize = PerformanceMonitor.freeMemory()
                    LogUtil2.logInfo("MemoryMonitor", "totalMemSize $totalMemSize")
                    LogUtil2.logInfo("MemoryMonitor", "freeMemSize $freeMemorySize")
                    // Total is rounded up to whole units of 1048576 and free is divided by 1024;
                    // for example, a total of 4,000,000,000 gives 3815.
                    val memoryReportInfo =
                        MemorySnapshot(1, LogTools.truncateToInt(Math.ceil(totalMemSize / 1048576.0)),
                            LogTools.truncateToInt(freeMemorySize / 1024.0),
                            System.currentTimeMillis(),
                            arg)
                    // The thresholds are 1.5 × 1048576 (1572864) in low mode and 1.8 × 1048576
                    // (1887436.8) otherwise; nothing is posted when free memory is at or above the
                    // threshold.
                    if (monitor.isLowMode()) {
                        if (freeMemorySize < 1572864) {
                            monitor.post(LowMemoryAction(monitor, arg, memoryReportInfo))
                        }
                    } else {
                        if (freeMemorySize < 1887436.8) {
                            monitor.post(MemoryAction(monitor, arg, memoryReportInfo))
                        }
                    }
                }
            }

            3 -> ExternalManager.handleDeviceAdded(arg, target as ExternalManager)
            4 -> LassoHelper.update(target as LassoHelper, arg)
            5 -> HwEngineManager.dispatch(target as HwEngineManager, arg)
            6 -> {
                val canvas = target as Canvas
                try {
                    // The reflected method is looked up once and cached in UiUtils; any failure in
                    // lookup or invoke is swallowed, and the job ends quietly.
                    if (UiUtils.setNightModeMethod == null) {
                        val clz = Class.forName("android.graphics.BaseCanvas")
                        val paramTypes = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                        val method = clz.getDeclaredMethod("setNightMode", *paramTypes)
                        method.isAccessible = true
                        UiUtils.setNightModeMethod = method
                    }
                    UiUtils.setNightModeMethod!!.invoke(canvas, arg)
                } catch (e: Exception) {
                }
            }

            else -> SyncManagerImpl.runSyncWithOpenId(arg, target as String)
        }
    }
}
