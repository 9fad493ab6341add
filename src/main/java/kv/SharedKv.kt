package kv

import com.tencent.mmkv.MMKV

/** The key-value store that the processes share, made by the application at start. */
class SharedKv(val mmkv: MMKV) {
    companion object {
        @JvmStatic
        var instance: SharedKv? = null
    }
}
