/*
 * Reads mechanical keyboard skin metadata from three sources and turns each entry into a SkinItem.
 * The sources are theme_info.json files in directories under the skin root, a skin list JSON with
 * a top-level data array (from assets, a cached file or a string), and the current or default
 * theme config. Every downloaded-skin lookup runs one directory scan with a predicate over file
 * path and theme id, and that scan also fills skinPathToIdCache for getSkinIdByPath.
 * saveSkinInfoToLocal writes the list JSON on a background task to the machine_skin.json that
 * getSkinInfoFromCache reads back. If that file yields no items, the bundled assets list is
 * returned instead.
 */
package com.vivo.ai.ime.setting.utils

import android.content.Context
import android.util.Log

import com.xiaojinzi.component.anno.ServiceAnno

import app.util2.AppLogger
import executor.TaskExecutor
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.util.PackageChecker
import com.vivo.ai.ime.module.api.skin.SkinManager as KeyFeedbackSettings
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths as SkinPaths
import com.vivo.ai.ime.setting.bean.ListItem
import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.ai.ime.setting.bean.SkinStatus
import com.vivo.ai.ime.setting.manager.MechanicalSkinService
import com.vivo.ai.ime.setting.manager.ThemeSkinCache

import org.json.JSONException
import org.json.JSONObject

import java.io.BufferedReader
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.io.IOException

@ServiceAnno(value = [MechanicalSkinService::class], singleTon = true)
class MechanicalSkinHelper : MechanicalSkinService {

    /**
     * Keys of skinLegacyMap are current skin ids and values are older theme ids that also count as
     * that skin, so a lookup for 200 accepts a downloaded theme with id 200 or 100.
     */
    companion object {
        /**
         * 用来查询旧皮肤的映射关系
         */
        @JvmField
        val skinLegacyMap: Map<Int, List<Int>> = mapOf(
            Pair(200, listOf(100)),
            Pair(201, listOf(101))
        )

        private const val TAG = "IMechanicalSkinHelper"
        const val INVALID_VALUE = -1
        const val KV_KEY_MECHANICAL_SKIN_CURRENT_PRESENT_TYPE = "kv_key_mechanical_skin_current_present_type"
        const val KV_KEY_MECHANICAL_VERSION_CODE = "kv_key_mechanical_version_code"
        const val KV_KEY_MECHANICAL_VERSION_NAME = "kv_key_mechanical_version_name"
        const val KV_KEY_MECHANICAL_SKIN_INIT_VOLUME = "kv_key_mechanical_skin_init_volume"
        const val KV_KEY_MECHANICAL_SKIN_INIT_ALEX_TYPE = "kv_key_mechanical_skin_init_alex_type"
        const val KV_KEY_MECHANICAL_SKIN_INIT_VIBRATION = "kv_key_mechanical_skin_init_vibration"
    }

    /**
     * Scans each subdirectory of the skin root that SkinDirectoryFilter accepts and parses its
     * theme_info.json. Each one the predicate accepts becomes an unselected DOWNLOADED SkinItem,
     * in the order listFiles returns them. Malformed JSON or a missing key is logged and that
     * directory is skipped.
     */
    private fun getLocalDownloadedSkinsWhere(accept: (path: String, id: Int) -> Boolean): List<SkinItem> {
        val rootDir = File(SkinPaths.rootDir())
        val skinList = mutableListOf<SkinItem>()
        Log.i(TAG, "rootDir: $rootDir")
        // listFiles gives null when the root is missing or unreadable, and the ?. then leaves the
        // list empty.
        rootDir.listFiles(SkinDirectoryFilter.instance)?.forEach {
            val jsonFile = it.listFiles()?.find { file ->
                file.isFile && file.name == "theme_info.json"
            }
            if (jsonFile != null) {
                try {
                    // The display name comes from theme_info.theme_info, the id from theme_id and
                    // the version from which_version; a missing key throws JSONException and skips
                    // only this directory.
                    val jsonObject = JSONObject(jsonFile.readText()).getJSONObject("theme_info")
                    val name = jsonObject.getString("theme_info")
                    val skinId = jsonObject.getInt("theme_id")
                    val version = jsonObject.getInt("which_version")
                    val fileName = jsonObject.getString("theme_preview")
                    val path = jsonFile.absolutePath
                    // Every parsed file is cached by absolute path even when the predicate rejects
                    // it, so any scan fills the path-to-id lookup for all directories.
                    skinPathToIdCache[path] = skinId
                    val previewPath = (jsonFile.parent ?: rootDir.absolutePath) + File.separator + fileName
                    if (accept(path, skinId)) {
                        // The item is created as UNDOWNLOAD and then switched to DOWNLOADED
                        // through updateStatus, because its files are already on disk.
                        val skinItem = SkinItem(
                            skinId,
                            version,
                            skinName = name,
                            previewPath = previewPath,
                            status = SkinStatus.UNDOWNLOAD,
                            score = 0
                        ).apply {
                            filePath = path
                            isSelected = false
                            updateStatus(SkinStatus.DOWNLOADED)
                            isRedDot = false
                        }
                        Logger.logEngineError(TAG, "downloaded Skin: $skinItem")
                        skinList.add(skinItem)
                    }
                } catch (e: JSONException) {
                    Log.e(TAG, e.message ?: "json解析失败")
                }
            }
        }
        return skinList
    }

