package config

import com.vivo.ai.ime.setting.SettingCache

/** The pinyin fuzzy switches by key, as the settings keep them, for the engine's fuzzy list. */
class FuzzySwitches private constructor() {
    val fuzzyMap: Map<String, Boolean>
        get() = SettingCache.values

    companion object {
        @JvmStatic
        val instance = FuzzySwitches()
    }
}
