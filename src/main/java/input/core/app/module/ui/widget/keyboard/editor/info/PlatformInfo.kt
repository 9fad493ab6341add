package input.core.app.module.ui.widget.keyboard.editor.info

import app.utils.ExtractedTextCache

/** What the system editor reports about its text, read from the extracted-text cache. */
class PlatformInfo private constructor() {
    fun textLengthBeforeCursor(): Int = ExtractedTextCache.getCurrent()?.getTextBeforeCursorLength() ?: 0

    companion object {
        @JvmStatic
        val instance = PlatformInfo()
    }
}
