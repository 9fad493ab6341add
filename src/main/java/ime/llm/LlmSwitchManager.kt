package ime.llm

import app.storage.MmkvStore

/**
 * Whether writing help runs on the online model or on the one on the device. The choice is kept
 * in MMKV; load reads it again when the keyboard shows.
 */
class LlmSwitchManager private constructor() {
    @Volatile
    private var online = true

    fun load() {
        online = MmkvStore.getInstance().mmkv.decodeBool(KEY_ONLINE, true)
    }

    fun isOnline(): Boolean = online

    /** Drops the choice read by load; the online model stands until load runs again. */
    fun unInit() {
        online = true
    }

    fun setOnline(online: Boolean) {
        this.online = online
        MmkvStore.getInstance().putBoolean(KEY_ONLINE, online)
    }

    companion object {
        private const val KEY_ONLINE = "llm_online_model"

        private val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LlmSwitchManager() }

        @JvmStatic
        fun getInstance(): LlmSwitchManager = sInstance
    }
}
