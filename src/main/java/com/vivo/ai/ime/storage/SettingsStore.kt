package com.vivo.ai.ime.storage

import app.storage.MmkvStore
import com.tencent.mmkv.MMKV

/**
 * The settings' key-value store: the program's shared MMKV store (the one that MmkvStore.instance
 * wraps), under the names that the settings screens reach it by.
 */
object SettingsStore {
    private const val SHARE_ID = "__share_"

    @JvmField
    val instance = this

    object Holder {
        @JvmField
        val instance = SettingsStore
    }

    @JvmField
    val mmkv: MMKV = MMKV.mmkvWithID(SHARE_ID)

    @JvmField
    val preferences: MMKV = mmkv

    @JvmField
    val settings: MMKV = mmkv

    @JvmField
    val store = MmkvStore(mmkv)

    @JvmStatic
    fun putInt(key: String, value: Int) = mmkv.encode(key, value)

    @JvmStatic
    fun putString(key: String, value: String?) = mmkv.encode(key, value)

    @JvmStatic
    fun getLong(key: String, defValue: Long): Long = mmkv.decodeLong(key, defValue)

    @JvmStatic
    fun removeKey(key: String) = mmkv.removeValueForKey(key)
}
