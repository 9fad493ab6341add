package prefs

import com.vivo.ai.ime.setting.SettingCache

/** Reads a switch of the settings (false when unset); the second argument names the getter that it stands for. */
object PrefReader {
    @JvmStatic
    fun readBoolean(key: String, caller: String): Boolean = SettingCache.getBooleanValue(key)
}
