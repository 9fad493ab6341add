/*
 * Provides the AI task service: it drives the silent starter kept in StarterManager and reports
 * the operation environment and network settings. startSilent creates the silent handler thread
 * and its StarterHandler on first use, then either posts a startup task or cancels a prepared
 * scheduled run. stopSilent acts only when ImeUtils.isNexIme() is true, cancelling a prepared run
 * or else posting a DictTask. The environment is read from MMKV first and then a system property,
 * and getGptEnv maps it onto "pub", "pre" or "test".
 */
package com.vivo.ai.ime.operation

import android.os.HandlerThread
import android.text.TextUtils
import app.service.AiTaskService
import app.util2.LogUtil2
import app.util3.ImeUtils
import app.support.DictTask
import com.xiaojinzi.component.anno.ServiceAnno
import com.vivo.ai.ime.main.StartupTask
import starter.StarterHandler
import starter.StarterManager
import app.storage.MmkvStore
import sysprop.SystemPropertyReader

@ServiceAnno(singleTon = true, value = [AiTaskService::class])
class OperationModule: AiTaskService {
    companion object{
        private const val KEY_VIVO_OPERATION_ENV = "com.vivo.ai.ime.operation.env"
        private const val KEY_VIVO_DEBUG_NETWORK = "com.vivo.ai.ime.release.network"
        private const val NETWORK_RELEASE_CONFIG = "NETWORK_RELEASE_CONFIG"
    }

    override fun aisTaskWorking(): Boolean {
        return StarterManager.mAis.get()
    }

    override fun startSilent(userPresent: Boolean) {
        // This read only feeds the log line; the branch below reads mIsPrepared again.
        val isPrepared = synchronized("SilentStarter") { StarterManager.mIsPrepared }
        LogUtil2.logInfo(
            "SilentStarter",
            "check usePresented = " + userPresent + ", mIsPrepared = " + isPrepared + ", DELAY_TIME = 180000"
        )
        // The thread and handler are created once and reused. The handler binds to the thread's
        // looper, so start() must come before it is created.
        if (StarterManager.mHandlerThread == null) {
            StarterManager.mHandlerThread = HandlerThread("silent")
            StarterManager.mHandlerThread!!.start()
            StarterManager.mStarterHandler =
                StarterHandler(StarterManager.mHandlerThread?.looper!!)
        }
        // If the user is not present, a StartupTask built with 12 is posted. If the user is
        // present and the starter is prepared, the scheduled runnable is removed from the main
        // handler and the prepared flag is cleared.
        if (!userPresent) {
            val startupTask = StartupTask(12)
            if (StarterManager.mStarterHandler != null) {
                StarterManager.mStarterHandler!!.post(startupTask)
            }
        } else {
            val prepared = synchronized("SilentStarter") { StarterManager.mIsPrepared }
            if (prepared) {
                StarterManager.mainHandler.removeCallbacks(StarterManager.sSchedulerRunnable)
                StarterManager.setPrepared(false)
            }
        }
    }

    override fun stopSilent() {
        synchronized("SilentStarter") {}
        if (ImeUtils.isNexIme()) {
            val prepared = synchronized("SilentStarter") { StarterManager.mIsPrepared }
            // When prepared, the scheduled runnable is cancelled; when not prepared, a DictTask
            // built with 17 is posted. If startSilent never created the handler, the post is
            // skipped.
            if (prepared) {
                StarterManager.mainHandler.removeCallbacks(StarterManager.sSchedulerRunnable)
                StarterManager.setPrepared(false)
            } else {
                val startupTask = DictTask(17)
                if (StarterManager.mStarterHandler != null) {
                    StarterManager.mStarterHandler!!.post(startupTask)
                }
            }
        }
    }

    override fun getGptEnv(): String {
        val env = getOperationEnv()
        // "formal" becomes "pub", "pre" and "test" pass through, and any other value, such as
        // "dev", also becomes "pub".
        return when (env) {
            "formal" -> "pub"
            "pre" -> env
            "test" -> env
            else -> "pub"
        }
    }

    fun getNetworkReleaseConfig(): Boolean {
        // Returns true when no value is stored.
        return MmkvStore.instance.mmkv.decodeBool(NETWORK_RELEASE_CONFIG, true)
    }

    fun setNetworkReleaseConfig(type: Boolean) {
        MmkvStore.instance.putBoolean(NETWORK_RELEASE_CONFIG, type)
    }

    override fun getNetworkReleaseProp(): Boolean {
        // Returns true when the property is missing, because the default is "yes". Any other
        // value, including "YES", gives false because the comparison is case-sensitive.
        return SystemPropertyReader.get(KEY_VIVO_DEBUG_NETWORK, "yes") == "yes"
    }

    override fun getOperationEnv(): String {
        // A stored empty string counts as unset, so the system property is read instead,
        // defaulting to "formal". The !! below assumes that one of the two lookups gives a
        // non-null value.
        var operationEnv = MmkvStore.instance.getString(KEY_VIVO_OPERATION_ENV, "")
        if (TextUtils.isEmpty(operationEnv)){
            operationEnv = SystemPropertyReader.get(KEY_VIVO_OPERATION_ENV, "formal")
        }
        return operationEnv!!
    }
}
