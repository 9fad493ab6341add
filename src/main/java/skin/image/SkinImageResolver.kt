/*
 * Maps a skin folder and an image name to a file or asset path, and queues background preloads of
 * a skin's images. getImagePath first picks a resolution folder, then a variant subfolder that
 * depends on the current keyboard configuration. scanSkinFolder has to run first: it fills the
 * name sets that getImagePath checks, and until then every lookup falls to the plain resolution
 * folder. Both methods read and rewrite the shared resolution field, which stays -1 until computed
 * and goes back to -1 whenever a path misses, so the next call recomputes it.
 */
package skin.image

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.text.TextUtils
import android.util.DisplayMetrics
import app.util2.LogUtil2
import app.util2.WindowUtils
import appcontext.AppContextHolder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import executor.TaskExecutor
import ime.config2.ImeViewManagerApi
import java.io.File
import java.io.IOException
import java.util.TreeSet
import kotlin.math.min

/**
 * Resolves skin image paths for the current screen resolution and keyboard mode,
 * and preloads the images of a skin folder.
 */
object SkinImageResolver {
    /**
     * Resolution folder in use: 720, 1080 or 1440 once computed, or -1 when it must be recomputed
     * or when the skin was read without a resolution folder.
     */
    var resolution = -1

    /**
     * File names that scanSkinFolder found in the land subfolder; getImagePath picks land/ for a
     * name only when it is in here and the keyboard is landscape. TreeSet keeps the names sorted,
     * so preloads are queued in name order.
     */
    val landNames: TreeSet<String> = TreeSet()
    /**
     * Names in float/, used by getImagePath only while config.isVoiceMode is true.
     */
    val floatNames: TreeSet<String> = TreeSet()
    /**
     * Names in split/, used by getImagePath only while config.isMode3 is true.
     */
    val splitNames: TreeSet<String> = TreeSet()
    /**
     * Names in radius/; scanSkinFolder preloads them, but getImagePath does not choose this
     * folder.
     */
    val radiusNames: TreeSet<String> = TreeSet()
    /**
     * Names in scale25/, scale50/ and scale75/, chosen by the factor bands computed in
     * getImagePath.
     */
    val scale25Names: TreeSet<String> = TreeSet()
    val scale50Names: TreeSet<String> = TreeSet()
    val scale75Names: TreeSet<String> = TreeSet()

    /**
     * Empties every name set so that a newly scanned skin keeps no entries from the previous one;
     * scanSkinFolder calls it before refilling them.
     */
    fun clearSets() {
        landNames.clear()
        floatNames.clear()
        splitNames.clear()
        radiusNames.clear()
        scale25Names.clear()
        scale50Names.clear()
        scale75Names.clear()
    }

    // Picks the variant folder (float, split, scaleNN, land or plain) that holds the image.
    fun getImagePath(basePath: String?, imageName: String?): String {
        // Computes the resolution lazily, which also covers the case where an earlier miss reset
        // it to -1.
        if (resolution == -1) {
            updateResolution()
        }
        var resolutionBasePath: String = basePath + "/image/" + resolution
        val specialFix = "../"
        var name = imageName
        // A name starting with "../" has every occurrence of that text removed, e.g. "../key.png"
        // becomes "key.png", before the set lookups.
        if ((name != null) && name.startsWith(specialFix)) {
            name = name.replace(specialFix, "")
        }

        // On a 1440 screen, a skin with no 1440 folder falls back to the 1080 folder. The shared
        // field is lowered as well, so later calls skip this check.
        if (resolution == 1440 && !File(resolutionBasePath).exists()) {
            resolutionBasePath = basePath + File.separator + "image" + File.separator + 1080
            resolution = 1080
        }

        val config = ImeViewManagerApi.instance.config

        var imagePath: String
        // Voice mode and mode3 take precedence over every scale and landscape variant. Each
        // variant applies only if the scan found that name in its folder.
        if (config.isVoiceMode && floatNames.contains(name)) {
            imagePath = "$resolutionBasePath/float/$name"
        } else if (config.isMode3 && splitNames.contains(name)) {
            imagePath = "$resolutionBasePath/split/$name"
        } else {
            val xFactor = min(config.size.widthScale, config.size.heightScale)
            // The effective factor is xFactor, times 0.75 in special mode (which wins over split
            // layout), or times 2 in split layout. Bands: up to 0.45 is scale25, above 0.45 to
            // 0.65 is scale50, above 0.65 to 0.9 is scale75, above 0.9 is none. Example: split
            // layout with 0.3 gives 0.6, so scale50.
            val scale25 = (!config.isSpecialMode && !config.isSplitLayout && xFactor <= 0.45f) ||
                    (config.isSpecialMode && xFactor * 0.75f <= 0.45f) ||
                    (!config.isSpecialMode && config.isSplitLayout && xFactor * 2 <= 0.45f)
            val scale50 = (!config.isSpecialMode && !config.isSplitLayout && xFactor <= 0.65f && xFactor > 0.45f) ||
                    (config.isSpecialMode && xFactor * 0.75f <= 0.65f && xFactor * 0.75f > 0.45f) ||
                    (!config.isSpecialMode && config.isSplitLayout && xFactor * 2 <= 0.65f && xFactor * 2 > 0.45f)
            val scale75 = (!config.isSpecialMode && !config.isSplitLayout && xFactor <= 0.9f && xFactor > 0.65f) ||
                    (config.isSpecialMode && xFactor * 0.75f <= 0.9f && xFactor * 0.75f > 0.65f) ||
                    (!config.isSpecialMode && config.isSplitLayout && xFactor * 2 <= 0.9f && xFactor * 2 > 0.65f)

            if (scale25 && scale25Names.contains(name)) {
                imagePath = "$resolutionBasePath/scale25/$name"
            } else if (scale50 && scale50Names.contains(name)) {
                imagePath = "$resolutionBasePath/scale50/$name"
            } else if (scale75 && scale75Names.contains(name)) {
                imagePath = "$resolutionBasePath/scale75/$name"
            } else if (config.isLandscape && landNames.contains(name)) {
                imagePath = "$resolutionBasePath/land/$name"
            } else {
                imagePath = "$resolutionBasePath/$name"
            }
        }
        // A path that is neither an asset nor an existing file loses its resolution segment, and
        // the field is reset to -1. Example: at 1080, "/s/image/1080/land/a.png" becomes
        // "/s/image/land/a.png", and it is returned without a second existence check.
        if (!SkinSoundPaths.isAssetFile(imagePath) && !File(imagePath).exists()) {
            imagePath = imagePath.replace("/$resolution", "")
            resolution = -1
        }
        return imagePath
    }

