/*
 * Advances the starter queue on the handler's looper when message 6 reports that the current task
 * finished.
 */
package starter

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.util2.LogUtil2

class StarterHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 6) {
            val starter = StarterManager.current
            LogUtil2.logInfo(StarterManager.TAG, "starter = ${starter?.javaClass?.simpleName} finished")
            val queue = StarterManager.starterQueue
            if (queue.isNotEmpty()) {
                queue.remove()
                // Same reset of first as in startNext when three tasks remain after removal.
                if (queue.size == 3) {
                    StarterManager.first = null
                }
                StarterManager.startNext()
            }
        }
    }
}
