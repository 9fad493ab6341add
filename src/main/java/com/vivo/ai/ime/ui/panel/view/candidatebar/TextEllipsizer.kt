/*
 * Shortens long candidate text for display. ellipsize weighs each grapheme cluster from
 * BreakIterator and, when too wide, calls takeSlice once from each end. Both functions weigh
 * characters the same way, so the length limit and the cut points agree.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import app.util2.CandidateEmojiCache
import java.text.BreakIterator
import kotlin.math.ceil

/**
 * 文本截取策略：显示宽度（单个 ASCII 字符计 0.5，其余计 1）超过 9 时，
 * 截取前后各不超过 4 的部分，中间以"..."连接
 */
fun ellipsize(word: String): String {
    val iterator = BreakIterator.getCharacterInstance().apply { setText(word) }
    var start = iterator.first()
    var end = iterator.next()
    var totalByteLength = 0.0
    while (end != BreakIterator.DONE) {
        val visualChar = word.substring(start, end)
        // A cluster of more than one UTF-16 unit, such as a surrogate pair or a letter with a
        // combining mark, counts 1 even when it is not flagged as emoji.
        totalByteLength += if (CandidateEmojiCache.isEmoji(visualChar)
            || visualChar.length != 1 || visualChar[0] >= '\u0080'
        ) {
            1.0
        } else {
            0.5
        }
        start = end
        end = iterator.next()
    }
    // Rounding up matters: 19 ASCII letters weigh 9.5, round to 10 and are shortened, while 18
    // weigh 9 and stay; an empty string weighs 0.
    val allSize = ceil(totalByteLength).toInt()
    if (allSize <= 9) {
        return word
    }
    val wordStart = takeSlice(word, true)
    val wordEnd = takeSlice(word, false)
    return "$wordStart...$wordEnd"
}

fun takeSlice(word: String, forward: Boolean): String {
    val sb = StringBuilder()
    val iterator = BreakIterator.getCharacterInstance().apply { setText(word) }
    // breakIndices holds the end offset of each cluster, so cluster i spans from the previous end
    // (0 for i = 0) to breakIndices[i].
    val breakIndices = mutableListOf<Int>()
    iterator.first() // skip index 0
    var cur = iterator.next()
    while (cur != BreakIterator.DONE) {
        breakIndices.add(cur)
        cur = iterator.next()
    }
    // 从前看还是从后看
    var totalByteLength = 0.0
    if (forward) {
        breakIndices.forEachIndexed { index, _ ->
            val currPos = breakIndices[index]
            val nextPos = if (index == 0) 0 else breakIndices[index - 1]
            val visualChar = word.substring(nextPos, currPos) // 第 index 个字符
            totalByteLength += if (CandidateEmojiCache.isEmoji(visualChar)
                || visualChar.length != 1 || visualChar[0] >= '\u0080'
            ) {
                1.0
            } else {
                0.5
            }
            // Weights only grow, so once past 4 every later cluster is skipped as well: ASCII
            // keeps 8 characters (4.0), CJK keeps 4.
            if (totalByteLength > 4) {
                return@forEachIndexed
            }
            sb.append(visualChar)
        }
    } else {
        // The backward pass starts at the last cluster and prepends, so ten CJK characters yield
        // the last four in their original order.
        for (i in breakIndices.indices.reversed()) {
            val currPos = breakIndices[i]
            val nextPos = if (i == 0) 0 else breakIndices[i - 1]
            val visualChar = word.substring(nextPos, currPos) // 第 i 个字符
            totalByteLength += if (CandidateEmojiCache.isEmoji(visualChar)
                || visualChar.length != 1 || visualChar[0] >= '\u0080'
            ) {
                1.0
            } else {
                0.5
            }
            if (totalByteLength > 4) {
                break
            }
            sb.insert(0, visualChar)   // 需要逆向操作
        }
    }

    return sb.toString()
}
