package com.vivo.ai.ime

import android.content.Context
import com.vivo.ai.ime.setting.SettingCache

/** The main module: after a restore it reloads the settings that the restore rewrote. */
class MainModule private constructor() {
    fun reload(context: Context) {
        SettingCache.reloadSettings()
    }

    companion object {
        @JvmStatic
        val instance = MainModule()
    }
}
