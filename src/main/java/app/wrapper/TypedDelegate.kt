package app.wrapper

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import app.network2.SocketEventListener
import app.network2.WebSocketManager
import events.MessageQueue
import message.MessageType

/**
 * A delegate of one kind for its owner: the chain of items it runs (the candidate bar's
 * interceptors), or the web socket manager's report of a connection's errors and failed sends,
 * which hands the texts that a connection receives on to the manager's listeners.
 */
class TypedDelegate<T, I : Any>(val kind: Int, val owner: T) {
    lateinit var items: I

    fun reportError(error: Throwable) {
        SystemHelper.logErrorWithThrowable("WebSocketManager", "connection error", error)
    }

    fun sendFailed(message: MessageType?, code: Int, cause: Throwable?) {
        SystemHelper.logErrorWithThrowable("WebSocketManager", "send failed ($code): $message", cause ?: Exception("code $code"))
    }

    fun received(message: MessageType) {
        val listeners = (owner as? WebSocketManager)?.listeners ?: return
        synchronized(MessageQueue.lock) { ArrayList(listeners.items) }.forEach { (it as? SocketEventListener)?.onTextMessage(message) }
    }
}
