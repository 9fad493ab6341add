package bottombar

import android.inputmethodservice.InputMethodService
import android.view.inputmethod.InputConnection
import com.vivo.ai.ime.util.CollectionUtils
import ime.config.ImeConfig
import ime.present.ImeController

/**
 * The text-editing bar (cyviTo) of the bottom bar: the system supports it when the editor's input
 * connection offers getServedViewType, and it is on for an editor whose connection does.
 */
class BottomBarSettings {
    val cyviToSupported: Boolean
        get() = isSupported(getInputConnection())

    fun isCyviToEnabled(config: ImeConfig, service: InputMethodService): Boolean =
        isSupported(service.currentInputConnection)

    private fun isSupported(connection: InputConnection?): Boolean =
        try {
            CollectionUtils.findMethod(connection, "getServedViewType") != null
        } catch (e: Exception) {
            false
        }

    companion object {
        private val instance = BottomBarSettings()

        @JvmStatic
        fun getInstance(): BottomBarSettings = instance

        @JvmStatic
        fun getInputConnection(): InputConnection? = ImeController.get().inputMethodService?.currentInputConnection
    }
}
