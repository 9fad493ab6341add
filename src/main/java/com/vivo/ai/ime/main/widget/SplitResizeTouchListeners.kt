package com.vivo.ai.ime.main.widget

import app.util2.ViewUtils

/*
 * The press steps of the split resize view's two buttons (see ViewUtils.setTouchActions): a press
 * dims the button, its end or cancel shows it fully again.
 */

/** Press cancel on the reset button: type 0 a ResizeView's drag handle, otherwise a SplitResizeView's. */
class ButtonCancelListener(val target: Any, val type: Int) : ViewUtils.PressEndListener {
    override fun onPressEnd() {
        if (type == 0) {
            (target as ResizeView).rightDragView.alpha = 1f
        } else {
            (target as SplitResizeView).dragView.alpha = 1f
        }
    }
}

/** Press start on the save button. */
class SaveDownListener(val target: SplitResizeView) : ViewUtils.PressStartListener {
    override fun onPressStart() {
        target.saveView.alpha = 0.3f
    }
}

/** Press cancel on the save button. */
class SaveCancelListener(val target: SplitResizeView) : ViewUtils.PressEndListener {
    override fun onPressEnd() {
        target.saveView.alpha = 1f
    }
}

/** Press end on the save button. */
class SaveUpListener(val target: SplitResizeView) : ViewUtils.PressEndListener {
    override fun onPressEnd() {
        target.saveView.alpha = 1f
    }
}
