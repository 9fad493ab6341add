package ime.present

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * The word sources of the operation models that the pinyin core's word manager removes and loads
 * again on their own (PyCoreLoader.removeWordManagerSpecial / loadWordManagerSpecial): the
 * downloaded and the recommended cell lexicons.
 */
object SpecialWordSources {
    @JvmField
    val value: IntArray = intArrayOf(
        WordInfo.WORD_SOURCE.CELL_DOWNLOAD.ordinal,
        WordInfo.WORD_SOURCE.CELL_DOWNLOAD_MTL.ordinal,
        WordInfo.WORD_SOURCE.CELL_DOWNLOAD_PREFIX.ordinal,
        WordInfo.WORD_SOURCE.CELL_REC.ordinal,
        WordInfo.WORD_SOURCE.CELL_REC_MTL.ordinal,
        WordInfo.WORD_SOURCE.CELL_REC_PREFIX.ordinal
    )
}
