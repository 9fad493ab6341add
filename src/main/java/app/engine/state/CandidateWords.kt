/*
 * Holds candidate words with their flags; setWords refills the existing list in place, and JvmName
 * renames the property setter so it does not clash with setWords on the JVM.
 */
package app.engine.state

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * 候选词状态
 */
class CandidateWords {
    /** 候选词列表 */
    @set:JvmName("assignWords")
    var words = ArrayList<WordInfo>()

    /** 是否可用 */
    var enabled = true

    var query = ""
    var lastInput = ""
    var fromCloud = false
    var fromHistory = false

    fun setWords(value: ArrayList<WordInfo>?) {
        words.clear()
        words.addAll(value!!)
    }
}