    /**
     * Only ids that are keys of skinLegacyMap are looked up. For 201 the result is the last
     * downloaded skin whose theme id is 101, and any other id returns null without scanning.
     */
    override fun getLocalLegacySkinById(id: Int) = if (skinLegacyMap.containsKey(id)) {
        getLocalDownloadedSkinsWhere { _, themeId ->
            skinLegacyMap[id]!!.contains(themeId)
        }.lastOrNull()
    } else {
        null
    }

    /**
     * Accepts the exact id or one of its legacy ids and returns the theme_info.json path of the
     * last match, or an empty string when nothing matches.
     */
    override fun getLocalOrLegacySkinPathById(skinId: Int): String {
        return getLocalDownloadedSkinsWhere { _, themeId ->
            skinId == themeId || skinLegacyMap[skinId]?.contains(themeId) == true
        }.lastOrNull()?.filePath ?: ""
    }

    /**
     * Legacy ids are not considered here; -1 means no downloaded skin has exactly this id.
     */
    override fun getLocalSkinVersionById(skinId: Int): Int {
        return getLocalDownloadedSkinsWhere { _, themeId ->
            skinId == themeId
        }.lastOrNull()?.version ?: -1
    }

    override fun getLocalDownloadedSkins(): List<SkinItem> {
        return getLocalDownloadedSkinsWhere { _, _ -> true }
    }

    override fun getSkinInfoFromAssets(context: Context): List<SkinItem> {
        // The asset is opened outside getSkinInfoFromStream's try, so an IOException from open
        // reaches the caller.
        val inputStream = context.applicationContext.assets.open("mechanical_skin/skin_info.json")
        return getSkinInfoFromStream(inputStream)
    }

    /**
     * 从文件获取皮肤信息
     */
    private fun getSkinInfoFromCache(inputStream: InputStream): List<SkinItem> {
        return getSkinInfoFromStream(inputStream)
    }

