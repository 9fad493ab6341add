package com.vivo.ai.ime.module.api.skin

import android.os.Build
import appcontext.AppContextHolder
import util.NightModeUtils
import java.io.File

/**
 * Where skins and their key sounds live. Built-in skins are asset paths under "skin/" (the
 * default one "skin/default"); downloaded skins are files under [getSkinDirPath]; a mechanical
 * ("machine") skin has "mechanical" in its path. The key sounds of a mechanical keyboard type
 * (its alex type id) lie under "skin/alex/alex<id>/": the type's own sound, one file per key sound
 * in sound/, and a plain fallback of each in fallback/.
 */
object SkinSoundPaths {
    private const val SKIN_ROOT = "skin/"
    private const val ALEX_ROOT = "skin/alex/"

    /** The key sounds that each mechanical keyboard type has. */
    @JvmField
    val alexSounds = listOf("srf_1.ogg", "srf_2.ogg", "srf_3.ogg", "srf_4.ogg", "srf_4_1.ogg")

    /** Themes that are shown but never kept as the chosen theme; the first is the debug theme. */
    @JvmField
    val specialThemes = listOf("skin/debug")

    @JvmStatic
    fun getSkinDirPath(): String = File(AppContextHolder.getAppContext().filesDir, "skin").absolutePath

    @JvmStatic
    fun isAssetPath(path: String?): Boolean = path != null && !path.startsWith("/")

    @JvmStatic
    fun isAssetFile(path: String?): Boolean = isAssetPath(path)

    @JvmStatic
    fun isAssetDir(path: String?): Boolean = isAssetPath(path)

    @JvmStatic
    fun isSdcardPath(path: String?): Boolean = path != null && path.startsWith("/")

    @JvmStatic
    fun isLocalSkinPath(path: String?): Boolean = path != null && path.startsWith(SKIN_ROOT)

    @JvmStatic
    fun isBuiltInSkinPath(path: String?): Boolean = isLocalSkinPath(path)

    @JvmStatic
    fun isBuiltInTheme(path: String?): Boolean = isLocalSkinPath(path)

    @JvmStatic
    fun isDownloadedSkinPath(path: String?): Boolean =
        path != null && AppContextHolder.instance != null && path.startsWith(getSkinDirPath())

    @JvmStatic
    fun isMachinePath(path: String?): Boolean = path != null && path.contains("mechanical")

    /** Where downloaded mechanical skins lie, one folder (holding its theme_info.json) each. */
    @JvmStatic
    fun rootDir(): String = getSkinDirPath() + "/mechanical"

    @JvmStatic
    fun isMechanicalSkin(path: String?): Boolean = isMachinePath(path)

    /** A skin path of the mechanical skin list; any other skin takes the list's first slot. */
    @JvmStatic
    fun isValidPath(path: String?): Boolean = isMachinePath(path)

    @JvmStatic
    fun isValidThemePath(path: String?): Boolean = isMachinePath(path)

    /** The theme_info.json of the light version of the built-in skin in [skinDir]. */
    @JvmStatic
    fun defaultThemeConfigPath(skinDir: String): String = "$skinDir/normal/theme_info.json"

    /**
     * The folder of [theme], without a trailing separator; null for none. A built-in skin's folder
     * ("skin/default") gives the theme_info.json of its version for the keyboard's night mode: the
     * dark one at night where the assets hold one, else the light one, where the assets hold that.
     */
    @JvmStatic
    fun getFixedPath(theme: String?): String? {
        val path = theme?.trimEnd('/')?.takeIf { it.isNotEmpty() } ?: return null
        val light = defaultThemeConfigPath(path)
        val context = AppContextHolder.getAppContext()
        if (!isLocalSkinPath(path) || !kotlin.text.SkinHelper.skinPathExists(context, light)) return path
        val dark = light.replace("/normal/", "/dark/")
        return if (NightModeUtils.isNightMode(context) && kotlin.text.SkinHelper.skinPathExists(context, dark)) dark else light
    }

    /** Blurred skins need the platform's render-effect blur (Android 12). */
    @JvmStatic
    fun isBlurSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    @JvmStatic
    fun supportsBlurPreview(): Boolean = isBlurSupported()

    @JvmStatic
    fun getTypeName(typeId: Int): String = "alex$typeId"

    @JvmStatic
    fun getTypePath(typeId: Int): String = ALEX_ROOT + getTypeName(typeId) + "/type.ogg"

    @JvmStatic
    fun getSoundPath(typeId: Int, sound: String): String = ALEX_ROOT + getTypeName(typeId) + "/sound/" + sound

    @JvmStatic
    fun getFallbackPath(typeId: Int, sound: String): String = ALEX_ROOT + getTypeName(typeId) + "/fallback/" + sound

    @JvmStatic
    fun soundPathForId(typeId: Int): String = getSoundPath(typeId, alexSounds[0])

    @JvmStatic
    fun resolveTypeSoundPath(typeId: Int): String = getTypePath(typeId)

    @JvmStatic
    fun resolveSkinSoundPath(typeId: Int, sound: String): String = getSoundPath(typeId, sound)

    @JvmStatic
    fun resolveSkinOnlySoundPath(typeId: Int, sound: String): String = getFallbackPath(typeId, sound)

    /** The file name at the end of [path]. */
    @JvmStatic
    fun getSoundName(path: String): String = path.substringAfterLast('/')

    /** The plain sound that a variant ("srf_4_1.ogg") stands for ("srf_4.ogg"). */
    @JvmStatic
    fun getFixSoundName(name: String): String = name.replace(Regex("^(srf_\\d+)_\\d+(\\.\\w+)$"), "$1$2")

    /** [path] from its skin folder on, e.g. "default/normal/sound/srf_1.ogg". */
    @JvmStatic
    fun toRelativePath(path: String): String =
        path.indexOf(SKIN_ROOT).let { if (it < 0) path else path.substring(it + SKIN_ROOT.length) }

    @JvmStatic
    fun toSkinPath(relativePath: String): String = SKIN_ROOT + relativePath
}
