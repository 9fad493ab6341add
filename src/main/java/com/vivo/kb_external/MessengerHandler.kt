/*
 * Handles requests sent through OneKeyVoiceService's Messenger on the main looper, each carrying
 * the input method id under "previous_method". It drops the request when the id is empty, when
 * OneKeyVoiceState says a switch is in progress, or when it arrives within 500 ms of the last
 * accepted one. If the voice board is already showing, it restores or refreshes it and clears
 * isNotifyVoice. Otherwise it raises isSwitching and isNotifyVoice, stores the id under
 * "oneKeyVoice_lastInputId", and either switches input method through OneKeyVoiceState or shows
 * the voice board through the external keyboard service.
 */
package com.vivo.kb_external

import android.os.Handler
import android.os.Looper
import android.os.Message
import ime.present.ImeController
import ime.present.PresentManager
import ime.service.registry.ExternalKeyboardServiceHolder
import app.storage.MmkvStore
import app.util2.AppLogger
import voice.OneKeyVoiceState

/**
 * The service is handed to OneKeyVoiceState when switching input method or switching back.
 */
class MessengerHandler(private val service: OneKeyVoiceService, looper: Looper) :
    Handler(looper) {

    override fun handleMessage(msg: Message) {
        AppLogger.logInfo("OneKeyVoiceService", "changeInputMethod $msg")
        // A missing key becomes an empty string, which the next check rejects.
        val requestedInputId: String =
            (msg.data.getString("previous_method") ?: "")
        AppLogger.logInfo(
            "OneKeyVoiceManager",
            "switch2JoviInput = $requestedInputId, isNotifyVoice = ${OneKeyVoiceState.isNotifyVoice}, isSwitching = ${OneKeyVoiceState.isSwitching}"
        )
        if (requestedInputId.isEmpty()) {
            AppLogger.logWarning("OneKeyVoiceManager", "switch2JoviInput empty currentInputId")
            return
        }
        if (OneKeyVoiceState.isSwitching) {
            AppLogger.logWarning("OneKeyVoiceManager", "switch2JoviInput isSwitching = true")
            return
        }
        val currentTime = System.currentTimeMillis()
        // Ignore requests arriving within 500 ms of the previous one
        if (Math.abs(OneKeyVoiceState.lastSwitchTime - currentTime) < 500) {
            AppLogger.logInfo("OneKeyVoiceManager", "switch2JoviInput too fast")
            return
        }
        // Only accepted requests update the time, so the 500 ms window counts from the last
        // accepted one: with lastSwitchTime 10000, a request at 10300 is dropped and one at 10600
        // passes.
        OneKeyVoiceState.lastSwitchTime = currentTime
        val holder = ImeController.instance
        // Voice mode only counts when a view exists.
        val isShowingVoice = holder.imeView != null && ime.config2.ImeViewManagerApi.instance.config.isVoiceMode
        val imeWindowShowed = holder.isIMEWindowShown()
        AppLogger.logInfo(
            "OneKeyVoiceManager",
            "hideIfJoviVoiceShowed isVoiceShown = $isShowingVoice, imeWindowShowed = $imeWindowShowed"
        )
        // With the voice board already up, the request acts as a toggle: it switches back if an
        // earlier request changed input method, otherwise it refreshes the view. isSwitching is
        // not set on this path.
        if (imeWindowShowed && isShowingVoice) {
            if (OneKeyVoiceState.needsRestore) {
                OneKeyVoiceState.switchBack(service)
            } else {
                holder.imeView?.onConfigChanged()
            }
            OneKeyVoiceState.isNotifyVoice = false
            AppLogger.logInfo("OneKeyVoiceManager", "switch2JoviInput already notifyVoice")
            return
        }
        // Within this method the two flags are cleared again only when the IME is not running.
        OneKeyVoiceState.isSwitching = true
        OneKeyVoiceState.isNotifyVoice = true
        val previousInputId = OneKeyVoiceState.previousInputId
        // The requested id differs from previousInputId, so mark needsRestore and hand the
        // requested id (the input method to come back to) to switchInputMethod. Handling of this
        // message ends there.
        if (previousInputId != requestedInputId) {
            // needsRestore makes a later request on the voice board call switchBack instead of
            // refreshing.
            OneKeyVoiceState.needsRestore = true
            MmkvStore.instance.putString(
                "oneKeyVoice_lastInputId",
                requestedInputId
            )
            OneKeyVoiceState.switchInputMethod(service, requestedInputId)
            return
        }
        // The same key is written on both paths, so it always holds the latest accepted id.
        MmkvStore.instance.putString(
            "oneKeyVoice_lastInputId",
            requestedInputId
        )
        val isIme = holder.isRunning
        AppLogger.logInfo(
            "OneKeyVoiceManager",
            "switch2JoviVoiceBoard isImeRunning = $isIme"
        )
        var floatShowed: Boolean
        if (isIme != false) {
            val presentManager = PresentManager.instance
            // Open dialogs are dismissed before the voice board is shown.
            presentManager.dismissFirstStartDialog()
            presentManager.dismissAllDialogs()
            // This local shadows the constructor's service; from here on, service means the
            // external keyboard service.
            val service = ExternalKeyboardServiceHolder.service
            val isOnExternal = service.isExternalKeyBoard()
            floatShowed = holder.imeView?.isAnimating() == true
            val imeWindowShowedNow = holder.isIMEWindowShown()
            AppLogger.logInfo("OneKeyVoiceManager", "switch2JoviVoiceBoard imeWindowShowed = $imeWindowShowedNow, floatShowed = $floatShowed, isOnExternal = $isOnExternal")
            // Input is re-enabled only when the window shows, the view is animating and the
            // external keyboard is active. Otherwise the window is checked again: if it is
            // visible, the external keyboard is switched in; if not, showIME(2) is called.
            if ((imeWindowShowedNow) && ( floatShowed) && isOnExternal) {
                AppLogger.logInfo("OneKeyVoiceManager", "switch2JoviVoiceBoard changeFloatMenu")
                holder.imeView?.setInputEnabled(true)
            } else {
                if (holder.isIMEWindowShown()) {
                    service.switchToExternal()
                } else {
                    holder.showIME(2)
                }
            }
        } else {
            // Clearing isSwitching keeps later requests from being dropped by the in-progress
            // check.
            OneKeyVoiceState.isNotifyVoice = false
            OneKeyVoiceState.isSwitching = false

        }

    }



}
