package skincopy

import appcontext.AppContextHolder
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import java.io.File

/**
 * Copies the built-in skins out of the assets into the system's theme folders, where the theme
 * store shows their previews: the default skin, the blur skin and (in debug builds) all inner
 * skins.
 */
object SkinCopier {
    private const val DEFAULT_PREVIEW_DIR = "/data/bbkcore/input_default_preview/"
    private const val BLUR_PREVIEW_DIR = "/data/bbkcore/input_blur_preview/"
    private const val INNER_SKIN_DIR = "/data/bbkcore/bbkthemeres/innerinputskin/"
    private val copied = mutableListOf<File>()

    @JvmStatic
    fun copyDefaultPreview() = copyDir("skin/default", DEFAULT_PREVIEW_DIR)

    @JvmStatic
    fun copyBlurPreview() = copyDir("skin/blur", BLUR_PREVIEW_DIR)

    @JvmStatic
    fun copyInnerSkin() = copyDir("skin", INNER_SKIN_DIR)

    /** Lets the theme store (another app) read what was copied. */
    @JvmStatic
    fun finishCopy() {
        synchronized(copied) {
            copied.forEach { dir -> dir.walk().forEach { it.setReadable(true, false) } }
            copied.clear()
        }
    }

    /** Copies the default and, where blur works, the blur skin's previews. */
    @JvmStatic
    fun copy() {
        try {
            copyDefaultPreview()
            if (SkinSoundPaths.supportsBlurPreview()) copyBlurPreview()
        } finally {
            finishCopy()
        }
    }

    private fun copyDir(assetPath: String, targetDir: String) {
        val target = File(targetDir)
        copyAssets(assetPath, target)
        synchronized(copied) { copied.add(target) }
    }

    private fun copyAssets(assetPath: String, target: File) {
        val assets = AppContextHolder.getAppContext().assets
        val children = assets.list(assetPath).orEmpty()
        if (children.isEmpty()) {
            target.parentFile?.mkdirs()
            assets.open(assetPath).use { input -> target.outputStream().use { input.copyTo(it) } }
        } else {
            target.mkdirs()
            children.forEach { copyAssets("$assetPath/$it", File(target, it)) }
        }
    }
}
