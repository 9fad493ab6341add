package editor

import com.vivo.ai.ime.main.IMEService

/** The editor that the input method is typing into. */
object EditorState {
    /** The editor's package name, "" with no running service or editor. */
    @JvmStatic
    val packageName: String
        get() = IMEService.instance?.currentInputEditorInfo?.packageName ?: ""
}
