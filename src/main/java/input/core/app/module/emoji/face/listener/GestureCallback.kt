package input.core.app.module.emoji.face.listener

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** The face keyboard's gesture callback: the keyboard that gestures on it report to. */
class GestureCallback(val container: FaceKeyboardContainer)
