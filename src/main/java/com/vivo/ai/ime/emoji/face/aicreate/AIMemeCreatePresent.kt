package com.vivo.ai.ime.emoji.face.aicreate

import android.os.Bundle
import app.util2.ViewUtils
import ime.config2.ImeViewManagerApi
import ime.present.Present

/**
 * The AI meme page (type 47) that the emoji panel's AI create button opens: its view is the
 * AIMemeCreateView (the server's subjects and styles, the create button, the running task and its
 * result), as tall as the keyboard's input area.
 */
class AIMemeCreatePresent : Present() {
    private var createView: AIMemeCreateView? = null

    override fun getPresentType(): Int = 47

    override fun onCreate() {
        createView = AIMemeCreateView(context)
    }

    override fun onStartInput() {
        setContentView(createView)
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        ViewUtils.setHeight(createView, ImeViewManagerApi.getInstance().config.inputHeight)
    }

    override fun onDestroy() {
        createView?.destroy()
        createView = null
    }
}
