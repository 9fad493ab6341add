package input.core.app.module.session.input.manager

import app.utils.ExtractedTextCache

/** What the current editor holds before the cursor, read from the extracted-text cache; null with no editor. */
class CurrentInputInfo private constructor(val beforeText: CharSequence?) {
    companion object {
        @JvmStatic
        fun getInstance(): CurrentInputInfo? =
            ExtractedTextCache.getCurrent()?.let { CurrentInputInfo(it.getAllTextBeforeCursor()) }
    }
}
