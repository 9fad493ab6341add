package app.ai

import api.VWriter
import com.xiaojinzi.component.impl.service.ServiceManager
import ime.config2.ImeViewManagerApi

/**
 * The state of the AI writing features around the keyboard: whether their component shows, and
 * whether the screen-reading AI may run. Without the device's AI component none of it is usable.
 */
object AiCreationState {
    @JvmField
    val instance = this

    @JvmField
    val screenReadManager = ScreenReadManager

    /** Whether the AI writing component shows over the keyboard. */
    @Volatile
    var componentShowing = false

    @JvmStatic
    fun isComponentShowing(): Boolean = componentShowing

    /** The writing panel edits in the float window of the blue-v assistant. */
    @JvmStatic
    fun isBlueVFloatEditMode(): Boolean = componentShowing && ImeViewManagerApi.getInstance().getConfig().isFloating

    /** AI creation is blocked while the blue-v float window edits. */
    @JvmStatic
    fun blockAiCreation(): Boolean = isBlueVFloatEditMode()

    /** The keyboard edits the text that AI creation made (the edit mode of the config). */
    @JvmStatic
    fun isAiCreationEditMode(): Boolean = ImeViewManagerApi.getInstance().getConfig().isEditMode

    /** Reading the screen for the AI writer: the selection it reads and whether it may run. */
    object ScreenReadManager {
        @JvmField
        val instance = this

        /** The keyboard hid only for a moment (the effects stay until it shows again). */
        @JvmField
        @Volatile
        var isFakeHide = false

        var selectionStart = 0
            private set
        var selectionEnd = 0
            private set

        fun onUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int) {
            selectionStart = newSelStart
            selectionEnd = newSelEnd
        }

        /** The screen-reading component ships with the device's AI service, which this build lacks. */
        @JvmStatic
        fun canUseComponent(): Boolean = false

        @JvmStatic
        fun canUseAiKeyboard(): Boolean = canUseComponent()

        @JvmStatic
        fun showVWriter() {
            ServiceManager.get(VWriter::class.java)?.showVWriter()
        }
    }
}
