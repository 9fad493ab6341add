package ime.stats

import com.vivo.ai.ime.engine.bean.WordInfo

/** The words of the last long commit, scanned once for an emoji or emoticon when it commits. */
object LongWordCache {
    @JvmField
    var words: List<WordInfo>? = null
}
