package version

import app.storage.MmkvStore

/**
 * The versions of the engines and SDKs that the version page lists ("corePinyin", "coreHandWrite",
 * "fullVoice", ...), as stored under those keys in the shared store; empty when none is stored.
 */
class VersionProvider private constructor() {

    fun getVersion(key: String): String = MmkvStore.instance.getString(key, "") ?: ""

    companion object {
        @JvmStatic
        val instance: VersionProvider by lazy { VersionProvider() }
    }
}
