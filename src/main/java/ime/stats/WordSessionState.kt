package ime.stats

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * The long-input session of the candidate bar: the best top candidate kept for the session
 * (wordMap[sessionKey]), the latest top candidate (wordMap[latestKey]), the first five candidates
 * of the kept one, and the flags reported with it in 10209.
 */
object WordSessionState {
    @JvmField
    val topWords = ArrayList<WordInfo>()

    @JvmField
    val wordMap = HashMap<String, WordInfo>()

    const val sessionKey = "session"

    const val latestKey = "latest"

    @JvmField
    var pinyinFlag = false

    @JvmField
    var pinyinStatusFlag = false

    @JvmField
    var expanded = false

    @JvmField
    var slid = false

    /** How the session's input finished: 1 click, 2 re-input, 3 fling left, 4 otherwise. */
    @JvmField
    var clickType = 4

    @JvmField
    var cloudSource = -1
}
