/*
 * Pairs a voice result shown on screen with the text later sent from the editor, and hands both to
 * a background task for reporting. onScreenTextChanged stores the screen text and its start
 * offset, then arms a 60-second timeout on the main looper. updateSendText cuts the matching span
 * from the sent text and calls reportAndClear, which cancels the timeout, submits the task and
 * resets the state. WordStats and the companion helpers split text into words and count the kinds
 * of words.
 */
package ime.stats

import android.os.Handler
import android.os.Looper
import androidx.graphics.lowlatency.DispatchTaskRunnable
import app.analytics.InputStatUtils
import app.dispatch3.ActionRunnable
import executor.TaskExecutor
import java.util.Locale

class VoiceTextTracker {
    var screenText = ""
    var sendText = ""
    var cursorOffset = 0
    val handler = Handler(Looper.getMainLooper())
    val timeoutTask = ActionRunnable(
        9, this
    )

    fun onScreenTextChanged(cursorPos: Int, newText: String) {
        val appCode = InputStatUtils.getCurrentAppCode()
        if (appCode != "1" && appCode != "2") {
            return
        }
        // Only texts of length 3 through 99 are kept; shorter or longer ones leave the stored
        // state as it is.
        if (newText.isEmpty() || newText.length >= 100 || newText.length <= 2) {
            return
        }

        // The cursor must be at or past the text length so the offset is never negative; cursor 10
        // with text of length 4 gives offset 6.
        if (cursorPos - newText.length < 0) {
            return
        }

        cursorOffset = cursorPos - newText.length
        screenText = newText

        handler.removeCallbacks(timeoutTask)
        handler.postDelayed(timeoutTask, 60000L)
    }

    fun updateSendText(text: String) {
        val textLen = text.length
        val screenLen = screenText.length

        if (screenLen != 0 && textLen != 0 && textLen < 100 && textLen > 2) {
            // Takes up to 20 characters more than the screen length, starting at the offset.
            // Screen length 5, offset 6 and sent length 30 give min(25, 24) = 24.
            val itemLength = Math.min(20 + screenLen, textLen - cursorOffset)
            // An offset at or past the end of the sent text leaves nothing to cut, so the state is
            // dropped without a report.
            if (textLen - cursorOffset <= 0) {
                handler.removeCallbacks(timeoutTask)
                screenText = ""
                sendText = ""
                cursorOffset = 0
                return
            }

            sendText = text.substring(
                cursorOffset, cursorOffset + itemLength
            )

            reportAndClear()
        } else {
            // Sent text outside 3 through 99 characters, or no stored screen text, drops the state
            // without a report.
            handler.removeCallbacks(timeoutTask)
            screenText = ""
            sendText = ""
            cursorOffset = 0
        }
    }

    fun reportAndClear() {
        handler.removeCallbacks(this.timeoutTask)

        val task = DispatchTaskRunnable(
            this, sendText, screenText, 13
        )
        TaskExecutor.Holder.instance.submit(task, "TraceVoice10238")

        screenText = ""
        sendText = ""
        cursorOffset = 0
    }

    class WordStats {
        var totalWords: Int = 0
        var chineseCount: Int = 0
        var letterCount: Int = 0
        var digitCount: Int = 0
        var punctCount: Int = 0

        var headCount: Int = 0
        var middleCount: Int = 0
        var tailCount: Int = 0

        fun recordWord(index: Int, totalWords: Int, word: String) {
            this.totalWords++

            if (CHINESE_REGEX.matches(word)) {
                this.chineseCount++
            } else if (DIGITS_REGEX.matches(word)) {
                this.digitCount++
            } else if (LETTERS_REGEX.matches(word)) {
                this.letterCount++
            } else if (PUNCT_REGEX.matches(word)) {
                this.punctCount++
            }

            // head, middle and tail are set to 1 rather than counted, so they show only whether
            // some word fell in that place. Index 0 counts as head even when the list has only one
            // word.
            if (index <= 0) {
                this.headCount = 1
            } else if (index >= totalWords - 1) {
                this.tailCount = 1
            } else {
                this.middleCount = 1
            }
        }

        /**
         * Joins the eight values with "|", for example "3|1|2|0|0|1|1|1".
         */
        override fun toString(): String {
            return totalWords.toString() + "|" +
                chineseCount.toString() + "|" +
                letterCount.toString() + "|" +
                digitCount.toString() + "|" +
                punctCount.toString() + "|" +
                headCount.toString() + "|" +
                middleCount.toString() + "|" +
                tailCount.toString()
        }
    }

    companion object {
        val CHINESE_REGEX = Regex("^[\\u4e00-\\u9fa5]+$")
        val DIGITS_REGEX = Regex("^[0-9]+$")
        val LETTERS_REGEX = Regex("^[a-zA-Z]+$")
        val PUNCT_REGEX = Regex("^[，？。！]+$")
        val NON_WORD_REGEX =
            Regex("[^(\\u4e00-\\u9fa5)A-Za-z0-9，。！？]+")

        val instance = VoiceTextTracker()

        /**
         * Deletes every character outside NON_WORD_REGEX's allowed set, such as spaces, so "Hi
         * there" becomes "hithere".
         */
        fun normalizeText(text: String): String {
            return text.trim().lowercase().replace(NON_WORD_REGEX, "")
        }

        fun splitWords(text: String): Array<String> {
            val normalizedText = normalizeText(text.lowercase(Locale.getDefault()))
            val wordList = ArrayList<String>()

            var wordStart = 0
            var wordEnd = 0

            fun isWordChar(c: Char): Boolean {
                return c in 'a'..'z'
            }

            // Each run of a–z becomes one word, and every other character becomes its own entry;
            // "ab1c" gives "ab", "1", "c".
            while (wordEnd < normalizedText.length) {
                val c = normalizedText[wordEnd]
                if (isWordChar(c)) {
                    wordEnd++
                    continue
                }

                if (wordStart != wordEnd) {
                    val word = normalizedText.substring(wordStart, wordEnd)
                    wordList.add(word)
                }

                val nonWordChar = normalizedText.substring(wordEnd, wordEnd + 1)
                if (nonWordChar.isNotBlank() && nonWordChar.isNotEmpty()) {
                    wordList.add(nonWordChar)
                }

                wordEnd++
                wordStart = wordEnd
            }

            if (wordStart < wordEnd) {
                val word = normalizedText.substring(wordStart, wordEnd)
                wordList.add(word)
            }

            return wordList.toTypedArray()
        }
    }
}
