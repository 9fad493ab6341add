package com.vivo.ai.ime.setting.bean

/**
 * One mechanical keyboard skin of the skin list: its id and version, name, preview and download
 * addresses, where it lies once downloaded (filePath, the theme_info.json of the skin) and its
 * state in the list. The other names that the list's callers use stand for the same fields.
 */
data class SkinItem(
    val skinId: Int,
    var version: Int,
    var skinName: String = "",
    var previewPath: String = "",
    var fileUrl: String = "",
    var fileMd5: String = "",
    var status: SkinStatus = SkinStatus.UNDOWNLOAD,
    var score: Int = 0
) : ListItem {
    var filePath: String = ""
    var isSelected = false
    var isReselected = false
    var isSelectable = true
    /** The new mark, shown as a red dot on the skin. */
    var isNew = false
    var fromNetwork = false
    var hasUpdate = false
    var needsDownload = false
    var needFetchFileInfo = false
    /** Whether choosing this skin resets the key feedback to the skin's own. */
    var needResetAlex = true
    var progress = 0f
    var isProgressComplete = false

    val id: Int get() = skinId
    val isValid: Boolean get() = skinId != -1
    var name: String
        get() = skinName
        set(value) { skinName = value }
    var previewUrl: String
        get() = previewPath
        set(value) { previewPath = value }
    var downloadUrl: String
        get() = fileUrl
        set(value) { fileUrl = value }
    val path: String get() = filePath
    val localPath: String get() = filePath
    var isRedDot: Boolean
        get() = isNew
        set(value) { isNew = value }
    var needsUpdate: Boolean
        get() = hasUpdate
        set(value) { hasUpdate = value }

    fun updateStatus(newStatus: SkinStatus) {
        status = newStatus
    }

    fun updatePath(newPath: String) {
        filePath = newPath
    }

    override fun getItemType(): Int = 0
}
