/*
 * Holds one shared word list; clear sets it to null rather than emptying it.
 */
package ime.stats

import com.vivo.ai.ime.engine.bean.WordInfo

class WordInfoCache {
    var words: ArrayList<WordInfo>? = null

    companion object {
        val instance = WordInfoCache()

        fun clear() {
            instance.words = null
        }
    }
}
