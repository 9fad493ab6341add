package ime.core.app.base.prefs

import app.storage.MmkvStore
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

/**
 * The input method's key-value store (MmkvStore) under the names that callers use, with objects
 * kept as JSON.
 */
object PrefsHolder {
    private val gson = Gson()

    @JvmStatic
    val prefs: MmkvStore
        get() = MmkvStore.getInstance()

    @JvmStatic
    val mmkv: MMKV
        get() = MmkvStore.getInstance().mmkv

    @JvmStatic
    val storage: PrefsHolder
        get() = this

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = MmkvStore.getInstance().getInt(key, defValue)

    /** The object stored under the key, or the default when there is none or it does not parse. */
    @JvmStatic
    fun <T> getObject(key: String, type: Class<T>, defValue: T): T {
        val json = mmkv.decodeString(key) ?: return defValue
        return runCatching { gson.fromJson(json, type) }.getOrNull() ?: defValue
    }

    @JvmStatic
    fun putObject(key: String, value: Any?) {
        if (value == null) {
            mmkv.removeValueForKey(key)
        } else {
            mmkv.encode(key, gson.toJson(value))
        }
    }
}
