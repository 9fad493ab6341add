package com.vivo.ai.ime.operation.business_network.model

import app.storage.MmkvStore
import com.google.gson.Gson
import request.RequestType

/**
 * Keeps the update times of the data that is already loaded, and the server's latest times.
 * getNeedUpdateList tells which kinds are out of date; saveUpdateTime takes the server's time for
 * one kind once its data is loaded, and stores the times.
 */
object UpdateTimeHelper {
    private const val KEY = "lexicon_update_time_info"

    private val local: UpdateTimeInfo by lazy {
        MmkvStore.getInstance().mmkv.decodeString(KEY, null)
            ?.let { runCatching { Gson().fromJson(it, UpdateTimeInfo::class.java) }.getOrNull() }
            ?: UpdateTimeInfo()
    }

    @Volatile
    private var server: UpdateTimeInfo? = null

    @JvmStatic
    fun getNeedUpdateList(serverInfo: UpdateTimeInfo): List<RequestType> {
        server = serverInfo
        return local.getUnequal(serverInfo)
    }

    /** Whether the server's time for [type] differs from the loaded one; true before the server answers. */
    @JvmStatic
    fun needUpdate(type: RequestType): Boolean = server?.let { type in local.getUnequal(it) } ?: true

    @JvmStatic
    fun saveUpdateTime(type: RequestType) {
        val serverInfo = server ?: return
        local.update(serverInfo, type)
        saveAll()
    }

    @JvmStatic
    fun saveAll() {
        MmkvStore.getInstance().putString(KEY, Gson().toJson(local))
    }
}
