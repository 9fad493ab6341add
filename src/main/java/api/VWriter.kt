package api

import android.view.inputmethod.CursorAnchorInfo

/**
 * The V-Write service (ServiceManager hands out its implementation): the AI writing component over
 * the keyboard, its bar and animation, and the input method's callbacks that it follows.
 */
interface VWriter {
    fun canUseComponent(): Boolean

    fun canUseAiKeyboard(): Boolean

    fun showVWriter()

    fun handleBackEvent(isDown: Boolean): Boolean

    fun getBar(): Any?

    fun isComponentShowing(): Boolean

    fun isShowAnim(): Boolean

    fun getAnimHeight(): Int

    fun blockAiCreation(): Boolean

    fun isAiCreationEditMode(): Boolean

    fun isBlueVFloatEditMode(): Boolean

    fun isFakeHide(): Boolean

    fun onRestartInputView()

    fun onHiddenInput()

    fun onUpdateSelection(oldSelStart: Int, oldSelEnd: Int, newSelStart: Int, newSelEnd: Int)

    fun onUpdateCursorAnchorInfo(cursorAnchorInfo: CursorAnchorInfo?)
}
