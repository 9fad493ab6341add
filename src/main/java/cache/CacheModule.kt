package cache

import com.vivo.ai.ime.setting.SettingCache

/**
 * The settings' in-memory cache. clear() drops every cached value and reads them again from the
 * store, as the settings reset needs once it has removed the stored keys.
 */
class CacheModule private constructor() {

    fun clear() {
        SettingCache.booleanCache.clear()
        SettingCache.pinyinFuzzyCache.clear()
        SettingCache.intCache.clear()
        SettingCache.longCache.clear()
        SettingCache.reloadSettings()
    }

    companion object {
        @JvmStatic
        val instance = CacheModule()
    }
}