    fun updateResolution() {
        val context = AppContextHolder.instance
        // Older skins (isLowerSkin4_0) get a folder chosen from the screen width; every other skin
        // uses 1080.
        val isLowerSkin = SkinManager.getInstance().isLowerSkin4_0
        resolution = if (isLowerSkin) {

            // In landscape, heightPixels is read instead of widthPixels, so the portrait width is
            // measured in either orientation.
            val screenWidth = if (context!!.resources.configuration.orientation == ORIENTATION_LANDSCAPE) {
                WindowUtils.getWindowManager(context).defaultDisplay.let { display ->
                    DisplayMetrics().apply { display.getMetrics(this) }
                }.heightPixels
            } else {
                WindowUtils.getWindowManager(context).defaultDisplay.let { display ->
                    DisplayMetrics().apply { display.getMetrics(this) }
                }.widthPixels
            }
            LogUtil2.d("ScreenResolutionUtil", "getScreenWidth mScreenWidth =$screenWidth")
            var currentResolution = 720
            // Widths up to 1079 map to 720, 1080 to 1439 map to 1080, and 1440 to 2159 map to
            // 1440. Examples: 800 gives 720, 1200 gives 1080, 1600 gives 1440.
            currentResolution = if (screenWidth <= 720) {
                720
            } else {
                1080
            }
            if (screenWidth > 720 && screenWidth < 1080) {
                currentResolution = 720
            }
            if (screenWidth >= 1080 && screenWidth < 1440) {
                currentResolution = 1080
            }
            if (screenWidth >= 1440 && screenWidth < 2160) {
                currentResolution = 1440
            }
            currentResolution
        } else {
            1080
        }
        LogUtil2.d("ScreenResolutionUtil", "getScreenRealWidth currentResolution = $resolution, oldVersion = $isLowerSkin")
    }

