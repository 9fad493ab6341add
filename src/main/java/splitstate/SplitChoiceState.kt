package splitstate

import android.util.Patterns
import java.text.BreakIterator

/**
 * The state of "split and choice": a text (from the clipboard or the candidate bar) cut into words
 * to pick from, with the e-mail addresses, phone numbers, links and addresses found in it, and the
 * candidate lists of the bar. One instance for the whole input method.
 */
class SplitChoiceState private constructor() {

    /** Hears when an action's data is ready and when the state of a list changes. */
    interface CandidateEventListener {
        fun onActionSelected(type: Int, index: Int) {}

        fun onStateChanged(state: Int, type: Int) {}
    }

    var candidateEventListener: CandidateEventListener? = null
    var mode = 0
    var actionCount = 0
        private set
    var content: CharSequence = ""
        private set

    val items = ArrayList<String>()
    val emails = ArrayList<String>()
    val phones = ArrayList<String>()
    val urls = ArrayList<String>()
    val addresses = ArrayList<String>()
    val candidates = ArrayList<String>()
    val splitCandidates = ArrayList<String>()
    val choiceCandidates = ArrayList<String>()
    val fullCandidates = ArrayList<String>()

    /** Cuts the text into words and finds its contacts, then tells the listener the action is ready. */
    fun startAction(type: Int, text: CharSequence?) {
        content = text ?: ""
        actionCount = 0
        items.clear()
        val words = BreakIterator.getWordInstance()
        val source = content.toString()
        words.setText(source)
        var start = words.first()
        var end = words.next()
        while (end != BreakIterator.DONE) {
            items.add(source.substring(start, end))
            start = end
            end = words.next()
        }
        collect(Patterns.EMAIL_ADDRESS.matcher(source), emails)
        collect(Patterns.PHONE.matcher(source), phones)
        collect(Patterns.WEB_URL.matcher(source), urls)
        addresses.clear()
        urls.removeAll(emails.toSet())
        candidateEventListener?.onActionSelected(type, 0)
    }

    private fun collect(matcher: java.util.regex.Matcher, into: ArrayList<String>) {
        into.clear()
        while (matcher.find()) {
            into.add(matcher.group())
        }
    }

    fun finishAction(type: Int) {
        candidateEventListener?.onStateChanged(2, type)
        candidateEventListener = null
    }

    fun recordAction(action: Int) {
        actionCount++
    }

    /** Clears the candidate lists (kind 1) or the split text as well (any other kind). */
    fun clear(kind: Int) {
        candidates.clear()
        splitCandidates.clear()
        choiceCandidates.clear()
        fullCandidates.clear()
        if (kind != 1) {
            items.clear()
            emails.clear()
            phones.clear()
            urls.clear()
            addresses.clear()
            content = ""
        }
    }

    object InstanceHolder {
        @JvmStatic
        fun getInstance(): SplitChoiceState = instance
    }

    companion object {
        private val instance = SplitChoiceState()

        @JvmStatic
        fun getInstance(): SplitChoiceState = instance

        @JvmStatic
        fun get(): SplitChoiceState = instance
    }
}
