/*
 * Wraps an InputConnection so that commits, deletions, composing updates and batch edits are
 * recorded in InputStats before each call goes on to InputConnectionWrapper through super. The
 * connection may be null: the proxy is still built, only a warning is logged, and
 * getInputConnection returns it as it is.
 */
package ime.present

import android.view.inputmethod.InputConnection
import app.speech.InputOp
import app.speech.InputStats
import app.util2.LogUtil2
import connection.InputConnectionWrapper

/**
 * 输入连接代理，转发前记录输入统计
 */
class InputConnectionProxy(@JvmField val connection: InputConnection?) : InputConnectionWrapper() {

    init {
        if (connection == null) {
            LogUtil2.logWarning("InputConnectionProxy", "!!! oops, target == null, no available InputConnection, ignore when first init !!!")
        }
    }

    override fun getInputConnection(): InputConnection? = connection

    override fun beginBatchEdit(): Boolean {
        // This is a single flag, not a depth count, so the first endBatchEdit clears it even while
        // an outer batch is still open.
        InputStats.isBatchEditing = true
        return super.beginBatchEdit()
    }

    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        // A null text counts as length 0.
        InputStats.recordCommit(text?.length ?: 0)
        return super.commitText(text, newCursorPosition)
    }

    override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
        InputStats.recordDelete(beforeLength, afterLength)
        return super.deleteSurroundingText(beforeLength, afterLength)
    }

    override fun endBatchEdit(): Boolean {
        InputStats.isBatchEditing = false
        return super.endBatchEdit()
    }

    override fun setComposingText(text: CharSequence?, newCursorPosition: Int): Boolean {
        InputStats.recordOp(InputOp.SET_COMPOSING)
        return super.setComposingText(text, newCursorPosition)
    }
}
