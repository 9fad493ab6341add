/*
 * Reports the kernel load stage, with a numeric reason, through PluginAgent.aop; the holder object
 * keeps one shared instance.
 */
package com.vivo.ai.ime.module.api.ffpm

import app.util2.AppLogger
import com.vivo.ai.ime.vcodeless.PluginAgent

/**
 * 调用埋点（标记内核加载阶段）
 */
class CoreEventManager {
    object CoreEventManagerHolder {
        val instance = CoreEventManager()
    }

    companion object {
        /**
         * Writes only when debug is true, so the call from onKernelLoad, which passes false, logs
         * nothing.
         */
        fun log(msg: String?, debug: Boolean) {
            if (debug) {
                AppLogger.logInfo("CoreEventManager", msg)
            }
        }
    }

    fun onKernelLoad(reason: Int) {
        PluginAgent.aop("10123", "kernelLoad", null, this, arrayOf<Any>(reason))
        log("kernelLoad reason =$reason", false)
    }
}
