package storage

import app.storage.MmkvStore
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * The shared key-value store (MmkvStore) under the names its callers use: int puts take the
 * value first and the key second; objects are kept as JSON strings.
 */
object KvStoreProvider {
    private val gson = Gson()

    @JvmStatic
    val instance: KvStoreProvider
        get() = this

    @JvmStatic
    val store: KvStoreProvider
        get() = this

    @JvmStatic
    val mmkv: MMKV
        get() = MmkvStore.getInstance().mmkv

    @JvmStatic
    fun getInt(defValue: Int, key: String): Int = MmkvStore.getInstance().getInt(defValue, key)

    @JvmStatic
    fun getPutInt(defValue: Int, key: String): Int = getInt(defValue, key)

    @JvmStatic
    fun putInt(value: Int, key: String) = MmkvStore.getInstance().putInt(value, key)

    @JvmStatic
    fun put(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun setPutInt(value: Int, key: String) = putInt(value, key)

    @JvmStatic
    fun putString(key: String, value: String?) = MmkvStore.getInstance().putString(key, value)

    /** The object stored as JSON under the key, or the default when none is stored. */
    @JvmStatic
    fun <T> get(key: String, type: Class<T>, defValue: T): T {
        val json = mmkv.decodeString(key, null)
        return if (json.isNullOrEmpty()) defValue else gson.fromJson(json, type) ?: defValue
    }

    @JvmStatic
    fun <T> getPut(key: String, type: Class<T>, defValue: T): T = get(key, type, defValue)

    @JvmStatic
    fun setPut(key: String, value: Any?) = putString(key, gson.toJson(value))
}
