/*
 * Flattens an array of engine word infos into one text field, appending each non-empty word with
 * its source codes in brackets and a trailing "|". The bracket format depends on whether the word
 * came from the cloud prompt, a cell source or elsewhere; an empty array leaves text empty.
 */
package ime.shoot

import com.vivo.ai.ime.engine.bean.WordInfo
import shoot.BaseShoot
import java.nio.charset.StandardCharsets

class WordInfoShoot(wordInfos: Array<WordInfo>) : BaseShoot() {
    @JvmField
    var text: String = ""

    init {
        // Null or empty words are skipped without a marker, so text can hold fewer entries than
        // there are infos.
        if (wordInfos.size > 0) for (info in wordInfos) {
            if (!info.word.isNullOrEmpty()) {
                // Checked first, so a cloud prompt word is written as
                // "word(source_cloudConfidence,originalSource)|" even when its original source is
                // a cell source.
                if (WordInfo.WORD_SOURCE.PROMPT_CLOUD.ordinal == info.source) {
                    text += (info.word.toByteArray(StandardCharsets.UTF_8).toString(StandardCharsets.UTF_8) +
                            "(" +
                            info.source +
                            "_" +
                            info.cloudConfidence +
                            "," +
                            info.originalSource +
                            ")" + "|")
                } else if (WordInfo.WORD_SOURCE.CELL_REC.ordinal == info.source
                    || WordInfo.WORD_SOURCE.CELL_REC_PREFIX.ordinal == info.source
                    || WordInfo.WORD_SOURCE.CELL_REC_MTL.ordinal == info.source
                    || WordInfo.WORD_SOURCE.CELL_REC.ordinal == info
                        .originalSource
                    || WordInfo.WORD_SOURCE.CELL_REC_PREFIX.ordinal == info
                        .originalSource
                    || WordInfo.WORD_SOURCE.CELL_REC_MTL.ordinal == info
                        .originalSource
                    || WordInfo.WORD_SOURCE.CELL_DOWNLOAD.ordinal == info
                        .originalSource
                    || WordInfo.WORD_SOURCE.CELL_DOWNLOAD_PREFIX.ordinal == info
                        .originalSource
                    || WordInfo.WORD_SOURCE.CELL_DOWNLOAD_MTL.ordinal == info
                        .originalSource
                    || WordInfo.WORD_SOURCE.CELL_DOWNLOAD.ordinal == info.source
                    || WordInfo.WORD_SOURCE.CELL_DOWNLOAD_PREFIX.ordinal == info.source
                    || WordInfo.WORD_SOURCE.CELL_DOWNLOAD_MTL.ordinal == info.source
                ) {
                    // Cell rec or cell download words, matched on either source or originalSource,
                    // carry recId as a third value, written as 0 when recId is empty:
                    // "ni(s,o,0)|".
                    if ("" == info.recId) {
                        this.text += (info.word.toByteArray(StandardCharsets.UTF_8).toString(StandardCharsets.UTF_8) +
                                "(" +
                                info.source +
                                "," +
                                info.originalSource +
                                ",0)|")
                    } else {
                        this.text += (info.word.toByteArray(StandardCharsets.UTF_8).toString(StandardCharsets.UTF_8) +
                                "(" +
                                info.source +
                                "," +
                                info.originalSource +
                                "," +
                                info.recId +
                                ")|")
                    }
                } else {
                    // Any other word gets just its two source codes, such as "ni(s,o)|" for source
                    // s and original source o.
                    this.text += (info.word.toByteArray(StandardCharsets.UTF_8).toString(StandardCharsets.UTF_8) +
                            "(" +
                            info.source +
                            "," +
                            info.originalSource +
                            ")|")
                }
            }
        }
    }

    override fun addToList(shoots: ArrayList<BaseShoot?>) {
        shoots.add(this)
    }
}