    /**
     * 从流中提取皮肤信息
     */
    private fun getSkinInfoFromStream(inputStream: InputStream): MutableList<SkinItem> {
        val skinList = mutableListOf<SkinItem>()
        try {
            val bufferReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            // use closes the reader, and with it the caller's stream, after the whole text is
            // read.
            val responseInfo = bufferReader.use { it.readText() }
            try {
                val jsonObject = JSONObject(responseInfo).getJSONArray("data")
                // A JSONException ends the loop but keeps what was parsed before it, so a bad
                // third entry still returns the first two items.
                for (i in 0 until jsonObject.length()) {
                    val jsonData: JSONObject = jsonObject.get(i) as JSONObject
                    val skinId = jsonData.getInt("skinId")
                    val serialNumber = jsonData.getInt("serialNumber")
                    val skinName = jsonData.getString("skinName")
                    val skinPreviewUrl = jsonData.getString("skinPreviewUrl")
                    val fileUrl = jsonData.getString("fileUrl")
                    val fileMd5 = jsonData.getString("fileMd5")
                    // redDot is optional; a missing key counts as 0 and any non-zero value turns
                    // the dot on.
                    val redDot = jsonData.optInt("redDot", 0) != 0

                    val skinItem = SkinItem(
                        skinId,
                        serialNumber,
                        skinName = skinName,
                        previewPath = skinPreviewUrl,
                        fileUrl = fileUrl,
                        fileMd5 = fileMd5,
                        status = SkinStatus.UNDOWNLOAD,
                        score = 0
                    ).apply {
                        // Entries from this list are flagged fromNetwork and keep status
                        // UNDOWNLOAD.
                        fromNetwork = true
                        isRedDot = redDot
                    }
                    skinList.add(skinItem)
                }
            } catch (e: JSONException) {
                Logger.logEngineError(
                    "IMechanicalSkinHelper",
                    "getSkinInfoFromStream json parse error: ${e.message}"
                )
            }
        } catch (e: IOException) {
            Logger.logEngineError(
                "IMechanicalSkinHelper",
                "getSkinInfoFromStream error: ${e.message}"
            )
        }
        return skinList
    }

    /**
     * Only directory scans add entries, keyed by the absolute path of theme_info.json; nothing
     * here removes them.
     */
    private val skinPathToIdCache = mutableMapOf<String, Int>()

    /**
     * On a cache miss this rescans for a skin at exactly this path; the rescan refills the cache,
     * and -1 comes back when no scanned file has that path.
     */
    fun getSkinIdByPath(path: String): Int {
        return skinPathToIdCache[path] ?: run {
            getLocalDownloadedSkinsWhere { localPath, _ -> localPath == path }
                .takeIf { it.isNotEmpty() }
                ?.firstOrNull()?.skinId ?: -1
        }
    }

    /**
     * Maps a clicked list entry to an action status. Null gives ILLOGICAL, a non-zero itemType
     * gives LOAD_MORE and an unselected skin gives ILLOGICAL. A selected skin gives RESELECT when
     * reselected, its own status when that status has ordinal 0, 3 or 7, and NONE otherwise.
     */
    override fun getStatusBySkin(item: ListItem?): SkinStatus {
        return when {
            item == null -> {
                SkinStatus.ILLOGICAL
            }
            item.itemType != 0 -> {
                SkinStatus.LOAD_MORE
            }
            else -> {
                val skin = item as SkinItem
                AppLogger.logSkinClick(
                    StringBuilder("onSkinItemClick skin: $skin selected: ${skin.isSelected} reSelected: "),
                    skin.isReselected,
                    "MechanicalSkinSetting"
                )
                when {
                    skin.isSelected -> {
                        when {
                            skin.isReselected -> {
                                SkinStatus.RESELECT
                            }
                            skin.status.ordinal == 0 ||
                                skin.status.ordinal == 3 ||
                                skin.status.ordinal == 7 -> skin.status
                            else -> {
                                SkinStatus.NONE
                            }
                        }
                    }
                    else -> {
                        SkinStatus.ILLOGICAL
                    }
                }
            }
        }
    }

    override fun getSkinInfoFromJson(json: String): List<SkinItem> = getSkinInfoFromStream(json.byteInputStream())

    override fun saveSkinInfoToLocal(context: Context, json: String) {
        val io = TaskExecutor.instance
        // The write runs on TaskExecutor, so the file may not exist yet when this method returns.
        io.execute {
            val dir = "${PackageChecker.dataDir(context)}/machine/"
            val machine = File(dir)
            // mkdir returns false both on failure and when the directory already exists, so the
            // inner check aborts only when no directory is there.
            if (!machine.mkdir()) {
                if (!machine.exists() || !machine.isDirectory) {
                    Logger.logEngineError(TAG, "/machine/ is not exists")
                    return@execute
                }
            }
            val file = File(machine, "machine_skin.json")
            // writeText replaces any earlier list and writes the text as UTF-8.
            file.writeText(json)
        }
    }

