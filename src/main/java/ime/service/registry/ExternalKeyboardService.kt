/*
 * Declares hardware keyboard handling for the input method: detecting an external device, handling
 * key down and up, switching between external and virtual input with restart flags, an init and
 * unInit lifecycle, and posting work asynchronously.
 */
package ime.service.registry

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import ime.config.ExternalKeyboardConfig

interface ExternalKeyboardService {

    fun isExternalKeyBoard(): Boolean

    fun getKbConfig(): ExternalKeyboardConfig

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean

    fun onKeyUp(keyCode: Int, event: KeyEvent, service: InputMethodService): Boolean

    fun shouldExternal(): Boolean

    fun hasExternalDevice(): Boolean

    fun resetHasVirtualDevices()

    /**
     * Each restart flag is read here and written by its matching setter below.
     */
    fun isRestartExternal(): Boolean

    fun isRestartVirtual(): Boolean

    fun setRestartExternal(restartExternal: Boolean)

    fun setRestartVirtual(restartVirtual: Boolean)

    fun switchToExternal()

    fun switchToVirtual()

    fun showSwitchToast(context: Context)

    fun init()

    fun unInit()

    fun asyncExternalPost(runnable: Runnable)

    /** Sends the key to the editor as a click, shifted or not. */
    fun sendKeyEvent(keyCode: Int, shift: Boolean)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
