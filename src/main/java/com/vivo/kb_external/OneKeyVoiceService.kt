/*
 * A bound service whose binder belongs to a Messenger, so every message a client sends is passed
 * to MessengerHandler on the main looper.
 */
package com.vivo.kb_external

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import android.os.Messenger
import app.util2.AppLogger

class OneKeyVoiceService : Service() {

    /**
     * Being lazy, the handler and Messenger are built on the first bind and reused for every later
     * bind of this service instance.
     */
    val messengerLazy = lazy {
        val handler = MessengerHandler(this, Looper.getMainLooper())
        Messenger(handler)
    }

    override fun onBind(intent: Intent): IBinder {
        AppLogger.logInfo("OneKeyVoiceService", "onBind")
        return messengerLazy.value.binder
    }

    companion object {
        const val defaultFlag: Int = 0
    }

    override fun onCreate() {
        AppLogger.logInfo("OneKeyVoiceService", "onCreate")
    }

    override fun onDestroy() {
        AppLogger.logInfo("OneKeyVoiceService", "onDestroy")
        super.onDestroy()
    }
}
