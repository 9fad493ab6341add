/*
 * Coordinates memorized-word lexicon sync. startSyncIfAllowed checks that the engine is loaded,
 * network permission, the e_2 check and, for type 1, device conditions. It then asks the lexicon
 * service for the file URL on the task executor. LexiconUrlCallback hands the result on until
 * SyncCompletionListener sees the outcome and, on success, updates the MMKV flags last_syn_time,
 * is_first_syn and clear_local_first_syn. uploadLocalLexicon compresses the engine's memory JSON
 * and uploads it. Every outcome is reported through reportSyncResult.
 */
package com.vivo.ai.ime.sync

import android.content.Context
import android.os.BatteryManager
import com.bbk.account.base.e_2
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.voice.CoreLoaderHolder
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.asString
import executor.TaskExecutor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools
import app.service.MemoryLexiconServiceHolder
import app.util2.AppLogger
import network.NetworkStateUtils
import org.json.JSONArray
import permission.PermissionApi
import app.storage.MmkvStore
import app.ime.support.CrashReportConfig

class SyncController {

    companion object {
        fun uploadLocalLexicon(latestUrl: String?, openId: String?, callback: SyncCallback?) {
            val engine = CoreEngine.getInstance()
            val memoryData = engine.execute(EngineCommand.GET_MEMORY_JSON, 0, 0, openId ?: "").asString()
            // Empty data or the literal text "null" means there is nothing to upload. It is
            // reported as state 1 with zero items, and the callback gets true, so the sync does
            // not fail.
            if (memoryData.isEmpty() || "null" == memoryData) {
                instance.reportSyncResult(
                    latestUrl ?: "",
                    System.currentTimeMillis(),
                    1,
                    "\u672c\u5730\u8bb0\u5fc6\u8bcd\u4e3a\u7a7a",
                    0,
                    if (isClearLocalFirstSyn()) 1 else 0,
                    1
                )
                callback?.onSyncFinished(true)
                return
            }
            val itemCount = countJsonItems(memoryData)
            // The item count comes from the raw JSON, while the service receives the compressed
            // Base64 form.
            val dataBase64Str: String = LogTools.compressToBase64(memoryData)
            AppLogger.logInfo("SyncManager", "uploadMemoryLexicon: count=$itemCount, zipDataSize=${dataBase64Str.length}")
            val memoryLexiconService = MemoryLexiconServiceHolder.memoryLexiconService
            memoryLexiconService.uploadMemoryLexicon(dataBase64Str, LexiconUploadCallback(latestUrl, itemCount, callback))
        }

        /**
         * Returns the length of a top-level JSON array. Anything that fails to parse, such as an
         * object, is logged and counts as 0.
         */
        fun countJsonItems(json: String): Int {
            var count = 0
            try {
                count = JSONArray(json).length()
            } catch (e: Exception) {
                CrashReportConfig.logWithTag("countData e:", e.message, "SyncManager")
            }
            return count
        }

        fun isClearLocalFirstSyn(): Boolean {
            return MmkvStore.instance.mmkv.decodeBool("clear_local_first_syn", false)
        }

        /**
         * Eager shared instance used by every reporter in the sync package.
         */
        val instance = SyncController()

        /**
         * Any failed gate logs a warning and calls the callback with false on the caller's thread.
         * Type 4 passes without the e_2 check, and only type 1 is also subject to
         * checkSynCondition.
         */
        fun startSyncIfAllowed(type: Int, callback: SyncCallback?) {
            if (CoreLoaderHolder.CORE_LOADER.isLoaded()
                && PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission()
                && (e_2.a().c() || type == 4)
            ) {
                // 只有类型 1 需要满足自动同步条件，其余类型直接执行
                if (checkSynCondition(ModuleApp.getContext()) || type != 1) {
                    TaskExecutor.execute {
                        startSyncInner(type, callback)
                    }
                    return
                }
            }
            AppLogger.logWarning("SyncManager", "startSyn: type=$type, not satisfy!")
            callback?.onSyncFinished(false)
        }

        private fun startSyncInner(type: Int, callback: SyncCallback?) {
            MemoryLexiconServiceHolder.memoryLexiconService
                .getMemoryLexiconUrlAndVaid(LexiconUrlCallback(SyncCompletionListener(type, callback)))
        }

        /**
         * Refuses to sync without a network, with battery at or below 10% (an unavailable
         * BatteryManager counts as 0), or with the synchronous_auto setting off. The time rules
         * that follow are all measured from last_syn_time, which defaults to 0 so that it reads as
         * very long ago.
         */
        private fun checkSynCondition(ctx: Context): Boolean {
            if (!NetworkStateUtils.isNetworkAvailable(ctx)) return false

            val batteryManager = ctx.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
            val batteryLevel = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
            if (batteryLevel <= 10 || !SettingCache.getBooleanValue("synchronous_auto")) return false

            val lastSynTime: Long = MmkvStore.instance.mmkv.decodeLong("last_syn_time", 0L)
            val diffTime = System.currentTimeMillis() - lastSynTime

            if (NetworkStateUtils.isWifiConnected(ctx)) {
                // On Wi-Fi, a device that has never synced qualifies at once.
                if (MmkvStore.instance.mmkv.decodeBool("is_first_syn", true)) return true
                val nowTime = System.currentTimeMillis()
                // A missing firstUseTime defaults to now, so useTime is about 0 and counts as the
                // early period.
                val firstUseTime = MmkvStore.instance.mmkv.decodeLong("firstUseTime", nowTime)
                val useTime = System.currentTimeMillis() - firstUseTime
                // && binds before ||. After 10 days of use, a last sync 4 days ago passes; after
                // 60 days, a last sync 10 days ago fails until 30 days have passed.
                return useTime <= 30 * 86400000L && diffTime > 3 * 86400000L || diffTime > 30 * 86400000L
            }

            // Off Wi-Fi the device must be in the foreground, and the sync must be more than 3
            // days old before the first sync or more than 30 days old after it.
            return JoviDeviceStateManager.DeviceStateHolder.instance.foregroundValue.isForeground()
                && (if (MmkvStore.instance.mmkv.decodeBool("is_first_syn", true)) diffTime > 3 * 86400000L
                else diffTime > 30 * 86400000L)
        }
    }


