package app.skin.theme

import app.util2.LogUtil2
import com.vivo.ai.ime.skin.skincore.dataparse.ParseConfig

/**
 * Finishes a switch to the theme at [themePath] once its file is read: the theme is brought up
 * to the current skin version and applied. A theme that can't be read gives way to the default
 * theme.
 */
class ThemeParseCallback(
    private val engine: SkinCoreEngine,
    private val enableSkin: Boolean,
    private val isChangeAlex: Boolean,
    private val themePath: String
) : ParseConfig.ParseCallback {
    override fun onSuccess() {
        SkinUpgrader.Holder.instance.upgradeTheme(engine.mThemeParse)
        engine.changedSkinByKVOrCache(1, enableSkin)
    }

    override fun onFailure(path: String?) {
        LogUtil2.logError("SkinCoreEngine", "parse theme failed: $path")
        if (!themePath.startsWith(DEFAULT_THEME)) {
            engine.switchTheme(DEFAULT_THEME, enableSkin, isChangeAlex, false)
        }
    }

    private companion object {
        const val DEFAULT_THEME = "skin/default"
    }
}