    fun scanSkinFolder(basePath: String?) {
        // The resolution is recomputed on every scan, which discards any fallback left by an
        // earlier skin.
        updateResolution()
        // A null or empty basePath leaves the sets and the preloads untouched.
        if (!TextUtils.isEmpty(basePath)) {
            clearSets()
            var resolutionBasePath = "$basePath/image/$resolution"
            // Asset Resource
            if (SkinSoundPaths.isAssetDir(resolutionBasePath)) {
                val assetManager = AppContextHolder.instance!!.assets
                try {
                    // Known variant subfolders fill their name sets, and any other entry is
                    // preloaded at once from the resolution folder. An IOException ends the
                    // listing silently and leaves the sets filled only up to that point.
                    val files = assetManager.list(resolutionBasePath)
                    for (subName in files!!) {
                        if (subName == "float") {
                            val subFileNames = assetManager.list("$resolutionBasePath/float")
                            for (subFileName in subFileNames!!) {
                                floatNames.add(subFileName)
                            }
                        } else if (subName == "split") {
                            val subFileNames = assetManager.list("$resolutionBasePath/split")
                            for (subFileName in subFileNames!!) {
                                splitNames.add(subFileName)
                            }
                        } else if (subName == "land") {
                            val subFileNames = assetManager.list("$resolutionBasePath/land")
                            for (subFileName in subFileNames!!) {
                                landNames.add(subFileName)
                            }
                        } else if (subName == "radius") {
                            val subFileNames = assetManager.list("$resolutionBasePath/radius")
                            for (subFileName in subFileNames!!) {
                                radiusNames.add(subFileName)
                            }
                        } else if (subName == "scale25") {
                            val subFileNames = assetManager.list("$resolutionBasePath/scale25")
                            for (subFileName in subFileNames!!) {
                                scale25Names.add(subFileName)
                            }
                        } else if (subName == "scale50") {
                            val subFileNames = assetManager.list("$resolutionBasePath/scale50")
                            for (subFileName in subFileNames!!) {
                                scale50Names.add(subFileName)
                            }
                        } else if (subName == "scale75") {
                            val subFileNames = assetManager.list("$resolutionBasePath/scale75")
                            for (subFileName in subFileNames!!) {
                                scale75Names.add(subFileName)
                            }
                        } else {
                            preloadImage("$basePath/image/$resolution/$subName")
                        }
                    }
                } catch (e: IOException) {}
            } else {
                // A 1440 skin without its own folder falls back to 1080, as in getImagePath.
                if (resolution == 1440 && !File(resolutionBasePath).exists()) {
                    resolutionBasePath = "$basePath/image/1080"
                    resolution = 1080
                }
                // A skin with no resolution folder at all is read straight from image/. The
                // resolution -1 marks that case for the path building below.
                if (!File(resolutionBasePath).exists()) {
                    resolutionBasePath = "$basePath/image"
                    resolution = -1
                }
                // Sorts entries as the asset branch does, but only directories count as variant
                // folders; plain files and any other directories are preloaded.
                for (file in File(resolutionBasePath).listFiles()!!) {
                    if (file.isDirectory && file.name == "float") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            floatNames.add(subFileName)
                        }
                    } else if (file.isDirectory && file.name == "split") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            splitNames.add(subFileName)
                        }
                    } else if (file.isDirectory && file.name == "land") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            landNames.add(subFileName)
                        }
                    } else if (file.isDirectory && file.name == "radius") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            radiusNames.add(subFileName)
                        }
                    } else if (file.isDirectory && file.name == "scale25") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            scale25Names.add(subFileName)
                        }
                    } else if (file.isDirectory && file.name == "scale50") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            scale50Names.add(subFileName)
                        }
                    } else if (file.isDirectory && file.name == "scale75") {
                        val subFileNames = file.list()!!
                        for (subFileName in subFileNames) {
                            scale75Names.add(subFileName)
                        }
                    } else {
                        // With resolution -1 the path has no resolution segment, which matches the
                        // folder that was listed.
                        if (resolution == -1) {
                            preloadImage("$basePath/image/" + file.name)
                        } else {
                            preloadImage("$basePath/image/$resolution/" + file.name)
                        }
                    }
                }
            }

            // Replaces a -1 left by the fallback with the computed resolution; the variant paths
            // below use the folder that was scanned.
            if (resolution == -1) {
                updateResolution()
            }
            // Variant images are preloaded after the listing, in TreeSet order, from the folder
            // that was actually scanned. In the asset branch that is the unchanged resolution
            // folder.
            var variantBasePath = "$resolutionBasePath/float/"
            for (subFileName in floatNames) {
                preloadImage(variantBasePath + subFileName)
            }
            variantBasePath = "$resolutionBasePath/split/"
            for (subFileName in splitNames) {
                preloadImage(variantBasePath + subFileName)
            }
            variantBasePath = "$resolutionBasePath/land/"
            for (subFileName in landNames) {
                preloadImage(variantBasePath + subFileName)
            }
            variantBasePath = "$resolutionBasePath/radius/"
            for (subFileName in radiusNames) {
                preloadImage(variantBasePath + subFileName)
            }
            variantBasePath = "$resolutionBasePath/scale25/"
            for (subFileName in scale25Names) {
                preloadImage(variantBasePath + subFileName)
            }
            variantBasePath = "$resolutionBasePath/scale50/"
            for (subFileName in scale50Names) {
                preloadImage(variantBasePath + subFileName)
            }
            variantBasePath = "$resolutionBasePath/scale75/"
            for (subFileName in scale75Names) {
                preloadImage(variantBasePath + subFileName)
            }
        }
    }

    /**
     * Queues a SkinImageTask with OPERATION_GET_DRAWABLE on TaskExecutor under the tag
     * "loadDrawable". The task decides from the name whether anything is loaded, so names it does
     * not match are dropped there.
     */
    fun preloadImage(name: String) {
        TaskExecutor.instance.execute(
            SkinImageTask(
                name, SkinImageTask.OPERATION_GET_DRAWABLE
            ), "loadDrawable"
        )
    }
}
