package app.speech

import android.os.Handler
import android.os.Looper
import app.utils.ExtractedTextCache

/**
 * What the input method has sent to the editor in this session: the selection as last reported,
 * the counts of commits, deletions and other operations, and the handler on which selection
 * updates are debounced.
 */
object InputStats {
    @JvmField
    var selectionStart: Int = 0
    @JvmField
    var selectionEnd: Int = 0
    @JvmField
    var extractedTextCache: ExtractedTextCache? = null
    @JvmField
    var isBatchEditing: Boolean = false

    @JvmField
    val delayHandler = Handler(Looper.getMainLooper())

    var commitCount: Int = 0
        private set
    var committedLength: Int = 0
        private set
    var deletedLength: Int = 0
        private set
    val opCounts: MutableMap<InputOp, Int> = mutableMapOf()

    /** The commits counted since the last reset, which a new commit's id is taken from. */
    var availableCommitUid: Int = 0
        private set

    fun recordCommit(length: Int) {
        commitCount++
        availableCommitUid++
        committedLength += length
    }

    fun recordDelete(beforeLength: Int, afterLength: Int) {
        deletedLength += beforeLength + afterLength
    }

    fun recordOp(op: InputOp) {
        opCounts[op] = (opCounts[op] ?: 0) + 1
    }

    fun record(op: InputOp) = recordOp(op)

    fun add(op: InputOp) = recordOp(op)

    fun resetAvailableCommitUid() {
        availableCommitUid = 0
    }

    /** The voice result on screen whose candidates the user can still pick (null: none). */
    var currentInfo: SpeechComposeInfo? = null

    /** A pick in the unfinished voice result: it changed the composing text, counted as such. */
    fun update() = recordOp(InputOp.SET_COMPOSING)

    /** The voice result has finished: it is no longer current. */
    fun reset() {
        currentInfo = null
    }
}
