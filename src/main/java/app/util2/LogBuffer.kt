/*
 * Keeps up to 500 formatted log lines in memory in one shared instance. log drops a line instead
 * of waiting when buffering is off or the lock is busy. FileUtils.startBadCaseActivity takes the
 * same lock and flag to drain the lines.
 */
package app.util2

import android.util.Log
import java.util.LinkedList
import java.util.NoSuchElementException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock

class LogBuffer {
    companion object {
        @JvmField
        val lock = ReentrantLock()
        @JvmField
        val instance = Holder.INSTANCE
    }

    object Holder {
        val INSTANCE = LogBuffer()
    }

    @JvmField
    val entries = LinkedList<String>()
    @JvmField
    val enabled = AtomicBoolean(true)

    fun log(level: Int, tag: String, rawMessage: String) {
        if (!enabled.get()) return
        val entries = entries
        if (!lock.tryLock()) return
        try {
            // At 500 entries the oldest line is removed before the new one is checked and added.
            if (entries.size == 500) {
                entries.removeAt(0)
            }
            val levelS = when (level) {
                Log.DEBUG -> "D"
                Log.WARN -> "W"
                Log.ERROR -> "E"
                Log.INFO -> "I"
                else -> "O"
            }
            val formatted =
                "${System.currentTimeMillis()}  $levelS  $tag  $rawMessage"
            if (formatted.length > 2000) {
                return
            }
            entries.addLast(formatted)
        } catch (e: NoSuchElementException) {

        } finally {
            lock.unlock()
        }
    }
}
