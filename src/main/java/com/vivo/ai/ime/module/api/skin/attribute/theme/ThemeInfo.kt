package com.vivo.ai.ime.module.api.skin.attribute.theme

/** The current theme as the skin engine parsed it: its description and version. */
class ThemeInfo(private val mThemeInfo: String? = null, private val mThemeVersion: String? = null) {
    fun getmThemeInfo(): String? = mThemeInfo

    fun getmThemeVersion(): String? = mThemeVersion
}
