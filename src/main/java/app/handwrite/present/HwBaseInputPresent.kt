package app.handwrite.present

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.handwrite.halfkey.HwKeyEventResponder
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import hwinput.HwInputListener
import ime.popup.SoftKeyLongDeletePopup
import ime.present.ImeController
import inputpresent.InputPresentHolder
import keyboard.SoftKey

/**
 * Base of the handwriting keyboards (full screen and half screen). HwKeyEventResponder drives the
 * composing state kept here and commits through the present that InputPresentHolder holds; the
 * handwriting container, not a soft keyboard view, is the present's view.
 */
abstract class HwBaseInputPresent : KeyboardPresent() {
    @JvmField
    var mPresenterCore: InputPresentHolder = InputPresentHolder.Holder.instance
    @JvmField
    var composingManager: HwKeyEventResponder = HwKeyEventResponder.getInstance()
    @JvmField
    var inputListener: HwInputListener? = null
    /** The long-delete popup, made on the first long press of delete. */
    @JvmField
    var keyboardState: SoftKeyLongDeletePopup? = null
    @JvmField
    var appView: View? = null
    @JvmField
    @Volatile
    var presentShow = false
    @JvmField
    var hasComposing = false
    @JvmField
    var canContinueRecommend = true
    @JvmField
    var fromCandidate = false
    /** The word just chosen, until the next delete takes it out of the handwriting memory. */
    @JvmField
    var pendingText: String? = null
    /** Up to 10 characters before the cursor, taken when composing starts. */
    @JvmField
    var textBeforeCursor: String? = null

    override fun getDefaultPresentKeyboard(): Int = 0

    /** The handwriting container is set as the view in onStartInput; no soft keyboard is built. */
    override fun onCreateView() {}

    override fun onStartInput() {
        textBeforeCursor = null
    }

    override fun onFinishInput() {
        hasComposing = false
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle?) {
        super.onShow(onKeyboardSwitch, state)
        presentShow = true
    }

    override fun onPause() {
        super.onPause()
        presentShow = false
        keyboardState?.hideView()
    }

    override fun onDestroy() {
        keyboardState?.destroy()
        keyboardState = null
    }

    /**
     * A candidate tapped on the bar is committed as enter commits the one in focus; false lets the
     * keyboard hear of the selection too.
     */
    override fun onCandidateClick(index: Int, info: WordInfo?): Boolean {
        pendingText = composingManager.selectCandidate(index, "")
        return false
    }

    open fun isFullTouchMode(): Boolean = false

    open fun isWriteMode(): Boolean = false

    open fun refreshPreView() {}

    fun setComposingText(text: String) {
        ImeController.getInstance().setComposingText(text)
    }

    override fun finishComposingText() {
        hasComposing = false
        ImeController.getInstance().finishComposingText()
    }

    /** Ends the composing; after enter or space (endKey) recommendation does not continue. */
    fun clearComposingState(endKey: Boolean) {
        hasComposing = false
        textBeforeCursor = null
        if (endKey) {
            canContinueRecommend = false
        }
    }

    /** The button's bounds in window coordinates. */
    fun getButtonRectInWindow(button: View, key: SoftKey): Rect {
        val location = IntArray(2)
        button.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + button.width, location[1] + button.height)
    }

    fun showPreviewPopup(key: SoftKey, rect: Rect) {
        showEnterPopup(key)
    }

    companion object {
        @JvmStatic
        fun clearComposingBar() {
            ComposingController.clearComposing()
        }
    }
}
