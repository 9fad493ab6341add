package com.vivo.ai.ime.toolbar

import ime.present.ImeController

/** Commits a text into the editor through the input method's controller, resetting the top bar. */
class TextCommitter {
    fun commitText(text: String) {
        ImeController.instance.commitText(text, true)
    }
}