    /**
     * Returns the cache file's last-modified time with its items. A missing file gives (null,
     * empty list), while an existing file that parses to nothing gives its time with the bundled
     * assets list.
     */
    override fun getSkinInfoFromCache(context: Context): Pair<Long?, List<SkinItem>> {
        val dataDir = PackageChecker.dataDir(context)
        val dirParts = "/machine/"
        val machine = File("${dataDir}${dirParts}", "machine_skin.json")
        if (!machine.exists()) return Pair(null, emptyList())

        Logger.logEngineDebug("IMechanicalSkinHelper", "skin info cache file exist")
        // getSkinInfoFromStream closes this stream after reading it.
        val stream = machine.inputStream()
        val skinList = getSkinInfoFromCache(stream)
        val renv = machine.lastModified()
        val res = if (skinList.isEmpty()) {
            getSkinInfoFromAssets(context)
        } else {
            skinList
        }
        return renv to res
    }

    override fun unint() {
        val cache = ThemeSkinCache.getInstance()
        // Synchronizing on the cache excludes other code locked on the same object while each
        // task's download is cancelled and the map is emptied.
        synchronized(cache) {
            for ((skinId, skin) in cache.skinTasks) {
                cache.cancelDownload(skin.fileUrl, skinId, false)
            }
            cache.skinTasks.clear()
        }
    }

    /**
     * Loads the default theme's theme_info.json from assets or from a file, depending on the
     * path's form, and builds a DOWNLOADED item with version 0.
     */
    override fun getDefaultSkin(context: Context): SkinItem {
        val currentThemeConfig = SkinPaths.defaultThemeConfigPath("skin/default")
        val skinJson = if (SkinPaths.isAssetPath(currentThemeConfig)) {
            context.resources.assets.open(currentThemeConfig).bufferedReader().use {
                it.readText()
            }
        } else File(currentThemeConfig).readText()

        // Unlike the directory scan, JSON errors here are not caught and reach the caller.
        val jsonObject = JSONObject(skinJson).getJSONObject("theme_info")
        val skinName = jsonObject.getString("theme_info")
        val skinId = jsonObject.getInt("theme_id")
        val fileName = jsonObject.getString("theme_preview")
        val path = if (SkinPaths.isAssetPath(currentThemeConfig)) {
            "file:///android_asset/${currentThemeConfig.replace("theme_info.json", fileName)}"
        } else {
            File(currentThemeConfig).parent!! + File.separator + fileName
        }
        val defaultSkin = SkinItem(
            skinId,
            0,
            skinName = skinName,
            previewPath = path,
            status = SkinStatus.UNDOWNLOAD,
            score = 0
        ).apply {
            filePath = currentThemeConfig
            isSelected = false
            updateStatus(SkinStatus.DOWNLOADED)
        }
        Log.i(TAG, "defaultSkin: $defaultSkin")
        return defaultSkin
    }

    /**
     * Builds the selected USED item from the current theme settings; it is null only when
     * loadCurrentThemeInfo returns null.
     */
    override fun getCurrentSkin(): SkinItem? {
        val kv = KeyFeedbackSettings.instance

        val currentSkinPreviewPath = kv.skinPreviewPath?.let {
            if (SkinPaths.isAssetPath(it)) {
                "file:///android_asset/$it"
            } else {
                it
            }
        }
        Log.i(TAG, "currentSkinPreviewPath: $currentSkinPreviewPath")
        val currentSkinPath = kv.themePath
        val skinInfo = kv.loadCurrentThemeInfo()
        return if (skinInfo == null) {
            null
        } else {
            // The stored theme id is used only when the current theme path is valid; otherwise the
            // id is 0.
            SkinItem(
                if (SkinPaths.isValidThemePath(currentSkinPath)) skinInfo.getmThemeId()
                    .toInt() else 0,
                0,
                skinName = skinInfo.getmThemeInfo() ?: "",
                previewPath = currentSkinPreviewPath ?: "",
                status = SkinStatus.UNDOWNLOAD,
                score = 0
            ).apply {
                filePath = currentSkinPath ?: ""
                isSelected = true
                updateStatus(SkinStatus.USED)
            }
        }
    }

    fun init() {}
}