    /**
     * Callers pass state 1 or 0 and type 1 for upload or 2 for download. All seven values are
     * passed as one array to PluginAgent.aop with event "10345" and then logged.
     */
    fun reportSyncResult(lexiconUrl: String?,
                         time: Long,
                         state: Int,
                         reason: String?,
                         totalNum: Int,
                         isFirstSyn: Int,
                         type: Int) {
        PluginAgent.aop(null, "10345", null, this,
            arrayOf(lexiconUrl, time, state, reason, totalNum, isFirstSyn, type))
        AppLogger.logInfo("SyncManager", "reportSyncResult: url=$lexiconUrl, date=$time, state=$state, reason=$reason, num=$totalNum, is_first=$isFirstSyn, type=$type")
    }

    interface SyncCallback {
        fun onSyncFinished(isSuccess: Boolean)
    }

    /**
     * Wraps the caller's callback. A successful run of any type except 4 records the current time
     * and clears both first-sync flags, so later reports carry isFirstSyn 0; a type 4 run leaves
     * them unchanged.
     */
    class SyncCompletionListener(private val type: Int,
                                 private val callback: SyncCallback?) : SyncCallback {
        /**
         * 多任务执行完毕，同步结果回调
         * @param isSuccess 是否同步成功
         */
        override fun onSyncFinished(isSuccess: Boolean) {
            AppLogger.logInfo("SyncManager", "startSyn: type=$type, isSuccess=$isSuccess")
            if (isSuccess && type != 4) {
                val time = System.currentTimeMillis()
                MmkvStore.instance.putLong("last_syn_time", time)
                MmkvStore.instance.putBoolean("is_first_syn", false)
                MmkvStore.instance.putBoolean("clear_local_first_syn", false)
            }
            callback?.onSyncFinished(isSuccess)
        }
    }
}
