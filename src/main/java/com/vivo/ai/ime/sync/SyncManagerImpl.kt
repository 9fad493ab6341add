/*
 * Implements SyncService as a singleton registered through ServiceAnno. getOpenId returns the
 * account's live openId when the e_2 check passes, otherwise the one cached in MMKV, and null
 * without network permission. startSyn posts runSyncWithOpenId to the operationTask poster, which
 * dispatches by type to SyncController.startSyncIfAllowed. The other methods store recent-item
 * values in MMKV as Gson-wrapped ValueBean JSON and read them back.
 */
package com.vivo.ai.ime.sync

import com.bbk.account.base.d
import com.bbk.account.base.e_2
import com.xiaojinzi.component.anno.ServiceAnno
import engine.result.CoreEngine
import engine.result.EngineCommand
import app.util2.AppLogger
import permission.PermissionApi
import startup.ViewPoster
import app.storage.MmkvStore
import shared.ime.core.base.module.service.sync.SyncService
import app.sync.GsonHolder
import vivo.util.VLog

@ServiceAnno(value = [SyncService::class], singleTon = true)
class SyncManagerImpl : SyncService {

    override fun getOpenId(): String? {
        if (PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission()) {
            return if (e_2.a().c()) {
                val openId = d.a().d()
                // 更新 MMKV 缓存
                MmkvStore.instance.putString("account_open_id", openId)
                openId
            } else {
                // 未登录时使用缓存的 openId
                MmkvStore.instance.mmkv.decodeString("account_open_id", null)
            }
        }
        return null
    }

    override fun startSyn(synType: Int) {
        // With no openId nothing is posted.
        val currentOpenId = getOpenId() ?: return
        ViewPoster.post(Runnable { runSyncWithOpenId(synType, currentOpenId) }, "operationTask")
    }

    /**
     * A null value removes any key. A non-null value is stored only for the four recent-item keys,
     * and other keys are ignored.
     */
    override fun put(key: String, value: String?, time: Long) {
        val convertListTo = GsonHolder.gson
        if (value == null) {
            MmkvStore.instance.remove(key)
            return
        }
        val valueBean = GsonHolder.ValueBean().apply {
            this.value = value
        }
        when (key) {
            "recent_emoji", "recent_symbol_max",
            "recent_kaomoji", "recent_meme" -> {
                val recentDataStr = convertListTo.toJson(valueBean)
                AppLogger.logInfo("SyncDataManager", "recent data save key=$key data=$recentDataStr")
                MmkvStore.instance.putString(key, recentDataStr)
            }
        }
    }

    /**
     * Unwraps the ValueBean JSON written by put. It returns null when the key is absent, the JSON
     * does not parse, or the stored string is not in that form.
     */
    override fun getValue(key: String): String? {
        var valueBean: GsonHolder.ValueBean? = null
        val convertListTo = GsonHolder.gson
        val dataStr: String? = MmkvStore.instance.mmkv.decodeString(key, null)
        try {
            if (dataStr != null) {
                valueBean = convertListTo.fromJson(dataStr,
                    GsonHolder.ValueBean::class.java)
            }
        } catch (e: Exception) {
            VLog.getStackTraceString(e)
        }
        return valueBean?.value
    }

    /** The stored string of the key as it stands (null when absent). */
    fun getString(key: String): String? {
        return MmkvStore.instance.mmkv.decodeString(key, null)
    }

    /**
     * Parses the syn_date_list JSON into a list and returns null when the key is absent or parsing
     * fails.
     */
    fun getSynDateList(): List<String>? {
        var synDateList: List<String>? = null
        val convertListTo = GsonHolder.gson
        val listJsonStr: String? =
            MmkvStore.instance.mmkv.decodeString("syn_date_list", null)
        try {
            if (listJsonStr != null) {
                @Suppress("UNCHECKED_CAST")
                synDateList = convertListTo.fromJson(listJsonStr,
                    MutableList::class.java) as MutableList<String>?
            }
        } catch (e: Exception) {
            // 解析失败时返回 null
        }
        return synDateList
    }

    companion object {
        /**
         * runSyncWithOpenId：执行特定的同步指令。
         */
        fun runSyncWithOpenId(type: Int, openId: String) {
            startSynWithOpenId(type, openId)
        }

        /**
         * 按同步类型启动同步：
         * 类型 3 先恢复记忆词文件；类型 4 清除首次同步标记，并在同步结束后处理本地记忆词。
         */
        private fun startSynWithOpenId(type: Int, openId: String) {
            // Types outside 1 to 4 do nothing. The type 3 retrieve runs synchronously before the
            // sync is requested.
            when (type) {
                1, 2, 3 -> {
                    if (type == 3) {
                        val engine = CoreEngine.getInstance()
                        engine.execute(EngineCommand.MEMORIZED_WORD_FILE_RETRIEVE, openId)
                    }
                    SyncController.startSyncIfAllowed(type, null)
                }

                4 -> {
                    // Once removed, is_first_syn reads as true again until a successful sync of
                    // another type writes false.
                    MmkvStore.instance.remove("is_first_syn")
                    SyncController.startSyncIfAllowed(type, OpenIdSyncCallback(openId))
                }
            }
        }
    }

    /**
     * OpenIdSyncCallback：同步任务完成后的清理与状态重命名回调。
     */
    class OpenIdSyncCallback(private val openId: String) : SyncController.SyncCallback {
        /**
         * Success cleans the local memorized words and failure renames the file for this openId.
         * Both paths remove the cached account_open_id, so getOpenId returns null afterwards
         * whenever it falls back to the cache.
         */
        override fun onSyncFinished(isSuccess: Boolean) {
            if (isSuccess) {
                val engine = CoreEngine.getInstance()
                engine.execute(EngineCommand.CLEAN_LOCAL_MEMORIZED_WORD)
            } else {
                val engine = CoreEngine.getInstance()
                engine.execute(EngineCommand.MEMORIZED_WORD_FILE_RENAME, openId)
            }
            MmkvStore.instance.remove("account_open_id")
        }
    }
}
