/*
 * Routes delayed association messages on the main thread. Senders post a Message whose what is one
 * of the two codes, and the handler passes it to the registered listener for that code, dropping
 * it when none is set. clearAssociation cancels messages of either code that are still queued.
 */
package com.vivo.ai.ime.ui.panel

import android.os.Handler
import android.os.Looper
import android.os.Message
import util.LogUtil

object InputKeyHandler {
    const val CORE_ASSOCIATION = 1234
    const val CLIENT_ASSOCIATION = 1235

    /**
     * Bound to the main looper, so both listeners run on the UI thread whichever thread posted the
     * message.
     */
    val mainHandler =  MainLooperHandler(Looper.getMainLooper())

    var coreListener: CoreRecommendListener? = null

    var clientListener: ClientRecommendListener? = null

    /**
     * 清除所有待处理的联想消息
     */
    fun clearAssociation() {
        LogUtil.logInfo("InputKeyHandler","clearAllAssociation")
        LogUtil.logStackTrace("InputKeyHandler", 3)
        // Only queued messages are removed; one already being handled still runs to its end.
        if ( mainHandler.hasMessages(CORE_ASSOCIATION)) {
            mainHandler.removeMessages(CORE_ASSOCIATION)
        }
        if ( mainHandler.hasMessages(CLIENT_ASSOCIATION)) {
            mainHandler.removeMessages(CLIENT_ASSOCIATION)
        }
    }


    class MainLooperHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when(msg.what) {
                CORE_ASSOCIATION -> {
                    coreListener?.onCoreRecommend(msg)
                }

                CLIENT_ASSOCIATION -> {
                    clientListener?.onClientRecommend(msg)
                }
            }
        }
    }

    interface CoreRecommendListener {

        fun onCoreRecommend(msg: Message)
    }

    interface ClientRecommendListener {

        fun onClientRecommend(msg: Message)
    }
}
