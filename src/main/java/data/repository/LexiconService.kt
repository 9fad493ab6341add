package data.repository

import data.model.LexiconDataItem
import data.model.LexiconLabelItem

/**
 * Lexicon labels, local and per-label dictionaries, download, deletion, and a database rebuild
 * after a restore.
 */
interface LexiconService {
    companion object {
        const val DEFAULT_CODE = 0

    }

    /**
     * 加载所有词库标签
     *
     * @return 词库标签
     */
    fun loadLexiconLabel(): MutableList<LexiconLabelItem>

    /**
     * 加载本地词库
     *
     * @return 本地词库列表
     */
    fun loadLocalLexiconData(): MutableList<LexiconDataItem>

    /**
     * 加载选中标签下所有词库
     *
     * @param selectedLabel 选中的标签
     * @return 选中的标签下所有词库
     */
    fun loadLexiconData(selectedLabel: String): MutableList<LexiconDataItem>

    /**
     * 下载词库词库
     * @param dictDataInfo 词库
     */
    fun dictDownload(dictDataInfo: LexiconDataItem)

    /**
     * 删除词库
     */
    fun dictsDelete(id: List<String>?): Boolean

    /**
     * 如果进行过恢复，需要重建数据库
     */
    fun resetDbOnBackupFinish()
}
